/*
 * Renders one season as a pill-shaped selectable button in a list. The index picks the TvSeason,
 * and a click writes that season's number into the shared selectedSeason state, which every item
 * reads to decide whether it is the selected one. Focus is tracked per item and passed to
 * SeasonCardContent.
 */
package app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.lazy.ListItemScope
import app.ui.style.AppColors
import app.ui.tv.BorderSpec
import app.ui.tv.ButtonStyles
import app.ui.tv.SelectableButton
import com.galbenix.app.data.models.TvSeason

class SeasonItemContent(
    private val items: List<TvSeason>,
    private val selectedSeason: MutableIntState,
) : @Composable (ListItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: ListItemScope,
        index: Int,
    ) {
        val season = items[index]
        // Selection compares season numbers, not list indices, so two seasons with the same number
        // would both show as selected.
        val isSelected = selectedSeason.intValue == season.seasonNumber
        val isFocused = remember { mutableStateOf(false) }

        // A selected season uses the accent colour, solid when idle and at 0.8 alpha when focused.
        // An unselected one uses dark grey at 0.6 alpha, or lighter grey at 0.8 when focused.
        SelectableButton(
            onClick = {
                selectedSeason.intValue = season.seasonNumber
            },
            modifier =
                Modifier
                    .onFocusChanged { isFocused.value = it.isFocused }
                    .height(46.dp),
            shape = ButtonStyles.shape(RoundedCornerShape(24.dp)),
            colors =
                ButtonStyles.colors(
                    containerColor = if (isSelected) AppColors.Accent else Color(0xFF1E1E1E).copy(alpha = 0.6f),
                    focusedContainerColor = if (isSelected) AppColors.Accent.copy(alpha = 0.8f) else Color(0xFF333333).copy(alpha = 0.8f),
                ),
            border = ButtonStyles.border(focusedBorder = BorderSpec(border = BorderStroke(2.dp, Color.White), shape = RoundedCornerShape(24.dp))),
        ) {
            SeasonCardContent(season, isFocused.value)
        }
    }
}
