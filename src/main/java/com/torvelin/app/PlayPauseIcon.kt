/*
 * Draws the play/pause icon, choosing the image from the shared isPlaying state each time it runs.
 * While playing, it uses an image built once from a path and kept in r4.a_2.j. Otherwise it takes
 * the image from r4.a_2.j0(). The chosen image goes to h0.r_2.b with a fixed description and a 48
 * size.
 */
package com.torvelin.app

import androidx.compose.foundation.layout.d_2
import androidx.compose.runtime.MutableState
import b1.s_2
import b1.u0_2
import f1.f_2
import f1.h0_2
import h.d0_2
import j0.n_2
import j0.r_2
import java.util.ArrayList

internal class PlayPauseIcon(private val isPlaying: MutableState<Boolean>) : Function2<n_2, Int, Unit> {
    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    override fun invoke(composer: n_2, changed: Int) {
        // When the change flags masked with 0x0b equal 0x02 and the composer's B() returns true,
        // P() is called and the method returns. On that pass no image is chosen, built or cached.
        if ((changed and 0x0b) == 0x02 && (composer as r_2).B()) {
            composer.P()
            return
        }

        val icon: f_2
        // isPlaying is read on every call, so the icon follows whatever value the shared state
        // holds at that moment.
        if (isPlaying.value) {
            var pause = r4.a_2.j
            // Builds and caches the pause icon on first use
            if (pause == null) {
                val builder = f1.e_2("Filled.Pause", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val fillType = h0_2.a
                val fill = u0_2(s_2.b)
                val path = d0_2(9)
                path.F(6.0f, 19.0f)
                path.C(4.0f)
                path.D(10.0f, 5.0f)
                path.D(6.0f, 5.0f)
                path.M(14.0f)
                path.r()
                path.F(14.0f, 5.0f)
                path.M(14.0f)
                path.C(4.0f)
                path.D(18.0f, 5.0f)
                path.C(-4.0f)
                path.r()
                f1.e_2.a(builder, path.i as ArrayList<Any?>, fill)
                pause = builder.b()
                // Storing the result in the shared field lets every later call reuse the same
                // image instead of rebuilding the path.
                r4.a_2.j = pause
            }
            icon = pause
        } else {
            icon = r4.a_2.j0()
        }

        // The same size, description and trailing arguments are used for both images, so only the
        // image differs between the two states.
        h0.r_2.b(
            icon,
            "Play/Pause",
            d_2.h(v0.n_2.b, 48F),
            s_2.f,
            composer, 3504, 0
        )
    }


}
