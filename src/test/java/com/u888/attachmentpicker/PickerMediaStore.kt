/*
 * A ContentProvider on the "media" authority backed by an in-memory SQLite table, so the picker's
 * MediaStore queries read exactly the rows a test inserts. Inserts all go into one table named
 * files, and the returned Uri carries the new row id. Plain queries pass straight through, while
 * Bundle queries turn the ContentResolver sort, offset and limit keys into SQL. The companion
 * supplies the test Application, install to register the provider, addImages to fill an album,
 * grantGallery for permissions and waitFor to pump the main looper. install has to run before the
 * code under test queries "media".
 */
package com.u888.attachmentpicker

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Looper
import android.provider.MediaStore.Files.FileColumns
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric's stand-in for MediaStore in the picker tests: a provider on the "media" authority
 * holding the rows a test inserts, answering paged (Bundle) and plain queries.
 */
class PickerMediaStore : ContentProvider() {
    /**
     * SQLiteDatabase.create(null) opens an in-memory database that lives only as long as this
     * provider instance. The column names match MediaStore's FileColumns, so
     * FileColumns.DISPLAY_NAME resolves to _display_name, for example.
     */
    private val db: SQLiteDatabase = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _display_name TEXT, mime_type TEXT, _size INTEGER, media_type INTEGER, date_added INTEGER, date_modified INTEGER, _data TEXT, duration INTEGER, bucket_id TEXT, bucket_display_name TEXT)")
    }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? =
        Uri.withAppendedPath(uri, db.insert("files", null, values).toString())
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    /**
     * The Uri is ignored, so every query reads the same table.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
        db.query("files", projection, selection, selectionArgs, null, null, sortOrder)

    /**
     * Sort columns are joined with ", " and a direction is added. For example, [date_added] with
     * the descending direction gives "date_added DESC". An offset of 20 and a limit of 10 give
     * "20,10", which SQLite reads as skip 20 and take 10. Selection args are never passed on, so a
     * selection has to carry its values inline.
     */
    override fun query(uri: Uri, projection: Array<out String>?, queryArgs: Bundle?, cancellationSignal: CancellationSignal?): Cursor {
        val args = queryArgs ?: Bundle()
        val order = args.getStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS)?.joinToString() +
            if (args.getInt(ContentResolver.QUERY_ARG_SORT_DIRECTION) == ContentResolver.QUERY_SORT_DIRECTION_DESCENDING) " DESC" else " ASC"
        val limit = "${args.getInt(ContentResolver.QUERY_ARG_OFFSET)},${args.getInt(ContentResolver.QUERY_ARG_LIMIT)}"
        return db.query("files", projection, args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION), null, null, null, order, limit)
    }

    companion object {
        /**
         * The application is read again on every access, so it is always the current test's
         * instance.
         */
        val app: Application get() = RuntimeEnvironment.getApplication()

        /**
         * Creates the provider, attaches it and registers it under the "media" authority for the
         * running test.
         */
        fun install(): PickerMediaStore = Robolectric.setupContentProvider(PickerMediaStore::class.java, "media")

        /** Inserts [count] images of one album, newest last. */
        fun PickerMediaStore.addImages(count: Int, bucket: String = "1", bucketName: String = "Camera") {
            // For i = 0 this gives img0.jpg, size 100 and dates 1000. Each later image adds 1 to
            // all three, so sorting by date descending puts the last inserted image first.
            repeat(count) { i ->
                insert(Uri.parse("content://media/external/file"), ContentValues().apply {
                    put(FileColumns.DISPLAY_NAME, "img$i.jpg"); put(FileColumns.MIME_TYPE, "image/jpeg")
                    put(FileColumns.SIZE, 100 + i); put(FileColumns.MEDIA_TYPE, FileColumns.MEDIA_TYPE_IMAGE)
                    put(FileColumns.DATE_ADDED, 1000 + i); put(FileColumns.DATE_MODIFIED, 1000 + i)
                    put(FileColumns.DATA, "/sdcard/DCIM/img$i.jpg"); put(FileColumns.BUCKET_ID, bucket)
                    put(FileColumns.BUCKET_DISPLAY_NAME, bucketName)
                })
            }
        }

        /**
         * Grants the image and video read permissions through the shadow application, plus CAMERA
         * unless camera is false.
         */
        fun grantGallery(camera: Boolean = true) {
            val perms = mutableListOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            if (camera) perms += Manifest.permission.CAMERA
            shadowOf(app).grantPermissions(*perms.toTypedArray())
        }

        /** Runs the main looper until [done] holds (background loads finish on IO threads). */
        fun waitFor(done: () -> Boolean) {
            // Polls for at most 10 s, after which check throws IllegalStateException("timed out").
            // The 10 ms sleep gives background threads time to post their results between idles.
            val end = System.currentTimeMillis() + 10_000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
    }
}
