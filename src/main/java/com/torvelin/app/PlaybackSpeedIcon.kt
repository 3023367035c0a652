/*
 * Draws the playback speed icon, built once from two filled paths into a single image and kept in
 * f0.a_2.b. Its tint reflects the shared playbackSpeed state, which PlaybackSpeedOnClick updates.
 * Reading that state here means each speed change leads to a redraw with the matching tint.
 */
package com.torvelin.app

import androidx.compose.foundation.layout.d_2
import androidx.compose.runtime.MutableFloatState
import b1.s_2
import b1.u0_2
import f1.h0_2
import f1.i_2
import h.d0_2
import j0.n_2
import j0.r_2
import java.util.ArrayList

internal class PlaybackSpeedIcon(private val playbackSpeed: MutableFloatState) : Function2<n_2, Int, Unit> {
    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    override fun invoke(composer: n_2, changed: Int) {
        // When the change flags masked with 0x0b equal 0x02 and B() returns true, P() is called
        // and nothing is drawn or cached.
        if ((changed and 0x0b) == 0x02 && (composer as r_2).B()) {
            composer.P()
            return
        }

        var icon = f0.a_2.b
        // Builds and caches the speed icon on first use
        if (icon == null) {
            val builder = f1.e_2("Outlined.Speed", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fillType = h0_2.a
            val black = s_2.b
            val fill = u0_2(black)
            val path = d0_2(9)
            // Outer shape of the icon; its path points are handed to the builder with their own
            // fill before the needle is added.
            path.F(20.38f, 8.57f)
            path.E(-1.23f, 1.85f)
            path.q(8.0f, 8.0f, true, -0.22f, 7.58f)
            path.B(5.07f)
            (path.i as ArrayList<Any?>).add(i_2(8.0f, 8.0f, 0.0f, false, true, 15.58f, 6.85f))
            path.E(1.85f, -1.23f)
            (path.i as ArrayList<Any?>).add(i_2(10.0f, 10.0f, 0.0f, false, false, 3.35f, 19.0f))
            path.q(2.0f, 2.0f, false, 1.72f, 1.0f)
            path.C(13.85f)
            path.q(2.0f, 2.0f, false, 1.74f, -1.0f)
            path.q(10.0f, 10.0f, false, -0.27f, -10.44f)
            path.r()
            f1.e_2.a(builder, path.i as ArrayList<Any?>, fill)
            // The needle gets a separate fill made from the same s_2.b value, so the builder holds
            // two paths.
            val needleFill = u0_2(black)
            val needlePath = d0_2(9)
            needlePath.F(10.59f, 15.41f)
            needlePath.q(2.0f, 2.0f, false, 2.83f, 0.0f)
            needlePath.E(5.66f, -8.49f)
            needlePath.E(-8.49f, 5.66f)
            needlePath.q(2.0f, 2.0f, false, 0.0f, 2.83f)
            needlePath.r()
            f1.e_2.a(builder, needlePath.i as ArrayList<Any?>, needleFill)
            icon = builder.b()
            // Cached in the shared field so later calls skip both path builds.
            f0.a_2.b = icon
        }

        h0.r_2.b(
            icon,
            "Speed",
            d_2.h(v0.n_2.b, 28F),
            playbackSpeed.floatValue.let { speed ->
                if (speed != 1.0f) androidx.compose.ui.graphics.a_2.e(4286518252) else s_2.f
            },
            composer, 0x01b0, 0x00
        )
    }


}
