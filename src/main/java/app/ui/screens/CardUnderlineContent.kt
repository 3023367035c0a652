/*
 * Draws the "PANORAMICA" tab label with an underline bar beneath it, and the bar appears only
 * while the shared selected-tab state holds exactly that string. The class keeps only that
 * MutableState. Its invoke is an extension on ColumnScope, so it runs inside a Column's content
 * and stacks a small centered column of label plus bar.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors
import androidx.tv.material3.Text

class CardUnderlineContent(
    private val selectedTab: MutableState<String>
) {
    @Composable
    fun ColumnScope.invoke() {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = "PANORAMICA", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold, modifier = Modifier.padding(bottom = 4.dp))
            // This is an exact, case-sensitive string match. Any other value, such as "ALTRE
            // INFO", takes the spacer branch.
            if (selectedTab.value == "PANORAMICA") {
                // The accent bar is 40.dp by 3.dp with 2.dp rounded corners.
                Box(modifier = Modifier.height(3.dp).width(40.dp).clip(RoundedCornerShape(2.dp)).background(AppColors.Accent))
            } else {
                // The spacer matches the bar's 3.dp height, so the label does not move vertically
                // when selection toggles the underline on or off.
                Spacer(modifier = Modifier.height(3.dp))
            }
        }
    }
}
