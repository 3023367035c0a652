/*
 * Draws the PANORAMICA tab label as a composable function value that takes a ColumnScope. It reads
 * the shared selected-tab state on each composition and shows a purple underline only when that
 * state holds this tab's label. Writing "PANORAMICA" into the same state, as SelectPanoramicaTab
 * does, makes the next recomposition show the bar, and any other value shows an empty spacer
 * instead.
 */
package com.galbenix.app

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
import androidx.tv.material3.Text

import com.galbenix.app.ui.theme.PurplePrimary

internal class PanoramicaTabContent(
    private val selectedTab: MutableState<String>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp)
        ) {
            // The match is exact, case-sensitive string equality, so any other value, including
            // "ALTRE INFO", leaves this tab unmarked.
            val isSelected = selectedTab.value == "PANORAMICA"
            Text(
                text = "PANORAMICA",
                fontSize = 14.sp,
                fontWeight = FontWeight.ExtraBold,
                color = Color.White,
                modifier = Modifier.padding(bottom = 4.dp)
            )
            // Underline marks the selected tab; a same-height spacer keeps the layout stable otherwise
            if (isSelected) {
                // The bar is 40dp by 3dp and is clipped to 2dp rounded corners before the fill is
                // applied, so the purple background takes the rounded shape.
                Box(
                    modifier = Modifier
                        .width(40.dp)
                        .height(3.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(PurplePrimary)
                )
            } else {
                Spacer(modifier = Modifier.height(3.dp))
            }
        }
    }
}
