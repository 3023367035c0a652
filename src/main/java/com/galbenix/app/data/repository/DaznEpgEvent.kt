/*
 * One schedule entry; every field is optional and defaults to null.
 */
package com.galbenix.app.data.repository

data class DaznEpgEvent(
    val title: String? = null,
    val image: String? = null,
    val channel: String? = null,
    val start: String? = null,
    val end: String? = null
)
