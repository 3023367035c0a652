/*
 * Draws one replay tile as a TV Card with its name underneath, and routes the card's click, focus
 * gain and an optional Up interception to the caller. Both the selected flag and focus map to the
 * same 2 dp white border.
 */
package app.ui.screens2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text
import com.galbenix.app.data.repository.SerieATile

/**
 * A 16:9 replay tile with its name below. A click runs onClick, then onSelect; Up runs onUp when
 * one is given. A selected tile (its playback is starting) keeps a white border.
 */
@Composable
internal fun SerieATileCard(
    tile: SerieATile,
    selected: Boolean,
    onClick: () -> Unit = {},
    onFocus: () -> Unit = {},
    onSelect: (() -> Unit)? = null,
    onUp: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    tileModifier: Modifier = Modifier,
) {
    // One shape is shared by the card and its border, so the outline follows the rounded corners.
    val shape = RoundedCornerShape(8.dp)
    val white = Border(BorderStroke(2.dp, Color.White), shape)
    // Fixed 240 dp width; with the 16:9 ratio the tile is 135 dp tall.
    Column(modifier = modifier.width(240.dp)) {
        // tileModifier goes on the Card and modifier on the outer Column, so a focus requester can
        // be attached to the tile itself.
        Card(
            onClick = { onClick(); onSelect?.invoke() },
            modifier = tileModifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .onFocusChanged { if (it.isFocused) onFocus() }
                .onPreviewKeyEvent { event ->
                    val up = onUp != null && event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp
                    // Only a DirectionUp key-down is consumed, and only when onUp is present.
                    // Returning true stops the default upward focus move; key-up events and every
                    // other key pass on to normal handling.
                    if (up) onUp?.invoke()
                    up
                },
            shape = CardDefaults.shape(shape = shape),
            colors = CardDefaults.colors(containerColor = Color(0xFF1A1A1A)),
            scale = CardDefaults.scale(focusedScale = 1.05f),
            border = CardDefaults.border(border = if (selected) white else null, focusedBorder = white),
            content = { SerieATileCardContent(tile)(this) },
        )
        // The name is limited to one line, so every tile in a row keeps the same height.
        Text(
            text = tile.name,
            color = Color.White,
            fontSize = 14.sp,
            maxLines = 1,
            modifier = Modifier.padding(top = 6.dp),
        )
    }
}
