package com.galbenix.app

/**
 * The vertical slide offset of the profile panels: always 150 px; the full height is ignored.
 */
object ProfileSlideOffset : ((Int) -> Int) {
    /**
     * A constant 150 px, so a panel shorter than that slides farther than its own height.
     */
    override fun invoke(fullHeight: Int): Int = 150
}
