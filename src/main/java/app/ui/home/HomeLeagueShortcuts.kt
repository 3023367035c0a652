/*
 * Draws one row of shortcut cards from the leagues list, each showing LeagueShortcutContent and
 * passing its LeagueShortcut to onLeagueClick. When enabled and at least one vertical callback is
 * given, the row cancels the matching default up/down focus moves, and each card's key handler
 * calls onMoveUp or onMoveDown instead, so the caller decides where focus goes. When disabled, the
 * cards cannot take focus, do not scale, and ignore clicks.
 */
package app.ui.home

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import com.galbenix.app.R

/**
 * Order matters, because only the first entry's card can carry the focusRequester; the third value
 * in each entry travels inside the LeagueShortcut handed to onLeagueClick.
 */
val leagues = listOf(
    LeagueShortcut("Serie A Enilive", R.drawable.serie_a_enilive, "serie_a_replays"),
    LeagueShortcut("Serie BKT", R.drawable.serie_bkt, "serie_b_live"),
)

@Composable
fun HomeLeagueShortcuts(
    padding: Dp,
    enabled: Boolean,
    focusRequester: FocusRequester? = null,
    onMoveUp: (() -> Unit)? = null,
    onMoveDown: (() -> Unit)? = null,
    onLeagueClick: (LeagueShortcut) -> Unit = {},
) {
    val shape = RoundedCornerShape(10.dp)
    val focusModifier = Modifier
        .fillMaxWidth()
        .padding(start = padding, end = 48.dp, top = 4.dp, bottom = 6.dp)
        .then(
            if (enabled && (onMoveUp != null || onMoveDown != null)) {
                Modifier.focusProperties {
                    // Only directions that have a callback are cancelled, so if only onMoveDown is
                    // given, Up still follows normal focus search.
                    if (onMoveUp != null) up = FocusRequester.Cancel
                    if (onMoveDown != null) down = FocusRequester.Cancel
                }
            } else {
                Modifier
            }
        )

    Row(
        modifier = focusModifier,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leagues.forEachIndexed { index, league ->
            val interactionModifier = if (enabled && (onMoveUp != null || onMoveDown != null)) {
                // Only KeyDown is handled; key-up events and other keys return false and pass on
                // to the card.
                Modifier.onPreviewKeyEvent { event ->
                    if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                    when (event.key) {
                        Key.DirectionUp -> {
                            onMoveUp?.invoke()
                            // The key is consumed only when a callback exists, so without onMoveUp
                            // the Up press is left to default handling.
                            onMoveUp != null
                        }

                        Key.DirectionDown -> {
                            onMoveDown?.invoke()
                            onMoveDown != null
                        }

                        else -> false
                    }
                }
            } else {
                Modifier
            }
            // Clicks are ignored while disabled, alongside canFocus being false. The requester
            // attaches only to the card at index 0, and only when enabled, so a disabled row never
            // carries it.
            Card(
                onClick = { if (enabled) onLeagueClick(league) },
                modifier = Modifier
                    .focusProperties { canFocus = enabled }
                    .then(if (enabled && index == 0 && focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
                    .then(interactionModifier),
                shape = CardDefaults.shape(shape = shape),
                scale = CardDefaults.scale(focusedScale = if (enabled) 1.06f else 1f),
                colors = CardDefaults.colors(
                    containerColor = Color(0xFF1A1A1A),
                    focusedContainerColor = Color(0xFF2A2A2A),
                ),
                border = CardDefaults.border(
                    focusedBorder = Border(
                        border = BorderStroke(2.dp, MaterialTheme.colorScheme.primary),
                        shape = shape,
                    ),
                ),
            ) {
                LeagueShortcutContent(shortcut = league)
            }
        }
    }
}
