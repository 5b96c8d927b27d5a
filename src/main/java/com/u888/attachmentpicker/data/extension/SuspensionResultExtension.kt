/*
 * Adapts SuspensionResult values for Paging: one helper reports failure or empty data, and the
 * other maps a result onto a PagingSource load result.
 */
package com.u888.attachmentpicker.data.extension

import androidx.paging.PagingSource
import com.u888.attachmentpicker.data.response.SuspensionResult

/**
 * Returns true if this is a failure or its data list is empty.
 */
internal fun SuspensionResult<List<*>>.isEmptyDataOrFail() = when (this) {
    is SuspensionResult.Failure -> true
    is SuspensionResult.Success -> this.data.isEmpty()
}

/**
 * Convert to [PagingSource.LoadResult].
 */
internal fun <Key : Any, Value : Any> SuspensionResult<List<Value>>.toPagingSourceLoadResult(
    prevKey: Key?, nextKey: Key?, itemsBefore: Int = Int.MIN_VALUE,
    itemsAfter: Int = Int.MIN_VALUE
): PagingSource.LoadResult<Key, Value> {
    // A Failure becomes an Error carrying its exception, and a Success becomes a Page. The
    // Int.MIN_VALUE defaults equal Paging's COUNT_UNDEFINED, which marks the item counts before
    // and after as unknown.
    return when (this) {
        is SuspensionResult.Failure -> {
            PagingSource.LoadResult.Error(this.exception)
        }
        is SuspensionResult.Success -> {
            PagingSource.LoadResult.Page(
                this.data, prevKey, nextKey, itemsBefore, itemsAfter
            )
        }
    }
}
