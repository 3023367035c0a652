/*
 * Click handler that selects a season by writing its number into the shared selected-season state.
 */
package com.galbenix.app

import androidx.compose.runtime.MutableIntState

import com.galbenix.app.data.models.TvSeason

class SeasonSelectAction(private val season: TvSeason,
                         private val selectedSeason: MutableIntState) : Function0<Unit> {
    override fun invoke() {
        selectedSeason.intValue = season.seasonNumber
    }
}
