/*
 * Fills a TV lazy row with one card per season of the current show details. A card counts as
 * selected when selectedSeasonState's int equals its seasonNumber, and its click is a
 * SeasonSelectAction built from that season and the same state. Nothing is cached: each invocation
 * reads the current details and selection.
 */
package com.galbenix.app

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyListScope
import androidx.tv.foundation.lazy.list.items
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text
import com.galbenix.app.data.models.TvShowDetails
import com.galbenix.app.ui.theme.PurpleLight
import com.galbenix.app.ui.theme.PurplePrimary

/** The season cards of the episode header; a click selects that season. */
internal class SeasonRowContent(
    private val tvDetailsState: MutableState<TvShowDetails?>,
    private val selectedSeasonState: MutableIntState
) : (TvLazyListScope) -> Unit {
    /**
     * Used as the content lambda of a TvLazyRow; no key is given to items, so items are identified
     * by position.
     */
    override fun invoke(rowScope: TvLazyListScope) {
        // A show with no seasons list gives an empty row.
        rowScope.items(tvDetailsState.value?.seasons.orEmpty()) { season ->
            val selected = selectedSeasonState.intValue == season.seasonNumber
            // Selection shows only in the container colour, PurplePrimary against white at 10%;
            // focus overrides it with PurpleLight and a white border. Example: with selection 2
            // and seasons 1, 2 and 3, only the second card is purple.
            Card(
                onClick = SeasonSelectAction(season, selectedSeasonState),
                modifier = Modifier.height(40.dp),
                shape = CardDefaults.shape(RoundedCornerShape(8.dp)),
                colors = CardDefaults.colors(
                    containerColor = if (selected) PurplePrimary else Color.White.copy(alpha = 0.1f),
                    focusedContainerColor = PurpleLight
                ),
                scale = CardDefaults.scale(focusedScale = 1.05f),
                border = CardDefaults.border(focusedBorder = Border(BorderStroke(2.dp, Color.White), RoundedCornerShape(8.dp)))
            ) {
                // The Box repeats the 40 dp height so the label centres vertically, and its
                // horizontal padding sizes the card from the text.
                Box(Modifier.padding(horizontal = 16.dp).height(40.dp), contentAlignment = Alignment.Center) {
                    // A season without a name shows "Stagione 3"; the selected one is full white.
                    Text(
                        text = season.name ?: ("Stagione " + season.seasonNumber),
                        color = if (selected) Color.White else Color.White.copy(alpha = 0.8f),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
