/*
 * Shows a details block with up to two rows, read from two list states: a one-line cast summary
 * and a row of outlined genre chips. Each row appears only when its list is non-empty, so an empty
 * list removes the whole row, label included. The lists are read through MutableState.value inside
 * the composable, so giving either state a new value recomposes the block.
 */
package com.galbenix.app

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Text

import com.galbenix.app.data.models.CastMember
import com.galbenix.app.data.models.Genre

/**
 * Holds references to states owned by the caller; the class only reads them and never writes to
 * them.
 */
internal class DetailsCastAndGenreItems(
    private val castList: MutableState<List<CastMember>>,
    private val genreList: MutableState<List<Genre>>,
) {

    /**
     * The operator invoke lets an instance be called like a composable function from inside a TV
     * lazy list item.
     */
    @Composable
    operator fun invoke(itemScope: TvLazyListItemScope) {
        // Padding of 56.dp on both sides and 12.dp below separates this block from the list items
        // around it.
        Column(
            modifier = Modifier
                .padding(start = 56.dp, top = 0.dp, end = 56.dp, bottom = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // When there are no cast members this is skipped, so neither the label nor the names
            // appear.
            if (castList.value.isNotEmpty()) {
                // With seven cast members, the names text shows five transformed names joined by
                // ", " and then "..."; with exactly five, no suffix is added. Text that is still
                // too wide is cut to one line with an ellipsis.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The label uses alpha 0.5, dimmer than the 0.8 of the names that follow it.
                    Text(
                        text = "Cast: ",
                        color = Color.White.copy(alpha = 0.5f),
                        fontSize = 11.sp,
                        modifier = Modifier
                    )
                    // At most five cast names, with "..." when there are more
                    Text(
                        text = castList.value.take(5)
                            .joinToString(", ", transform = CastNameTransform) + if (castList.value.size > 5) "..." else "",
                        color = Color.White.copy(alpha = 0.8f),
                        fontSize = 11.sp,
                        modifier = Modifier.padding(bottom = 6.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            // Works like the cast guard: an empty genre list hides the label and all chips.
            if (genreList.value.isNotEmpty()) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The end padding on the label adds a gap before the first chip.
                    Text(
                        text = "Generi: ",
                        color = Color.White.copy(alpha = 0.5f),
                        fontSize = 11.sp,
                        modifier = Modifier.padding(end = 6.dp)
                    )
                    // Every genre gets its own bordered chip, with no cap like the five used for
                    // cast names.
                    genreList.value.forEach { genre ->
                        Box(
                            contentAlignment = Alignment.TopStart,
                            modifier = Modifier
                                .padding(end = 6.dp)
                                .border(1.dp, Color.White.copy(alpha = 0.3f), RoundedCornerShape(2.dp))
                                .padding(horizontal = 4.dp, vertical = 2.dp)
                        ) {
                            // A null genre name is shown as an empty string, which leaves an empty
                            // outlined chip.
                            Text(
                                text = genre.name ?: "",
                                fontSize = 11.sp,
                                color = Color.White.copy(alpha = 0.8f)
                            )
                        }
                    }
                }
            }
        }
    }
}
