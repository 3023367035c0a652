/*
 * One guide entry with start and end as raw strings; image, description, category nullable.
 */
package com.galbenix.app.data.models

data class EpgProgram(
        val title: String,
        val image: String?,
        val channel: String,
        val start: String,
        val end: String,
        val description: String?,
        val category: String?
)
