/*
 * Lays out one sidebar entry as a row with an optional icon and a single-line label, both tinted
 * from a shared color state. The label gets a graphics layer block built from three float states.
 * That block is remembered per set of State objects, so it is recreated only when those objects
 * change, not when their values do.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.player.compose.DashProtectionLambda
import app.ui.tv.Text
import app.ui.tv.ToggleAction

/**
 * contentAlpha carries a Color, which is read as both the icon tint and the label color.
 */
@Composable
private fun BoxScope.SidebarNavItemContent(
    item: SidebarItem,
    shimmerStartX: State<Float>,
    shimmerOpacity: State<Float>,
    maxOpacity: State<Float>,
    contentAlpha: State<Color>
) {
    // Children start at the left edge and are centered vertically in the full box height.
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon
        if (item.iconRes != null) {
            // iconRes wins when both sources are set. With neither, no icon is drawn and the label
            // starts 16 dp from the row edge.
            ToggleAction(
                painter = painterResource(item.iconRes),
                contentDescription = item.label,
                modifier = Modifier.padding(start = 20.dp).size(20.dp),
                tint = contentAlpha.value
            )
        } else if (item.imageVector != null) {
            ToggleAction(
                imageVector = item.imageVector,
                contentDescription = item.label,
                modifier = Modifier.padding(start = 20.dp).size(20.dp),
                tint = contentAlpha.value
            )
        }
        // With softWrap off and Visible overflow, the label stays on one line and any excess is
        // drawn past its bounds instead of being cut.
        Text(
            text = item.label,
            modifier = Modifier.padding(start = 16.dp).graphicsLayer(
                remember(shimmerStartX, shimmerOpacity, maxOpacity) {
                    DashProtectionLambda(
                        shimmerStartX,
                        shimmerOpacity,
                        maxOpacity,
                        7
                    )
                }
            ),
            color = contentAlpha.value,
            fontSize = 13.sp,
            softWrap = false,
            maxLines = 1,
            overflow = TextOverflow.Visible
        )
    }
}
