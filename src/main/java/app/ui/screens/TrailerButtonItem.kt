/*
 * Renders a TV list section with a bold heading and a focusable trailer card. Clicking the card
 * serializes the TmdbItem with Gson and starts PlayerActivity with extras that put it in trailer
 * mode. The trailer source is not a direct link but a "ytsearch1:" query string built from the
 * item's title. The card's focus is tracked in remembered state, while its focused colour, white
 * border and 1.05 scale come from the CardDefaults settings.
 */
package app.ui.screens

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text
import app.ui.theme.AppColors
import com.google.gson.Gson
import com.galbenix.app.PlayerActivity
import com.galbenix.app.data.models.TmdbItem

/**
 * "Guarda il Trailer" button item for TV LazyColumn.
 */
class TrailerButtonItem(private val context: Context, private val item: TmdbItem) :
    TvContentSection {
    @Composable
    override fun LazyItemScope.Content() {
        // This flag is remembered across recompositions and is kept in step with the card's focus
        // through onFocusChanged.
        val hasFocus = remember { mutableStateOf(false) }
        androidx.compose.foundation.layout.Column(
            modifier = Modifier
                .padding(horizontal = 56.dp)
                .padding(top = 8.dp),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
            horizontalAlignment = androidx.compose.ui.Alignment.Start
        ) {
            // The heading sits 12dp above the card, inside a column padded 56dp horizontally and
            // 8dp at the top.
            Text(
                text = "Guarda il Trailer",
                modifier = Modifier.padding(bottom = 12.dp),
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
            )

            // The Intent and the JSON are built fresh on every click, so the extras reflect the
            // item's fields at click time.
            Card(
                onClick = {
                    val rawJson = Gson().toJson(item)
                    val playerIntent = Intent(context, PlayerActivity::class.java).apply {
                        putExtra("isTrailer", true)
                        // The name falls back from title to name to the literal "trailer"; with
                        // title null and name "Dark", the value is "ytsearch1:Dark original
                        // trailer video".
                        putExtra(
                            "trailerUrl",
                            "ytsearch1:${
                                item.title ?: item.name ?: "trailer"
                            } original trailer video"
                        )
                        // title and episodeTitle carry the same text, which uses title and then
                        // name without the literal fallback.
                        putExtra("title", "Trailer - ${item.title ?: item.name}")
                        putExtra("episodeTitle", "Trailer - ${item.title ?: item.name}")
                        putExtra("tmdbItemJson", rawJson)
                        // These flags are fixed, so a trailer always opens as a non-anime movie
                        // and starts playing at once, whatever the item's own type.
                        putExtra("isMovie", true)
                        putExtra("isAnime", false)
                        putExtra("autoPlay", true)
                    }
                    context.startActivity(playerIntent)
                },
                modifier = Modifier
                    .height(40.dp)
                    .width(150.dp)
                    .onFocusChanged { hasFocus.value = it.isFocused },
                shape = CardDefaults.shape(RoundedCornerShape(8.dp)),
                colors = CardDefaults.colors(
                    containerColor = AppColors.buttonBackground,
                    focusedContainerColor = AppColors.buttonFocusedBackground
                ),
                scale = CardDefaults.scale(focusedScale = 1.05f),
                border = CardDefaults.border(
                    focusedBorder = Border(
                        BorderStroke(2.dp, Color.White),
                        RoundedCornerShape(8.dp)
                    )
                ),
            ) {
                // The label is centred in the card's 150 by 40 dp area.
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text("▶ Trailer") }
            }
        }
    }
}
