/*
 * Holds lists of icons keyed by category name, one list per map entry.
 */
package com.galbenix.app

data class NetflixIconsContainer(
    val categories: Map<String, List<NetflixIcon>>
)
