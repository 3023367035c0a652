/*
 * A shared do-nothing callback, reused instead of creating new empty lambdas.
 */
package app.ui.screens2

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
