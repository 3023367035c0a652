/*
 * Invoking this runs the callback with the holder's action, read at call time; both kind branches
 * do the same.
 */
package app.ui.components

class DispatchActionLambda(
    val kind: Int,
    val callback: (CommentUiAction) -> Unit,
    val holder: ActionHolder
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> callback(holder.action)
            else -> callback(holder.action)
        }
    }
}
