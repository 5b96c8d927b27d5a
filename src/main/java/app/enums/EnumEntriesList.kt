package app.enums

import java.io.Serializable
import kotlin.collections.AbstractList
import kotlin.enums.EnumEntries

/**
 * Serializable, immutable list view of enum entries backed by an array.
 *
 * @constructor Creates an [EnumEntriesList] from the provided array of enum entries.
 *
 * @param entries Array of enum entries.
 */
class EnumEntriesList<E : Enum<E>>(private val entries: Array<E>) :
    EnumEntries<E>, AbstractList<E>(), Serializable {

    /** Number of elements in this list. */
    override val size: Int get() = entries.size

    /**
     * Checks whether the specified [element] is contained in this list.
     *
     * @param element The enum element to check.
     * @return true if the element is present; otherwise false.
     */
    override fun contains(element: E): Boolean {
        // Uses ordinal for fast lookup
        val ordinal = element.ordinal
        // Ordinal matches position when the array holds entries in declaration order, so one
        // indexed read replaces a scan. getOrNull keeps an ordinal past the end from throwing.
        return entries.getOrNull(ordinal) === element
    }

    /**
     * Returns the enum entry at the specified [index].
     *
     * @param index Zero-based index of the entry to return.
     * @return The enum entry at the specified index.
     */
    override operator fun get(index: Int): E {
        // Validates the index before access
        if (index < 0 || index >= entries.size) {
            // Checked here to give a message with index and size; for example, index 3 on 3
            // entries fails.
            throw IndexOutOfBoundsException("Index $index is out of bounds for size ${entries.size}")
        }
        return entries[index]
    }

    /**
     * Returns the index of the first occurrence of [element] in the list.
     *
     * @param element The enum element to search for.
     * @return The index of the element, or -1 if not found.
     */
    override fun indexOf(element: E): Int {
        // Uses ordinal for fast lookup
        val ordinal = element.ordinal
        // With entries [A, B, C], indexOf(B) reads slot 1 and returns 1. If that slot holds
        // another entry, the result is -1.
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * Returns the index of the last occurrence of [element] in the list.
     * For enum entries (which are unique), this is equivalent to [indexOf].
     *
     * @param element The enum element to search for.
     * @return The index of the element, or -1 if not found.
     */
    override fun lastIndexOf(element: E): Int {
        return indexOf(element)
    }
}
