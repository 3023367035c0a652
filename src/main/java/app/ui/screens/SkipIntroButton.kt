/*
 * Draws the skip button for the segment held in visible, with an Italian label chosen by the
 * segment type. Focus drives a 1.12x scale animation, a white border and a fully opaque fill;
 * unfocused, the button is normal size with no border and a half-transparent fill. The click
 * handler and the directional focus links come from ActionHandler and FocusLinksSetter, which
 * receive the shared player, coroutine scope and requesters.
 */
package app.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import com.galbenix.app.data.models.IntroSegment
import kotlinx.coroutines.CoroutineScope

class SkipIntroButton(
    private val focusRequester: FocusRequester,
    private val visible: MutableState<IntroSegment?>,
    private val player: ExoPlayer,
    private val scope: CoroutineScope,
    private val afterSkipRequester: FocusRequester,
    private val upRequester: FocusRequester,
    private val leftRequester: FocusRequester,
) {
    @Composable
    operator fun invoke(visibilityScope: AnimatedVisibilityScope) {
        // The segment is read on each composition; a null segment or an unrecognised type falls
        // back to the plain "Salta" label.
        val segment = visible.value
        val label =
            when (segment?.type) {
                "intro" -> "Salta Intro"
                "recap" -> "Salta Riassunto"
                "credits" -> "Salta Titoli"
                else -> "Salta"
            }
        val focused = remember { mutableStateOf(false) }
        // Scale animates over 150 ms between 1.0 and 1.12 whenever focus changes; the same focused
        // flag also sets the border width and the container alpha below.
        val scale by animateFloatAsState(
            targetValue = if (focused.value) 1.12f else 1f,
            animationSpec = tween(150),
            label = "skip_scale",
        )
        // A click (D-pad centre or Enter on the focused button) seeks to the segment's end and
        // moves focus to afterSkipRequester.
        val skipOnClick =
            ActionHandler(visible, player, scope, afterSkipRequester, 2)
        // Scale comes first, so the border and the button drawn by later modifiers are scaled with
        // it. The requester is attached before focusProperties and onFocusChanged, so those apply
        // to the node that focusRequester moves focus to.
        val rootMod =
            Modifier
                .scale(scale)
                .focusRequester(focusRequester)
        // Directional focus links to upRequester and leftRequester are set through
        // FocusLinksSetter in mode 4.
        val linkedMod =
            rootMod.focusProperties(
                scope = FocusLinksSetter(upRequester, leftRequester, 4),
            )
        val focusTrackedMod =
            linkedMod.onFocusChanged { focused.value = it.isFocused }
        // Width is 0 dp when unfocused, so no border shows until focus arrives.
        val borderedMod =
            focusTrackedMod.border(
                width = if (focused.value) 2.5.dp else 0.dp,
                color = Color.White,
                shape = RoundedCornerShape(8.dp),
            )
        androidx.compose.material3.Button(
            onClick = skipOnClick,
            modifier = borderedMod,
            shape = RoundedCornerShape(8.dp),
            colors =
                ButtonDefaults.buttonColors(
                    containerColor =
                        if (focused.value) {
                            Color(0xFF7F13EC)
                        } else {
                            Color(0xFF7F13EC).copy(alpha = 0.5f)
                        },
                ),
        ) {
            PlayNextButtonContent(label)
        }
    }
}
