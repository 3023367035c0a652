/*
 * Renders a padded column for a details list with up to two rows: a one-line cast summary and a
 * row of bordered genre chips. Both rows read `.value` from the MutableState holders passed to the
 * constructor inside invoke, so Compose recomposes the item when either list changes. Each row,
 * label included, is left out when its list is empty.
 */
package app.ui.screens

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
import app.ui.tv.Text
import com.galbenix.app.data.models.Genre

/**
 * Details list item showing the first cast members and the genre chips.
 */
internal class CastGenreItem(
    private val castState: MutableState<List<Any?>>,
    private val genreState: MutableState<List<Genre>>
) : ComposeLambda3Composable<LazyItemScope2> {
    @Composable
    override fun invoke(it: LazyItemScope2) {
        Column(
            modifier = Modifier.padding(start = 56.dp, end = 56.dp, bottom = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (castState.value.isNotEmpty()) {
                Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                    Text(
                        text = "Cast: ",
                        fontSize = 11.sp,
                        color = Color.White.copy(alpha = 0.5f)
                    )
                    // Joins at most the first five entries, each formatted by castMemberName, and
                    // appends "..." when more exist; seven entries give five names then "...".
                    // maxLines = 1 with an ellipsis also cuts a joined string too wide to fit.
                    Text(
                        text = castState.value.take(5)
                            .joinToString(", ") { VodDetailSwitchLambda.castMemberName(it) } + (if (castState.value.size > 5) "..." else ""),
                        fontSize = 11.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        color = Color.White.copy(alpha = 0.8f),
                        modifier = Modifier.padding(bottom = 6.dp)
                    )
                }
            }

            // Row does not wrap, so chips that exceed the available width are not moved to a
            // second line.
            if (genreState.value.isNotEmpty()) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    Text(
                        text = "Generi: ",
                        fontSize = 11.sp,
                        color = Color.White.copy(alpha = 0.5f),
                        modifier = Modifier.padding(end = 6.dp)
                    )
                    // Padding before the border spaces chips apart, and padding after it insets
                    // the text; swapping them would change which side of the border each lands on.
                    genreState.value.forEach { genre ->
                        Box(
                            contentAlignment = Alignment.TopStart,
                            modifier = Modifier
                                .padding(end = 6.dp)
                                .border(1.dp, Color.White.copy(alpha = 0.3f), RoundedCornerShape(2.dp))
                                .padding(horizontal = 4.dp, vertical = 2.dp)
                        ) {
                            // A null genre name still yields a bordered, empty chip.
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
