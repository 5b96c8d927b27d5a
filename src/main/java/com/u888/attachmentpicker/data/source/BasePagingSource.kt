/*
 * Shared paging base that returns no refresh key, so reloads don't resume near the last viewed
 * position.
 */
package com.u888.attachmentpicker.data.source

import androidx.paging.PagingSource
import androidx.paging.PagingState

abstract class BasePagingSource<Key : Any, Value : Any>  : PagingSource<Key, Value>()  {

    override fun getRefreshKey(state: PagingState<Key, Value>): Key? = null
}
