/*
 * Pairs a section title with its list of sport events.
 */
package com.galbenix.app.data.models

data class SportSection(
    val title: String,
    val events: List<SportEvent>
)
