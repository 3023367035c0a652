/*
 * A reusable no-argument function object that does nothing.
 */
package app.ui.components

object NoOpLambda : () -> Unit {
    override fun invoke() {
    }
}
