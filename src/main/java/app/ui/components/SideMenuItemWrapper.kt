/*
 * Holds the arguments for SideMenuItem so the item can be drawn later: calling Content forwards
 * all six values unchanged, in the same order.
 */
package app.ui.components

import androidx.compose.runtime.Composable

class SideMenuItemWrapper(
    val title: String,
    val subtitle: String,
    val selected: Boolean,
    val color: Long,
    val focusRequester: androidx.compose.ui.focus.FocusRequester,
    val onClick: () -> Unit
) {
    @Composable
    fun Content() {
        SideMenuItem(title, subtitle, selected, color, focusRequester, onClick)
    }
}
