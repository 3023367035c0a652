/*
 * Shows a cinematic summary of one item: a fixed 700 by 90 dp band holding either the cached logo
 * image or a text title, then a 10 dp gap, the BrowseMeta row, another 10 dp gap and an overview
 * of up to three lines. The logo URL is read from a snapshot map keyed by item id, so adding that
 * entry later recomposes this content and swaps the title for the logo.
 */
package app.ui.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import coil.compose.SubcomposeAsyncImage
import com.galbenix.app.data.models.TmdbItem

@Composable
private fun AnimatedContentScope.CinematicItemContent(
    item: TmdbItem?,
    urlCache: SnapshotStateMap<Int, String>
) {
    // A null item composes nothing at all, not even the empty band or the spacers.
    if (item == null) return
    // A missing key gives null, which leads to the text title below.
    val logoUrl    = urlCache[item.id]
    val logoHeight = 90.dp

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The fixed band height keeps the meta row in the same place whether a logo or a title is
        // drawn, and BottomStart seats either one against the gap below.
        Box(
            contentAlignment = Alignment.BottomStart,
            modifier         = Modifier.width(700.dp).height(logoHeight)
        ) {
            // Empty URLs and failed loads both end in TitleFallback.
            if (!logoUrl.isNullOrEmpty()) {
                // ContentScale.Fit keeps the logo's aspect ratio within at most 500 by 90 dp; a
                // 1000 by 200 logo scales by min(500/1000, 90/200) = 0.45 to 450 by 90.
                SubcomposeAsyncImage(
                    model              = logoUrl,
                    contentDescription = item.displayTitle,
                    contentScale       = ContentScale.Fit,
                    alignment          = Alignment.BottomStart,
                    modifier           = Modifier.widthIn(max = 500.dp).heightIn(max = logoHeight),
                    error   = { TitleFallback(item.displayTitle) }
                )
            } else {
                TitleFallback(item.displayTitle)
            }
        }

        Spacer(modifier = Modifier.height(10.dp))
        BrowseMeta(item)
        Spacer(modifier = Modifier.height(10.dp))
        // Unlike HeroInfoContent, the overview and both spacers are always laid out, even when
        // blank. With no fixed height, the text grows to at most 3 × 16.8 = 50.4 sp.
        Text(
            text      = item.overview ?: "",
            color     = Color.White.copy(alpha = 0.85f),
            fontSize  = 14.sp,
            textAlign = TextAlign.Start,
            maxLines  = 3,
            overflow  = TextOverflow.Ellipsis,
            lineHeight = 1.2.em,
            modifier  = Modifier.width(450.dp)
        )
    }
}
