/*
 * Shared do-nothing callback, used as PosterCard's default onFocus.
 */
package app.ui.screens2

internal object NoOpFocusCallback : () -> Unit {
    override fun invoke() {
    }
}
