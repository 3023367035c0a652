/*
 * Holds the event list, which defaults to empty but may be null.
 */
package com.galbenix.app.data.repository

data class DaznEpgResponse(
    val events: List<DaznEpgEvent>? = emptyList()
)
