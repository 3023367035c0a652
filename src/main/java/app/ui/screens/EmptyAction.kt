/*
 * A stateless, shared callback for any `() -> Unit` parameter; invoking it does nothing.
 */
package app.ui.screens

object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
