package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.tv.material3.DrawerValue
import app.ui.MatchMode
import com.galbenix.app.ui.components.SideMenuContent

/** The side menu over the main screen: right from the menu goes to the active tab's content. */
@Composable
fun PlayerSheet(
    sheetValue: DrawerValue,
    activeTab: MatchMode,
    packageType: String,
    onTabSelected: (MatchMode) -> Unit,
    selectedTabRequester: FocusRequester,
    fallbackRequester: FocusRequester
) {
    SideMenuContent(sheetValue, activeTab, packageType, onTabSelected, selectedTabRequester)
}
