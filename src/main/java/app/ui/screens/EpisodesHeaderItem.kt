/*
 * Renders the "Episodi" header of the details list: a bold title above a horizontal TV row whose
 * content is a TvMultiLambda built from the selected-episode and season-number states.
 */
package app.ui.screens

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
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.material3.Text
import app.ui.tv.TvMultiLambda

class EpisodesHeaderItem(
    private val selectedEpisode: MutableState<Any?>,
    private val seasonNumber: MutableIntState
) {
    @Composable
    fun TvLazyListItemScope.Content() {
        val modifier = Modifier.padding(top = 16.dp, bottom = 12.dp)
        val verticalArrangement = Arrangement.Top
        val horizontalAlignment = Alignment.Start
        val type = FontWeight.ExtraBold

        Column(
            modifier = modifier,
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment
        ) {
            // The 56.dp start padding matches the row's start content padding, so the heading
            // lines up with the row's first item.
            Text(
                text = "Episodi",
                fontSize = 20.sp,
                fontWeight = type,
                color = Color.White,
                modifier = Modifier.padding(start = 56.dp, bottom = 10.dp)
            )

            val contentPadding = PaddingValues(start = 56.dp, end = 56.dp, top = 8.dp, bottom = 8.dp)
            val reverseLayout = false
            val horizontalArrangement = Arrangement.spacedBy(16.dp)

            // The row's items come from the content lambda, not from this composable, so what
            // appears depends on the shared states it was given.
            TvLazyRow(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = contentPadding,
                reverseLayout = reverseLayout,
                horizontalArrangement = horizontalArrangement,
                content = remember { TvMultiLambda(2, selectedEpisode, seasonNumber) }
            )
        }
    }
}
