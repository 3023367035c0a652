package com.galbenix.app

/**
 * Every index maps to 150; the argument is ignored.
 */
object ProfileSizeFunction : ((Int) -> Int) {
    override fun invoke(i: Int): Int = 150
}
