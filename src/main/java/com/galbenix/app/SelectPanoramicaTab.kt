/*
 * Selects the PANORAMICA tab by writing its exact label into shared state.
 */
package com.galbenix.app

import androidx.compose.runtime.MutableState

internal class SelectPanoramicaTab(private val selectedTab: MutableState<String>) : () -> Unit {
    override fun invoke() {
        selectedTab.value = "PANORAMICA"
    }
}
