/*
 * Flattens a serializable object into an insertion-ordered map keyed by composed tag names, the
 * counterpart of the tagged properties decoder. Mode 0 stores each primitive as it is, and any
 * other mode stores its toString() text, so 42 becomes "42". Nulls add no key, enums store their
 * case name, and polymorphic values add a type entry before their own fields.
 */
package app.json.properties

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.findPolymorphicSerializer
import kotlinx.serialization.internal.AbstractPolymorphicSerializer
import kotlinx.serialization.internal.NamedValueEncoder
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.properties.Properties

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal class TaggedPropertiesEncoder(
    properties: Properties,
    private val mode: Int
) : NamedValueEncoder() {
    override val serializersModule: SerializersModule = properties.serializersModule
    /**
     * Holds the result, and LinkedHashMap keeps the keys in the order the fields were encoded.
     */
    val map = LinkedHashMap<String, Any>()

    fun getConverter(value: Any): Any {
        return when(mode) {
            0 -> {
                value
            }
            else -> {
                value.toString()
            }
        }

    }

    override fun encodeTaggedValue(tag: String, value: Any) {
        map[tag] = getConverter(value)
    }
override fun encodeTaggedEnum(tag: String, enumDescriptor: SerialDescriptor, ordinal: Int) {
        // get case name (value) and store it as string in the map
        map[tag] = getConverter(enumDescriptor.getElementName(ordinal))
    }

    override fun encodeTaggedNull(tag: String) {
        // Nulls are not stored
        return
    }


    /**
     * For a polymorphic serializer, the concrete serializer is looked up in the module, and the
     * lookup fails if none is registered for the value's class.
     */
    override fun <T> encodeSerializableValue(serializer: SerializationStrategy<T>, value: T) {
        if (serializer is AbstractPolymorphicSerializer<*>) {
            // We have a Polymorphic IN class
            // We retrieve the specific Serializer for this value and its name, to store it in a "type" key
            @Suppress("UNCHECKED_CAST")
            val actualSerializer =
                (serializer as AbstractPolymorphicSerializer<Any>).findPolymorphicSerializer(
                    this,
                    value as Any
                )

            // nested composes the current tag with "type", so a field tagged "pet" gets "pet.type"
            // set to the subclass serial name. That entry goes through the same mode conversion as
            // every other value.
            encodeTaggedString(nested("type"), actualSerializer.descriptor.serialName)
            @Suppress("UNCHECKED_CAST")
            (actualSerializer as SerializationStrategy<T>)
                .serialize(this, value)
            return
        }
        // Something else
        serializer.serialize(this, value)
    }
}
