/*
 * Waits 300 ms, then calls every callback held in observer.observers in iteration order; the scope
 * argument is not used.
 */
package ui.observer

import com.u888.attachmentpicker.ui.common.ContentChangeObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ContentChangeNotifier(private val observer: ContentChangeObserver) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(300)
        for (callback in observer.observers) {
            callback()
        }
    }
}
