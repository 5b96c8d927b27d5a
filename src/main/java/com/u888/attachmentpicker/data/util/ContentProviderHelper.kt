/*
 * Runs a paged, sorted ContentResolver query, choosing by SDK level between Bundle query arguments
 * and a sort-order string that carries LIMIT and OFFSET. Both paths turn a 1-based page and a page
 * size into an offset of (page - 1) * pageSize. Selection and its arguments pass through
 * unchanged. The returned Cursor may be null, and nothing here closes it, so the caller owns it.
 */
package com.u888.attachmentpicker.data.util

import android.content.ContentResolver
import android.content.ContentResolver.QUERY_ARG_LIMIT
import android.content.ContentResolver.QUERY_ARG_OFFSET
import android.content.ContentResolver.QUERY_ARG_SORT_COLUMNS
import android.content.ContentResolver.QUERY_ARG_SORT_DIRECTION
import android.content.ContentResolver.QUERY_ARG_SQL_SELECTION
import android.content.ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS
import android.content.ContentResolver.QUERY_SORT_DIRECTION_ASCENDING
import android.content.ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi

object ContentProviderHelper {

    /**
     * Public entry point that only dispatches on SDK level; parameters keep the same meaning on
     * both paths, and page counts from 1, so page 1 maps to offset 0.
     */
    fun queryPaging(
        contentResolver: ContentResolver,
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        orderByColumn: String,
        page: Int,
        pageSize: Int,
        isOrderDescending: Boolean = true,
        selectionArgs: Array<out String>? = null,
    ): Cursor? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // On O and later, paging and sorting travel as structured query arguments, so the provider
        // applies limit and offset itself.
        contentResolver.queryPagingWithArgs(
            uri,
            projection,
            selection,
            orderByColumn,
            page,
            pageSize,
            isOrderDescending,
            selectionArgs
        )
    } else {
        // Before O there are no Bundle query arguments, so the limit and offset are appended to
        // the sort-order clause instead.
        queryPagingOld(
            contentResolver,
            uri,
            projection,
            selection,
            orderByColumn,
            page,
            pageSize,
            isOrderDescending,
            selectionArgs
        )
    }

    /**
     * 带分页功能的Query
     *
     * @param uri [Uri]
     * @param projection 属性列
     * @param selection SQL语句尾WHERE后需要添加的
     * @param orderByColumn 按哪一列排序
     * @param page 第 ? 份
     * @param pageSize 每份数量
     * @param isOrderDescending 设置`true`则为降序排列配合page从最新的开始分page获取
     * @param selectionArgs selection的参数
     *
     * @return [Cursor]
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun ContentResolver.queryPagingWithArgs(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        orderByColumn: String,
        page: Int,
        pageSize: Int,
        isOrderDescending: Boolean = true,
        selectionArgs: Array<out String>? = null,
    ): Cursor? {
        //创建一个bundle对象，携带想要执行的查询语句参数。
        val queryArgs = Bundle().apply {
            //查询偏移
            putInt(QUERY_ARG_OFFSET, (page - 1) * pageSize)
            //查询条数限制
            putInt(QUERY_ARG_LIMIT, pageSize)
            //按某一列排序，参数是一个String类型的数组，支持多列，这里只传一列
            putStringArray(
                QUERY_ARG_SORT_COLUMNS,
                arrayOf<String?>(orderByColumn)
            )
            //排序方向
            putInt(
                QUERY_ARG_SORT_DIRECTION, if (isOrderDescending) {
                    QUERY_SORT_DIRECTION_DESCENDING
                } else {
                    QUERY_SORT_DIRECTION_ASCENDING
                }
            )
            // 添加 selection 和 selectionArgs 到 Bundle
            putString(QUERY_ARG_SQL_SELECTION, selection)
            // Both values are stored as given, including null when the caller passes no selection
            // or arguments.
            putStringArray(QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs)
        }
        //返回游标
        return query(uri, projection, queryArgs, null)
    }

    /**
     * The method used for compat Android O([Build.VERSION_CODES.O]) before.
     *
     * @see [ContentResolver.queryPagingWithArgs]
     */
    private fun queryPagingOld(
        contentResolver: ContentResolver,
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        orderByColumn: String,
        page: Int,
        pageSize: Int,
        isOrderDescending: Boolean,
        selectionArgs: Array<out String>?,
    ): Cursor? {
        // For example, orderByColumn "date_added", descending, page 3, pageSize 20 gives
        // "date_added DESC LIMIT 20 OFFSET 40".
        val sortOrder = "${orderByColumn} ${if (isOrderDescending) "DESC" else "ASC"} LIMIT $pageSize OFFSET ${(page - 1) * pageSize}"
        return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)
    }
}
