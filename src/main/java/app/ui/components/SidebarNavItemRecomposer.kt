package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color

/**
 * Forwards every argument unchanged to SideMenu. Here contentAlpha is a plain Color, not the
 * State that SidebarNavItemContent takes.
 */
@Composable
private fun SidebarNavItemRecomposer(
    item: SidebarItem,
    isFocused: Boolean,
    isSidebarExpanded: Boolean,
    isCurrentRoute: Boolean,
    contentAlpha: Color,
    focusRequester: FocusRequester,
    parentFocusRequester: FocusRequester,
    onClick: () -> Unit
) {
    SideMenu(
        item = item,
        isFocused = isFocused,
        isSidebarExpanded = isSidebarExpanded,
        isCurrentRoute = isCurrentRoute,
        contentAlpha = contentAlpha,
        focusRequester = focusRequester,
        parentFocusRequester = parentFocusRequester,
        onClick = onClick
    )
}
