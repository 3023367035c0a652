/*
 * Draws the "Episodi" heading with a horizontally scrolling TV row of seasons under it. The row's
 * content is a SeasonRowContent built from the show-details and selected-season states, kept with
 * remember so recomposition does not build a new one.
 */
package com.galbenix.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyListScope
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.material3.Text
import com.galbenix.app.data.models.TvShowDetails

/**
 * Holds only the two states it hands on to SeasonRowContent; invoke never reads them itself.
 */
internal class EpisodesHeaderContent(
    private val tvDetailsState: MutableState<TvShowDetails?>,
    private val selectedSeasonState: MutableIntState
) {
    @Composable
    operator fun invoke() {
        // Only top and bottom padding here; each child sets its own 56dp side inset instead.
        Column(
            modifier = Modifier.padding(0.dp, 16.dp, 0.dp, 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 56dp start padding matches the row's start content padding, so the first season
            // lines up with the heading.
            Text(
                text = "Episodi",
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.ExtraBold,
                modifier = Modifier.padding(56.dp, 0.dp, 0.dp, 10.dp)
            )
            // Side insets are content padding rather than modifier padding, so seasons can still
            // scroll into the 56dp margins.
            TvLazyRow(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(56.dp, 8.dp, 56.dp, 8.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                // Built once; the row content reads the states itself.
                content = remember<TvLazyListScope.() -> Unit> { SeasonRowContent(tvDetailsState, selectedSeasonState) }
            )
        }
    }
}
