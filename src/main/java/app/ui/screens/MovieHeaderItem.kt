/*
 * Draws the top header of a detail screen as a padded column with a large title and then one row
 * of metadata chips. The three MutableState fields are read during composition, so changing the
 * year override, subtitle or media type redraws the header. The title, score and fallback year
 * come from the fixed TmdbItem.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galbenix.app.data.models.TmdbItem
import lazylist.LazyItemScope2
import app.ui.tv.Text
import theme.AppColors

class MovieHeaderItem(
    private val item: TmdbItem,
    private val yearOverride: MutableState<String?>,
    private val subtitle: MutableState<String>,
    private val mediaType: MutableState<String?>,
) {
    @Composable
    operator fun LazyItemScope2.invoke() {
        Column(
            modifier = Modifier.padding(horizontal = 56.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 1) Title
            Text(
                text = item.displayTitle,
                color = Color.White,
                fontSize = 40.sp,
                fontWeight = FontWeight.ExtraBold,
                modifier = Modifier
                    .offset(x = (-2).dp)
                    .padding(bottom = 10.dp)
                    .widthIn(max = 800.dp),
            )

            // 2) Metadata Row
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(bottom = 20.dp),
                horizontalArrangement = Arrangement.Start,
            ) {
                // voteAverage is on a ten-point scale, so it is scaled to a percent and truncated:
                // 7.46 becomes 74, and a null score becomes 0.
                val matchPercent = item.voteAverage?.let { (it * 10).toInt() } ?: 0

                // Zero or negative values, including null scores and averages below 0.1, hide both
                // the match text and its spacer.
                if (matchPercent > 0) {
                    Text("$matchPercent% Match", color = AppColors.match, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.width(12.dp))
                }

                // An override keeps only its first four characters, so "2019-05-03" shows as
                // "2019"; a null override falls back to item.year.
                val yStr = yearOverride.value?.take(4) ?: item.year
                // An empty year, from either the override or the item, shows as "2024".
                Text(yStr.ifEmpty { "2024" }, color = Color.White.copy(alpha = 0.9f), fontSize = 14.sp)
                Spacer(Modifier.width(12.dp))

                Box(
                    modifier = Modifier.background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(4.dp))
                        .padding(horizontal = 6.dp, vertical = 2.dp)
                ) {
                    Text(subtitle.value, color = Color.White.copy(alpha = 0.9f), fontSize = 12.sp, fontWeight = FontWeight.Bold)
                }

                Spacer(Modifier.width(12.dp))
                // A non-null mediaType always wins, even when it is empty; otherwise series show
                // "Serie TV" and anything else shows an empty string, while the spacers around it
                // stay in place.
                val typeStr = if (mediaType.value != null) mediaType.value.orEmpty() else if (item.isSeries) "Serie TV" else ""
                Text(typeStr, color = Color.White.copy(alpha = 0.9f), fontSize = 14.sp)

                Spacer(Modifier.width(12.dp))
                Box(
                    modifier = Modifier.border(1.dp, Color.White.copy(alpha = 0.4f), RoundedCornerShape(4.dp))
                        .padding(horizontal = 4.dp, vertical = 1.dp)
                ) {
                    // The HD tag is fixed and drawn for every item.
                    Text("HD", color = Color.White.copy(alpha = 0.9f), fontSize = 10.sp, fontWeight = FontWeight.ExtraBold)
                }
            }
        }
    }
}
