/*
 * Draws the body of a live channel card: a full-size image from the given model, the channel logo,
 * a LIVE tag with an optional "18" tag, and a bottom gradient with the program title and a
 * progress bar. The class only holds inputs, and its single composable stacks everything in one
 * Box. A flag computed from the lowercased channel name and the program category decides whether
 * the logo appears as a small top-right badge or inside the bottom overlay. Because nowState is
 * read during composition, the card recomposes when that state's value changes.
 */
package app.ui.screens2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.ui.components.NoiseDrawLambda
import com.galbenix.app.data.models.Channel

/**
 * model is handed unchanged to the main Coil image request as its data. scale is forwarded with
 * channel and the constant 1 to NoiseDrawLambda for the main image's graphics layer. nowState
 * supplies the current time for progressFraction.
 */
class LiveChannelCardContent(
    private val model: Any?,
    private val channel: Channel,
    private val scale: Float,
    private val nowState: MutableState<Long>
) {
    /**
     * The ColumnScope receiver only makes this callable inside a Column. The body itself is a
     * single Box that fills the available size.
     */
    @Composable
    fun ColumnScope.Content() {
        // cleanName is used both for matching and as the fallback title. programTitle and
        // programImage are null whenever currentProgram is null.
        val cleanName = channel.cleanName
        val programTitle = channel.currentProgram?.title
        val programImage = channel.currentProgram?.image

        // Canali il cui logo va mostrato nell'overlay in basso invece che nel badge in alto a destra
        val cName = cleanName.lowercase()
        // Name checks run on the lowercased name. "rai" is a prefix match. Short names such as
        // "20", "la5", "iris", "cielo", "tv8" and "giallo" must match exactly, and every other
        // name pattern is a substring match. The category checks compare exact, case-sensitive
        // strings. For example, "Channel 20 HD" becomes "channel 20 hd", which does not equal
        // "20", so that rule leaves it uncentered.
        val isCentered =
            cName.startsWith("rai") ||
                    cName.contains("mediaset") ||
                    cName.contains("canale 5") ||
                    cName.contains("italia 1") ||
                    cName.contains("italia 2") ||
                    cName.contains("rete 4") ||
                    cName == "20" || cName == "la5" || cName == "iris" ||
                    cName.contains("cine34") || cName.contains("cine 34") ||
                    cName.contains("topcrime") || cName.contains("top crime") ||
                    cName.contains("focus") || cName.contains("twenty seven") ||
                    cName.contains("boing") || cName.contains("cartoonito") ||
                    cName.contains("tgcom24") || cName.contains("eurosport") ||
                    cName.contains("sky") || cName == "cielo" || cName.contains("comedy central") ||
                    cName == "tv8" || cName.contains("dazn") || cName.contains("zona serie") ||
                    channel.currentProgram?.category == "Dazn Live" ||
                    channel.currentProgram?.category == "Dazn De (Diretti)" ||
                    channel.currentProgram?.category == "Dazn Linear" ||
                    channel.currentProgram?.category == "Dazn Ita Diretti" ||
                    channel.currentProgram?.category == "Prime Video Channels" ||
                    cName.contains("cartoon network") ||
                    cName.contains("nickelodeon") || cName.contains("deakids") || cName.contains("nick junior") ||
                    cName.contains("boomerang") || cName.contains("radio 105") || cName.contains("virgin radio") ||
                    cName.contains("radio monte") ||
                    cName.contains("discovery") ||
                    cName == "giallo"

        // Later children draw over earlier ones: main image, then badge or shade, then the tag
        // row, then the bottom overlay. The main image uses Fit when there is neither a program
        // image nor a local poster, and Crop otherwise. That choice looks at programImage and
        // localPosterResId, not at model itself.
        Box(modifier = Modifier
            .fillMaxSize()) {
            // 1) Immagine programma full-bleed (crop) o zoomata per loghi
            coil.compose.AsyncImage(
                model = coil.request.ImageRequest.Builder(LocalContext.current)
                    .data(model)
                    .listener(ImageErrorLogger(model))
                    .build(),
                contentDescription = cleanName,
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer(NoiseDrawLambda(channel, scale, 1)),
                contentScale = if(programImage.isNullOrEmpty() && channel.localPosterResId == null) androidx.compose.ui.layout.ContentScale.Fit else androidx.compose.ui.layout.ContentScale.Crop
            )

            // Se in giro abbiamo il poster, vieppiù se non siamo "centered", aggiungiamoci il badge logo invece.
            if ((!programImage.isNullOrEmpty() || channel.localPosterResId != null) && !isCentered) {
                // The badge appears only when a poster source exists and the channel is not
                // centered. It prefers the local icon resource and falls back to iconUrl. If both
                // are null, the request's data is null.
                val badgeModel = channel.localIconResId ?: channel.iconUrl
                coil.compose.AsyncImage(
                    model = coil.request.ImageRequest.Builder(LocalContext.current)
                        .data(badgeModel)
                        .listener(BadgeErrorLogger(badgeModel))
                        .build(),
                    contentDescription = "Channel Logo",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp)
                        .size(32.dp)
                        .background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(6.dp))
                        .padding(4.dp),
                    contentScale = androidx.compose.ui.layout.ContentScale.Fit
                )
            } else {
                // Ombratura di base se manca l'immagine del programma
                if (programImage.isNullOrEmpty()) {
                    // The else branch runs when no poster source exists or the channel is
                    // centered. The shade is added only when programImage is empty. So a centered
                    // channel with a program image gets no shade, while a centered channel with
                    // only a local poster does.
                    Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.3f)))
                }
            }

            // Badge LIVE + age rating
            Row(
                modifier = Modifier
                    .padding(8.dp)
                    .align(Alignment.TopStart),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // The red LIVE tag is always shown. It is built as a white dot, a spacer and bold
                // text.
                Box(
                    modifier = Modifier
                        .background(Color(0xFFE53935), RoundedCornerShape(4.dp))
                        .padding(horizontal = 4.dp, vertical = 2.dp)
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Box(
                            modifier = Modifier
                                .size(5.dp)
                                .background(Color.White, CircleShape)
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = "LIVE",
                            color = Color.White,
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

                // The "18" tag is drawn only when requiresPin is true. The parent Row's spacedBy
                // places it 4dp after the LIVE tag.
                if (channel.requiresPin) {
                    Box(
                        modifier = Modifier
                            .background(Color(0xCC1A1A1A), RoundedCornerShape(4.dp))
                            .padding(horizontal = 5.dp, vertical = 2.dp)
                    ) {
                        Text(
                            text = "18",
                            color = Color.White,
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }

            // 2) Bottom Overlay Gradient (tutto in basso)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(Color.Transparent, Color.Black.copy(alpha = 0.9f))
                        )
                    )
            ) {
                // The gradient Box wraps this Column, so the gradient covers only the strip taken
                // by the logo, title and bar plus 10dp of padding, not the whole card.
                androidx.compose.foundation.layout.Column(
                    modifier = Modifier.padding(10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Logo del canale nell'overlay, per i canali "centered" con poster
                    if ((!programImage.isNullOrEmpty() || channel.localPosterResId != null) && isCentered) {
                        // This condition mirrors the top badge's condition with isCentered
                        // inverted. When a poster source exists, exactly one logo placement is
                        // drawn, and without one no logo appears. The logo model is chosen in the
                        // same order as the badge's.
                        val badgeModel = channel.localIconResId ?: channel.iconUrl
                        // Altezza del logo in base al canale
                        val isSkyLogo = cName.contains("sky uno") || cName.contains("sky atlantic") || 
                                       cName.contains("sky serie") || cName.contains("sky crime") ||
                                       cName.contains("sky investigation") || cName.contains("sky arte") ||
                                       cName.contains("sky collection") || cName.contains("sky documentaries") ||
                                       cName.contains("sky tg24") || cName.contains("sky adventure") ||
                                       cName.contains("sky cinema") || cName.contains("sky sport")
                        val isRadioGroup = cName.contains("radio 105") || cName.contains("virgin radio") || cName.contains("radio monte")
                        // The first matching branch wins, so order matters. For example, "sky
                        // cinema uno" matches none of the earlier checks, then hits isSkyLogo and
                        // gets 18dp. A name containing "nove" anywhere gets 20dp. These heights
                        // only take effect for channels that also passed isCentered.
                        val brandHeight = when {
                            cName.contains("nickelodeon") -> 36.dp
                            cName.contains("foodnetwork") || cName.contains("k2") -> 36.dp
                            cName.contains("hgtv") -> 28.dp
                            cName.contains("nove") -> 20.dp
                            isRadioGroup -> 40.dp
                            cName.contains("deakids") -> 16.dp
                            isSkyLogo -> 18.dp
                            channel.currentProgram?.category == "Prime Video Channels" -> 26.dp
                            else -> 24.dp
                        }
                        // Unlike the other two images, this one passes the model directly, with no
                        // request builder or listener. Its height is fixed by brandHeight, and Fit
                        // with CenterStart derives its width from the logo's aspect ratio.
                        coil.compose.AsyncImage(
                            model = badgeModel,
                            contentDescription = "Channel Logo",
                            modifier = Modifier
                                .padding(bottom = 4.dp)
                                .height(brandHeight),
                            contentScale = androidx.compose.ui.layout.ContentScale.Fit,
                            alignment = Alignment.CenterStart
                        )
                    }

                    // Shows the program title, or cleanName when there is no current program or
                    // its title is null. The text is clipped to one line.
                    Text(
                        text = programTitle ?: cleanName,
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        modifier = Modifier.padding(bottom = 6.dp)
                    )
                    // orEmpty turns a missing program or missing time into an empty string, so the
                    // bar is drawn only when both start and end are non-blank. That check also
                    // means currentProgram is non-null on the next line.
                    if (channel.currentProgram?.start.orEmpty().isNotBlank() &&
                        channel.currentProgram?.end.orEmpty().isNotBlank()
                    ) {
                        // Reading nowState.value here subscribes this composition to the state, so
                        // the bar width updates as the time advances. The result is used directly
                        // as a width fraction.
                        val progress = progressFraction(nowState.value, channel.currentProgram!!.start, channel.currentProgram!!.end)

                        // This is a 3dp track in half-transparent gray, and the progress fill is
                        // drawn inside it.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(3.dp)
                                .background(Color.Gray.copy(alpha = 0.5f), RoundedCornerShape(1.5.dp))
                        ) {
                            // fillMaxWidth(progress) takes a fraction of the track's width. For
                            // example, 0.25 fills a quarter of it in the theme's primary colour.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth(progress)
                                    .fillMaxHeight()
                                    .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(1.5.dp))
                            )
                        }
                    }
                }
            }
        }
    }
}
