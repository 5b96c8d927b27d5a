/*
 * Packs many unrelated one-argument callbacks into one class. caseId picks a branch, which casts
 * target to the receiver it needs and value to its argument. Branches differ in result type, and
 * several exist only for side effects and return Unit.
 */
package app.message

import android.widget.Toast
import com.sylalio.banca06.data.viewModelModule
import com.sylalio.banca06.presentation.MDialogFragment
import com.sylalio.banca06.presentation.MainApp
import com.sylalio.banca06.presentation.helper.AnalyticsHelper
import com.dev.core.data.remote.network1Module
import com.u888.attachmentpicker.AttachmentPicker
import com.u888.attachmentpicker.ui.base.BaseAttachmentFragment
import com.u888.attachmentpicker.ui.base.BaseFragment
import com.u888.attachmentpicker.ui.model.FileResponse
import com.u888.attachmentpicker.ui.viewmodel.FileViewModel
import kotlin.collections.IndexedValue
import kotlin.jvm.internal.Lambda
import kotlin.text.MatchGroupCollection
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.core.logger.PrintLogger
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.collections.AbstractCollection

/**
 * Single-argument lambda whose behaviour is selected by [caseId].
 */
class MultiCaseLambda(
    val target: Any,
    val caseId: Int
) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * Each branch casts target and value to the types its caseId expects, and a wrong pairing
     * throws ClassCastException. Any code outside 0 to 22, including negatives, falls to the toast
     * branch.
     */
    override fun invoke(value: Any?): Any? {
        return when (caseId) {
            0 -> with(target as FileViewModel) {
                mutableFileData.value = value as FileResponse
            }

            1 -> with(target as AbstractCollection<*>) {
                // Returns a fixed marker when the collection would print itself, which avoids
                // endless recursion in toString.
                if (value === this) "(this Collection)" else value.toString()
            }

            // value is ignored, and the branch returns whatever the wrapped function returns.
            3 -> with(target as Function0<*>) { invoke() }
            4 -> (target as Class<*>).isInstance(value)
            // Calls a two-argument predicate with the index and element of an IndexedValue, for
            // example (2, "x"), and casts its result to Boolean.
            5 -> with(target as Function2<Any?, Any?, Any?>) {
                invoke(
                    (value as IndexedValue<*>).index,
                    value.value
                ) as Boolean
            }

            6 -> with(target as Array<*>) { contains(value) }
            7 -> with(target as Collection<Any?>) { contains(value) }
            8 -> with(target as List<Any?>) { contains(value) }
            // Runs the action for its effect and passes value through unchanged.
            9 -> with(target as (Any?) -> Any?) {
                invoke(value)
                value
            }

            // Throws IllegalArgumentException naming target when value is null, and otherwise
            // returns value.
            10 -> requireNotNull(value) { "null element found in $target." }
            // value may be any Number and is truncated, so 1.9 looks up group 1.
            11 -> with(target as MatchGroupCollection) {
                get((value as Number).toInt())
            }

            // Logs the exception with the dialog fragment's tag and the fixed label clearStack,
            // then returns Unit.
            19 -> {
                AnalyticsHelper.logExceptionToFirebase(
                    value as Exception,
                    (target as MDialogFragment).logTag,
                    "clearStack"
                )
                Unit
            }

            // Configures a Koin application with logging off, the app instance as Android context,
            // and then the three modules.
            20 -> with(value as KoinApplication) {
                logger(PrintLogger(Level.NONE))
                androidContext(target as MainApp)
                modules(listOf(viewModelModule, network1Module, AttachmentPicker.module))
                Unit
            }

            22 -> with(target as BaseAttachmentFragment<*, *>) {
                // value is the extra bottom padding. A null value throws NullPointerException at
                // the !! only when the view exists.
                val initialPadding = value as Int?
                val view = bottomAnchoredView
                if (view != null) {
                    view.clipToPadding = false
                    // Adds to the existing bottom padding, so 16 on a view already padded 8 gives
                    // 24.
                    view.setPadding(
                        view.paddingLeft,
                        view.paddingTop,
                        view.paddingRight,
                        initialPadding!! + view.paddingBottom
                    )
                }
                Unit
            }

            else -> with(target as BaseFragment<*, *>) {
                // value is taken as a string resource id.
                Toast.makeText(requireContext(), value as Int, Toast.LENGTH_SHORT).show()
            }
        }
    }

}
