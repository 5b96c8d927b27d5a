/*
 * A file predicate that keeps only regular files, not directories, that the repository's
 * shouldIncludeFile accepts for the stored pattern, whichever branch kind selects.
 */
package app.files.browser

import com.u888.attachmentpicker.data.repository.DefaultFileRepository
import java.io.File

class FileFilterLambda internal constructor(private val repository: DefaultFileRepository, private val pattern: String, private val kind: Int) : Function1<File, Boolean> {
    override fun invoke(file: File): Boolean {
        return when (kind) {
            0 -> {
                file.isFile && repository.shouldIncludeFile(file, pattern)
            }
            else -> {
                file.isFile && repository.shouldIncludeFile(file, pattern)
            }
        }
    }
}
