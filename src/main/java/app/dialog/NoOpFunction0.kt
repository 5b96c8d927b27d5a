package app.dialog

/**
 * No-op Function0 with a shared instance.
 *
 * @property NOOP A reusable no-op instance of Function0<Unit>.
 */
class NoOpFunction0 : Function0<Unit> {

    override fun invoke() {}

    companion object {
        /**
         * Holds no state, so one instance can serve every caller.
         */
        val NOOP = NoOpFunction0()
    }
}
