/*
 * Draws a two-tab header inside a list item and, for one of the tabs, a plot synopsis. The caller
 * owns selectedTab, which holds either "PANORAMICA" or "ALTRE INFO". Button clicks write to it,
 * and the button backgrounds and the synopsis visibility both read it, so a click recomposes the
 * whole block. CardUnderlineContent and OtherInfoCardContent receive the same state to draw the
 * tab labels. The synopsis text comes from overviewState, then from the item's own overview, then
 * from a fixed Italian message.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.list.ListItemScope
import app.ui.tv.BorderSpec
import app.ui.tv.ButtonStyles
import app.ui.tv.SelectableButton
import app.ui.tv.Text
import com.galbenix.app.data.models.TmdbItem

// Renders the main item detail content block (tabs + synopsis) within a lazy list item.
// Shows the synopsis when the "PANORAMICA" tab is selected.
@Composable
fun ListItemScope.DetailsItemContent(
    hasCustomOverview: Boolean,
    tmdbItem: TmdbItem,
    selectedTab: MutableState<String>,
    overviewState: MutableState<String?>,
) {
    // The 56dp side padding and the 700dp width cap keep the text block narrow on wide screens.
    Column(
        modifier = Modifier
            .padding(horizontal = 56.dp)
            .widthIn(max = 700.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The -12dp offset shifts the button row left of the column's content edge. The 16dp
        // bottom padding separates the row from the synopsis title.
        Row(
            modifier = Modifier.offset(x = (-12).dp).padding(bottom = 16.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            val isPanFocused = remember { mutableStateOf(false) }
            val isInfoFocused = remember { mutableStateOf(false) }

            // This tab's background is 15% white when it is the selected tab or when it has focus,
            // and transparent otherwise. Clicking it stores its key in selectedTab.
            SelectableButton(
                onClick = { selectedTab.value = "PANORAMICA" },
                modifier = Modifier
                    .onFocusChanged { isPanFocused.value = it.isFocused }
                    .padding(end = 24.dp),
                colors = ButtonStyles.colors(
                    containerColor = if (selectedTab.value == "PANORAMICA") Color.White.copy(alpha = 0.15f) else Color.Transparent,
                    focusedContainerColor = Color.White.copy(alpha = 0.15f)
                ),
                border = ButtonStyles.border(borderWidth = BorderSpec.Default, focusedBorderWidth = BorderSpec.Default),
                shape = ButtonStyles.shape(RoundedCornerShape(12.dp)),
                scale = ButtonStyles.scale(hoveredScale = 1.05f),
            ) { CardUnderlineContent(selectedTab = selectedTab) }

            // This button uses the same styling as the first tab but has no end padding. Its key
            // string must exactly match the one compared in the colors and in the synopsis check,
            // or the tab will never appear selected.
            SelectableButton(
                onClick = { selectedTab.value = "ALTRE INFO" },
                modifier = Modifier
                    .onFocusChanged { isInfoFocused.value = it.isFocused },
                colors = ButtonStyles.colors(
                    containerColor = if (selectedTab.value == "ALTRE INFO") Color.White.copy(alpha = 0.15f) else Color.Transparent,
                    focusedContainerColor = Color.White.copy(alpha = 0.15f)
                ),
                border = ButtonStyles.border(borderWidth = BorderSpec.Default, focusedBorderWidth = BorderSpec.Default),
                shape = ButtonStyles.shape(RoundedCornerShape(12.dp)),
                scale = ButtonStyles.scale(hoveredScale = 1.05f),
            ) { OtherInfoCardContent(selectedTab = selectedTab) }
        }

        // Any other value, including "ALTRE INFO", leaves only the tab row visible. This block
        // draws nothing for the second tab.
        if (selectedTab.value == "PANORAMICA") {
            Text(
                "Trama",
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(bottom = 6.dp)
            )
            // If hasCustomOverview is false, overviewState is ignored even when it is set.
            // Example: hasCustomOverview true, overviewState null and overview "X" gives "X". If
            // both are null, the fixed message shows. The text is cut to 4 lines with an ellipsis.
            Text(
                text = if (hasCustomOverview) overviewState.value ?: tmdbItem.overview ?: "Nessuna descrizione disponibile per questo contenuto."
                else tmdbItem.overview ?: "Nessuna descrizione disponibile per questo contenuto.",
                color = Color.White.copy(alpha = 0.8f),
                fontSize = 13.sp,
                lineHeight = 20.sp,
                maxLines = 4,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(bottom = 16.dp)
            )
        }
    }
}
