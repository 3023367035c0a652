package app.ui.screens2

/**
 * Item click callback that passes the item index to [onClick].
 */
class ItemClickAction(
    private val index: Int,
    private val kind: Int,
    private val onClick: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Both branches pass the same index, so kind does not change what onClick receives.
            0 -> onClick(index)
            else -> onClick(index)
        }
    }
}
