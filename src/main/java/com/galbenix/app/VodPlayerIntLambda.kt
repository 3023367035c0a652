/*
 * Returns 200 for every Int argument and ignores its input.
 */
package com.galbenix.app

internal object VodPlayerIntLambda : Function1<Int, Int> {
    override fun invoke(value: Int): Int {
        return 200
    }
}
