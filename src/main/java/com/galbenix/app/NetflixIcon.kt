/*
 * Plain value holding an icon's name, category label and URL.
 */
package com.galbenix.app

data class NetflixIcon(
    val name: String,
    val category: String,
    val url: String
)
