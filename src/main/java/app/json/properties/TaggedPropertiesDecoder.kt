/*
 * Reads values back from a flat tag-to-value map. The mode chosen at construction decides how each
 * primitive is obtained. In mode 1 every primitive is expected as text in the map and is parsed
 * with the standard Kotlin conversions. In any other mode the superclass handles the value. Nested
 * structures get a child decoder over the same map, so the mode carries through the whole tree.
 */
package app.json.properties

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.properties.Properties

@OptIn(ExperimentalSerializationApi::class)
internal class TaggedPropertiesDecoder(
    private val properties: Properties,
    map: Map<String, @JvmSuppressWildcards Any>,
    descriptor: SerialDescriptor,
    private val mode: Int
) : PropertiesTaggedDecoder(properties, map = map, descriptor) {

    /**
     * Mode 0 is passed on to the child unchanged; any other mode is passed on as 1.
     */
    override fun structure(descriptor: SerialDescriptor): PropertiesTaggedDecoder {
        return when(mode) {
            0 -> {
                TaggedPropertiesDecoder(properties, map = map, descriptor,0)
            }
            else -> {
                TaggedPropertiesDecoder(properties, map = map, descriptor,1)
            }
        }

    }

    /**
     * Only text equal to "true", ignoring case, yields true, and any other text gives false rather
     * than an error. A value that is not a String fails the cast with ClassCastException.
     */
    override fun decodeTaggedBoolean(tag: String): kotlin.Boolean {
        return if (mode == 1) {
            (decodeTaggedValue(tag) as String).toBoolean()
        } else {
            super.decodeTaggedBoolean(tag)
        }
    }
    override fun decodeTaggedByte(tag: String): kotlin.Byte {
        return if (mode == 1) {
            (decodeTaggedValue(tag) as String).toByte()
        } else {
            super.decodeTaggedByte(tag)
        }
    }
    /**
     * single() needs exactly one character, so "a" decodes to 'a' while "" or "ab" throws.
     */
    override fun decodeTaggedChar(tag: String): kotlin.Char {
        return if (mode == 1) {
            (decodeTaggedValue(tag) as CharSequence).single()
        } else {
            super.decodeTaggedChar(tag)
        }
    }
    override fun decodeTaggedDouble(tag: String): kotlin.Double {
        return if (mode == 1) {
            (decodeTaggedValue(tag) as String).toDouble()
        } else {
            super.decodeTaggedDouble(tag)
        }
    }
    override fun decodeTaggedFloat(tag: String): kotlin.Float {
        return if (mode == 1) {
            (decodeTaggedValue(tag) as String).toFloat()
        } else {
            super.decodeTaggedFloat(tag)
        }
    }

    /**
     * A value such as "42" gives 42, while text that is not a valid number or is out of Int range
     * throws NumberFormatException.
     */
    override fun decodeTaggedInt(tag: String): kotlin.Int {
        return if (mode == 1) {
            (decodeTaggedValue(tag) as String).toInt()
        } else {
            super.decodeTaggedInt(tag)
        }
    }

    override fun decodeTaggedLong(tag: String): kotlin.Long {
        return if (mode == 1) {
            (decodeTaggedValue(tag) as String).toLong()
        } else {
            super.decodeTaggedLong(tag)
        }
    }

    override fun decodeTaggedShort(tag: String): kotlin.Short {
        return if (mode == 1) {
            (decodeTaggedValue(tag) as String).toShort()
        } else {
            super.decodeTaggedShort(tag)
        }
    }
}
