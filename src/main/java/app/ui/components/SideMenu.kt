package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.tv.material3.DrawerValue
import app.ui.MainTab
import com.galbenix.app.ui.components.SideMenuContent

/** The side menu over the main screen: right from the menu goes to the active tab's content. */
@Composable
fun SideMenu(
    drawerValue: DrawerValue,
    activeTab: MainTab,
    packageType: String,
    onTabSelected: (MainTab) -> Unit,
    selectedTabRequester: FocusRequester,
    fallbackRequester: FocusRequester
) {
    // selectedTabRequester is handed on so the content can put focus on the active tab's entry.
    SideMenuContent(drawerValue, activeTab, packageType, onTabSelected, selectedTabRequester)
}
