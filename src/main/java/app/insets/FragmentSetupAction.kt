package app.insets

import com.dev.core.ui.BaseCoreFragment

/**
 * Calls BaseCoreFragment setup methods.
 *
 * @param fragment The instance of BaseCoreFragment.
 * @param mode Mode indicator (0-2).
 *
 * @constructor Creates [FragmentSetupAction] for the given mode.
 */
class FragmentSetupAction(
    private val fragment: BaseCoreFragment<*>,
    private val mode: Int
) : Function0<Unit> {

    /**
     * Calls the BaseCoreFragment method selected by the mode.
     */
    override fun invoke(): Unit =
        when (mode) {
            // Any mode other than 0 or 1 reads viewLifecycleOwner, which throws unless the
            // fragment currently has a view.
            0 -> fragment.setupViews()
            1 -> fragment.setupActions()
            else -> fragment.setupViewObserving(fragment.viewLifecycleOwner)
        }
}
