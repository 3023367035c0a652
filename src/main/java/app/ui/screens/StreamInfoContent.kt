/*
 * Renders a small stream-quality panel inside an animated visibility scope, and shows nothing when
 * streamInfo is null. The height picks a quality label, and width with height forms the resolution
 * line. Bitrate and fps form the second line. The codec and DRM lines appear only when their
 * fields call for them.
 */
package app.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun AnimatedVisibilityScope.StreamInfoContent(streamInfo: QualityInfo?) {
    // A null streamInfo emits no UI at all.
    streamInfo?.let { info ->
        val qualityName = when {
            info.height >= 1080 -> "1080p FHD"
            info.height >= 720 -> "720p HD"
            info.height >= 576 -> "576p SD"
            info.height > 0 -> "${info.height}p"
            else -> "In caricamento..."
        }
        // A translucent dark rounded box with a purple border frames the panel; the padding comes
        // after the background and border, so it insets only the content.
        Box(
            modifier = Modifier
                .background(Color(0xDD121212), RoundedCornerShape(12.dp))
                .border(1.dp, Color(0xFF9C27B0).copy(alpha = 0.7f), RoundedCornerShape(12.dp))
                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // An 8 dp green dot placed before the heading.
                    Box(
                        modifier = Modifier
                            .size(8.dp)
                            .background(Color(0xFF00E676), CircleShape)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = "STREAM QUALITY",
                        color = Color(0xFF00E676),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 1.sp
                    )
                }
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = "Risoluzione: ${info.width}x${info.height} ($qualityName)",
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // A bitrate of 2500000 shows "2500 kbps"; zero or less shows "Adattivo".
                val bpsStr = if (info.bitrate > 0) "${info.bitrate / 1000} kbps" else "Adattivo"
                // toInt truncates, so 29.97 shows "29 fps"; an fps of zero or less leaves this
                // part out.
                val fpsStr = if (info.fps > 0) " @ ${info.fps.toInt()} fps" else ""
                Text(
                    text = "Bitrate: $bpsStr$fpsStr",
                    color = Color.White.copy(alpha = 0.9f),
                    fontSize = 12.sp
                )
                // The codec line is skipped when the string is empty.
                if (info.codec.isNotEmpty()) {
                    Text(
                        text = "Codec: ${info.codec}",
                        color = Color.White.copy(alpha = 0.65f),
                        fontSize = 11.sp
                    )
                }
                // This line depends only on the hasDrm flag.
                if (info.hasDrm) {
                    Text(
                        text = "DRM: ClearKey Decrypted",
                        color = Color(0xFFCE93D8),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}
