/*
 * Shows the hero details of one item: a fixed 600 by 70 dp band with the cached logo or else a
 * text title, then an 8 dp gap and the HeroMetaStrip. Last comes a 10 dp gap and a fixed-height
 * overview, but only when the overview holds visible text. The logo URL is read from a snapshot
 * map keyed by item id, whose values may themselves be null.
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
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil.compose.SubcomposeAsyncImage
import com.galbenix.app.data.models.TmdbItem

// ── Content sub-composables ───────────────────────────────────────────────
@Composable
fun AnimatedContentScope.HeroInfoContent(
    item: TmdbItem,
    urlCache: SnapshotStateMap<Int, String?>
) {
    // Null comes back both for an absent id and for an id stored with a null value; either case,
    // like an empty string, leads to the text title.
    val logoUrl    = urlCache[item.id]
    val logoHeight = 70.dp

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The fixed height keeps the meta strip from shifting whether the logo or the text title
        // is shown.
        Box(
            modifier         = Modifier.width(600.dp).height(logoHeight),
            contentAlignment = Alignment.BottomStart,
        ) {
            if (!logoUrl.isNullOrEmpty()) {
                // Fit keeps the aspect ratio within 400 by 70 dp; an 800 by 200 logo scales by
                // min(400/800, 70/200) = 0.35 to 280 by 70.
                SubcomposeAsyncImage(
                    model              = logoUrl,
                    contentDescription = item.displayTitle,
                    alignment          = Alignment.BottomStart,
                    contentScale       = ContentScale.Fit,
                    modifier           = Modifier
                        .widthIn(max = 400.dp)
                        .heightIn(max = logoHeight),
                    error   = {
                        HeroTitleText(item.displayTitle)
                    }
                )
            } else {
                HeroTitleText(item.displayTitle)
            }
        }

        Spacer(modifier = Modifier.height(8.dp))
        HeroMetaStrip(item)

        // A null, empty or whitespace-only overview drops both the spacer and the text, so the
        // column ends at the meta strip.
        if (!item.overview.isNullOrBlank()) {
            Spacer(modifier = Modifier.height(10.dp))
            // The 60 dp height is reserved even for a single line; three lines at 14 sp times 1.3
            // em come to 54.6 sp, which fits at the default font scale.
            Text(
                text       = item.overview ?: "",
                color      = Color.White.copy(alpha = 0.75f),
                textAlign  = TextAlign.Start,
                maxLines   = 3,
                overflow   = TextOverflow.Ellipsis,
                style      = MaterialTheme.typography.bodyMedium.copy(
                    fontSize      = 14.sp,
                    letterSpacing = 0.sp,
                    lineHeight    = 1.3.em,
                ),
                modifier   = Modifier.width(500.dp).height(60.dp),
            )
        }
    }
}
