package app.ui.screens2

/** Shared no-op action. */
object EmptyAction : Function0<Unit> {
    /**
     * Does nothing, so it can stand in wherever a () -> Unit is required.
     */
    override fun invoke() {}
}
