/*
 * Holds six stored lambdas for the player screen: five draw a vector icon with h0.r_2.b, and one
 * draws the text "Auto" with t1_2.b. Each icon lambda first reads a cached f1.f_2 from a field
 * (r4.a_2.d, n, h or f, or f0.a_2.a). When that field is null, it builds the vector from d0_2
 * paths through an f1.e_2 builder and stores the result back. It then draws the icon tinted s_2.f
 * at a fixed size with a content description. The skip test differs from the details lambdas: it
 * masks changed with 0xb and compares to 0x2.
 */
package com.torvelin.app

import androidx.compose.foundation.layout.d_2

import b1.s_2
import b1.u0_2

import f1.h0_2

import h.d0_2

import h0.t1_2

import j0.n_2
import j0.r_2

import r0.b_2

import s4.e_2

/**
 * Each field is created once, when the object first initializes. The integer passed to each b_2
 * differs per lambda.
 */
internal object `ComposableSingletons$VodPlayerActivityKt` {
    /**
     * Draws Filled.ArrowBack at 36f with description "Back", cached in r4.a_2.d.
     */
    internal val lambda_1: e_2 = b_2(785643204, { composer: n_2, changed: Int ->
        if ((changed and 0xb) == 0x2) {
            val impl: r_2 = composer as r_2
            if (impl.B()) {
                impl.P()
                return@b_2
            }
        }
        var arrowBackIcon: f1.f_2? = r4.a_2.d
        // Build the vector once and keep it in the shared cache
        if (arrowBackIcon == null) {
            // The builder gets the name and four 24f values. One path, closed by a single r(),
            // follows.
            val builder = f1.e_2("Filled.ArrowBack", 24f, 24f, 24f, 24f, 0L, 0, false, 96)
            var defaultFillType: Int = h0_2.a
            var solidColor: u0_2 = u0_2(s_2.b)
            var path: d0_2 = d0_2(9)
            path.F(20f, 11f)
            path.B(7.83f)
            path.E(5.59f, -5.59f)
            path.D(12f, 4f)
            path.E(-8f, 8f)
            path.E(8f, 8f)
            path.E(1.41f, -1.41f)
            path.D(7.83f, 13f)
            path.B(20f)
            path.M(-2f)
            path.r()
            // path.i carries the finished path nodes into the builder with the solid fill.
            // builder.b() is called once, after the path has been added.
            f1.e_2.a(builder, path.i, solidColor)
            arrowBackIcon = builder.b()
            // The result is stored only after b() returns, so a partly built vector is never
            // cached.
            r4.a_2.d = arrowBackIcon
        }
        var tint: Long = s_2.f
        // composer is passed straight through rather than the cast impl. The size 36f sits between
        // the 28f of the captions and settings icons and the 40f of the seek icons.
        h0.r_2.b(arrowBackIcon, "Back", d_2.h(v0.n_2.b, 36f), tint, composer, 3504, 0)
    }, false)

    /**
     * Draws Filled.Replay10 at 40f with description "-10s", cached in r4.a_2.n.
     */
    internal val lambda_2: e_2 = b_2(1356197653, { composer: n_2, changed: Int ->
        if ((changed and 0xb) == 0x2) {
            val impl: r_2 = composer as r_2
            if (impl.B()) {
                impl.P()
                return@b_2
            }
        }
        var replay10Icon: f1.f_2? = r4.a_2.n
        // Build the vector once and keep it in the shared cache
        if (replay10Icon == null) {
            // This vector is built from three separate d0_2 paths. Each is added to the builder in
            // turn with its own u0_2 wrapping the same colour.
            val builder = f1.e_2("Filled.Replay10", 24f, 24f, 24f, 24f, 0L, 0, false, 96)
            var defaultFillType: Int = h0_2.a
            // color is read once, so all three fills share one value.
            var color: Long = s_2.b
            var solidColor: u0_2 = u0_2(color)
            var path: d0_2 = d0_2(9)
            path.F(11.99f, 5f)
            path.L(1f)
            path.E(-5f, 5f)
            path.E(5f, 5f)
            path.L(7f)
            path.x(3.31f, 0f, 6f, 2.69f, 6f, 6f)
            path.J(-2.69f, 6f, -6f, 6f)
            path.J(-6f, -2.69f, -6f, -6f)
            path.C(-2f)
            path.x(0f, 4.42f, 3.58f, 8f, 8f, 8f)
            path.J(8f, -3.58f, 8f, -8f)
            path.I(16.41f, 5f, 11.99f, 5f)
            path.r()
            // The first path is added before path2 is created, so the builder receives the paths
            // in source order.
            f1.e_2.a(builder, path.i, solidColor)
            var solidColor2: u0_2 = u0_2(color)
            var path2: d0_2 = d0_2(9)
            path2.F(10.89f, 16f)
            path2.C(-0.85f)
            path2.M(-3.26f)
            path2.E(-1.01f, 0.31f)
            path2.M(-0.69f)
            path2.E(1.77f, -0.63f)
            path2.C(0.09f)
            path2.L(16f)
            path2.r()
            f1.e_2.a(builder, path2.i, solidColor2)
            var solidColor3: u0_2 = u0_2(color)
            // path3 holds two closed sub-figures, each started by F and ended by r() before the
            // next begins.
            var path3: d0_2 = d0_2(9)
            path3.F(15.17f, 14.24f)
            path3.x(0f, 0.32f, -0.03f, 0.6f, -0.1f, 0.82f)
            path3.J(-0.17f, 0.42f, -0.29f, 0.57f)
            path3.J(-0.28f, 0.26f, -0.45f, 0.33f)
            path3.J(-0.37f, 0.1f, -0.59f, 0.1f)
            path3.J(-0.41f, -0.03f, -0.59f, -0.1f)
            path3.J(-0.33f, -0.18f, -0.46f, -0.33f)
            path3.J(-0.23f, -0.34f, -0.3f, -0.57f)
            path3.J(-0.11f, -0.5f, -0.11f, -0.82f)
            path3.L(13.5f)
            path3.x(0f, -0.32f, 0.03f, -0.6f, 0.1f, -0.82f)
            path3.J(0.17f, -0.42f, 0.29f, -0.57f)
            path3.J(0.28f, -0.26f, 0.45f, -0.33f)
            path3.J(0.37f, -0.1f, 0.59f, -0.1f)
            path3.J(0.41f, 0.03f, 0.59f, 0.1f)
            path3.x(0.18f, 0.07f, 0.33f, 0.18f, 0.46f, 0.33f)
            path3.J(0.23f, 0.34f, 0.3f, 0.57f)
            path3.J(0.11f, 0.5f, 0.11f, 0.82f)
            path3.L(14.24f)
            path3.r()
            path3.F(14.32f, 13.38f)
            path3.x(0f, -0.19f, -0.01f, -0.35f, -0.04f, -0.48f)
            path3.J(-0.07f, -0.23f, -0.12f, -0.31f)
            path3.J(-0.11f, -0.14f, -0.19f, -0.17f)
            path3.J(-0.16f, -0.05f, -0.25f, -0.05f)
            path3.J(-0.18f, 0.02f, -0.25f, 0.05f)
            path3.J(-0.14f, 0.09f, -0.19f, 0.17f)
            path3.J(-0.09f, 0.18f, -0.12f, 0.31f)
            path3.J(-0.04f, 0.29f, -0.04f, 0.48f)
            path3.M(0.97f)
            path3.x(0f, 0.19f, 0.01f, 0.35f, 0.04f, 0.48f)
            path3.J(0.07f, 0.24f, 0.12f, 0.32f)
            path3.J(0.11f, 0.14f, 0.19f, 0.17f)
            path3.J(0.16f, 0.05f, 0.25f, 0.05f)
            path3.J(0.18f, -0.02f, 0.25f, -0.05f)
            path3.J(0.14f, -0.09f, 0.19f, -0.17f)
            path3.J(0.09f, -0.19f, 0.11f, -0.32f)
            path3.J(0.04f, -0.29f, 0.04f, -0.48f)
            path3.L(13.38f)
            path3.r()
            f1.e_2.a(builder, path3.i, solidColor3)
            // Stored in r4.a_2.n only after all three paths are in the builder.
            replay10Icon = builder.b()
            r4.a_2.n = replay10Icon
        }
        var tint: Long = s_2.f
        // Drawn at 40f, the same size as the forward icon, with description "-10s".
        h0.r_2.b(replay10Icon, "-10s", d_2.h(v0.n_2.b, 40f), tint, composer, 3504, 0)
    }, false)

    /**
     * Draws Filled.Forward10 at 40f with description "+10s", cached in r4.a_2.h. Like the replay
     * icon, it is built from three paths.
     */
    internal val lambda_3: e_2 = b_2(-977041011, { composer: n_2, changed: Int ->
        if ((changed and 0xb) == 0x2) {
            val impl: r_2 = composer as r_2
            if (impl.B()) {
                impl.P()
                return@b_2
            }
        }
        var forwardIcon: f1.f_2? = r4.a_2.h
        // Build the vector once and keep it in the shared cache
        if (forwardIcon == null) {
            // The three paths below share one colour value and are added in order: path, path2,
            // path3.
            val builder = f1.e_2("Filled.Forward10", 24f, 24f, 24f, 24f, 0L, 0, false, 96)
            var defaultFillType: Int = h0_2.a
            var color: Long = s_2.b
            var solidColor: u0_2 = u0_2(color)
            var path: d0_2 = d0_2(9)
            path.F(18f, 13f)
            path.x(0f, 3.31f, -2.69f, 6f, -6f, 6f)
            path.J(-6f, -2.69f, -6f, -6f)
            path.J(2.69f, -6f, 6f, -6f)
            path.M(4f)
            path.E(5f, -5f)
            path.E(-5f, -5f)
            path.M(4f)
            path.x(-4.42f, 0f, -8f, 3.58f, -8f, 8f)
            path.x(0f, 4.42f, 3.58f, 8f, 8f, 8f)
            path.J(8f, -3.58f, 8f, -8f)
            path.B(18f)
            path.r()
            f1.e_2.a(builder, path.i, solidColor)
            var solidColor2: u0_2 = u0_2(color)
            var path2: d0_2 = d0_2(9)
            path2.F(10.86f, 15.94f)
            path2.E(0f, -4.27f)
            path2.E(-0.09f, 0f)
            path2.E(-1.77f, 0.63f)
            path2.E(0f, 0.69f)
            path2.E(1.01f, -0.31f)
            path2.E(0f, 3.26f)
            path2.r()
            f1.e_2.a(builder, path2.i, solidColor2)
            var solidColor3: u0_2 = u0_2(color)
            var path3: d0_2 = d0_2(9)
            // path3 has two sub-figures, each opened by F and closed by r(), and is added as one
            // unit.
            path3.F(12.25f, 13.44f)
            path3.M(0.74f)
            path3.x(0f, 1.9f, 1.31f, 1.82f, 1.44f, 1.82f)
            path3.x(0.14f, 0f, 1.44f, 0.09f, 1.44f, -1.82f)
            path3.M(-0.74f)
            path3.x(0f, -1.9f, -1.31f, -1.82f, -1.44f, -1.82f)
            path3.w(13.55f, 11.62f, 12.25f, 11.53f, 12.25f, 13.44f)
            path3.r()
            path3.F(14.29f, 13.32f)
            path3.M(0.97f)
            path3.x(0f, 0.77f, -0.21f, 1.03f, -0.59f, 1.03f)
            path3.x(-0.38f, 0f, -0.6f, -0.26f, -0.6f, -1.03f)
            path3.M(-0.97f)
            path3.x(0f, -0.75f, 0.22f, -1.01f, 0.59f, -1.01f)
            path3.w(14.07f, 12.3f, 14.29f, 12.57f, 14.29f, 13.32f)
            path3.r()
            f1.e_2.a(builder, path3.i, solidColor3)
            forwardIcon = builder.b()
            // The cache is written only after all three paths are added.
            r4.a_2.h = forwardIcon
        }
        var tint: Long = s_2.f
        h0.r_2.b(forwardIcon, "+10s", d_2.h(v0.n_2.b, 40f), tint, composer, 3504, 0)
    }, false)

    /**
     * Draws Filled.ClosedCaption at 28f with description "Subtitles", cached in r4.a_2.f.
     */
    internal val lambda_4: e_2 = b_2(-1953661294, { composer: n_2, changed: Int ->
        if ((changed and 0xb) == 0x2) {
            val impl: r_2 = composer as r_2
            if (impl.B()) {
                impl.P()
                return@b_2
            }
        }
        var closedCaptionIcon: f1.f_2? = r4.a_2.f
        // Build the vector once and keep it in the shared cache
        if (closedCaptionIcon == null) {
            // A single path carries three sub-figures. Each starts with F and ends with r(), and
            // the whole path is added once.
            val builder = f1.e_2("Filled.ClosedCaption", 24f, 24f, 24f, 24f, 0L, 0, false, 96)
            var defaultFillType: Int = h0_2.a
            var solidColor: u0_2 = u0_2(s_2.b)
            var path: d0_2 = d0_2(9)
            path.F(19f, 4f)
            path.D(5f, 4f)
            path.x(-1.11f, 0f, -2f, 0.9f, -2f, 2f)
            path.M(12f)
            path.x(0f, 1.1f, 0.89f, 2f, 2f, 2f)
            path.C(14f)
            path.x(1.1f, 0f, 2f, -0.9f, 2f, -2f)
            path.D(21f, 6f)
            path.x(0f, -1.1f, -0.9f, -2f, -2f, -2f)
            path.r()
            path.F(11f, 11f)
            path.D(9.5f, 11f)
            path.M(-0.5f)
            path.C(-2f)
            path.M(3f)
            path.C(2f)
            path.D(9.5f, 13f)
            path.D(11f, 13f)
            path.M(1f)
            path.x(0f, 0.55f, -0.45f, 1f, -1f, 1f)
            path.D(7f, 15f)
            path.x(-0.55f, 0f, -1f, -0.45f, -1f, -1f)
            path.M(-4f)
            path.x(0f, -0.55f, 0.45f, -1f, 1f, -1f)
            path.C(3f)
            path.x(0.55f, 0f, 1f, 0.45f, 1f, 1f)
            path.M(1f)
            path.r()
            path.F(18f, 11f)
            path.C(-1.5f)
            path.M(-0.5f)
            path.C(-2f)
            path.M(3f)
            path.C(2f)
            path.D(16.5f, 13f)
            path.D(18f, 13f)
            path.M(1f)
            path.x(0f, 0.55f, -0.45f, 1f, -1f, 1f)
            path.C(-3f)
            path.x(-0.55f, 0f, -1f, -0.45f, -1f, -1f)
            path.M(-4f)
            path.x(0f, -0.55f, 0.45f, -1f, 1f, -1f)
            path.C(3f)
            path.x(0.55f, 0f, 1f, 0.45f, 1f, 1f)
            path.M(1f)
            path.r()
            f1.e_2.a(builder, path.i, solidColor)
            closedCaptionIcon = builder.b()
            r4.a_2.f = closedCaptionIcon
        }
        var tint: Long = s_2.f
        // 28f matches the settings icon.
        h0.r_2.b(closedCaptionIcon, "Subtitles", d_2.h(v0.n_2.b, 28f), tint, composer, 3504, 0)
    }, false)

    /**
     * Draws Outlined.Settings at 28f with description "Settings". Unlike the other icons, its
     * cache is f0.a_2.a rather than a field on r4.a_2.
     */
    internal val lambda_5: e_2 = b_2(540893449, { composer: n_2, changed: Int ->
        if ((changed and 0xb) == 0x2) {
            val impl: r_2 = composer as r_2
            if (impl.B()) {
                impl.P()
                return@b_2
            }
        }
        var settingsIcon: f1.f_2? = f0.a_2.a
        // Build the vector once and keep it in the shared cache
        if (settingsIcon == null) {
            // One path holds four sub-figures, each opened by F and closed by r(), all added with
            // a single solid fill.
            val builder = f1.e_2("Outlined.Settings", 24f, 24f, 24f, 24f, 0L, 0, false, 96)
            var defaultFillType: Int = h0_2.a
            var solidColor: u0_2 = u0_2(s_2.b)
            var path: d0_2 = d0_2(9)
            path.F(19.43f, 12.98f)
            path.x(0.04f, -0.32f, 0.07f, -0.64f, 0.07f, -0.98f)
            path.x(0f, -0.34f, -0.03f, -0.66f, -0.07f, -0.98f)
            path.E(2.11f, -1.65f)
            path.x(0.19f, -0.15f, 0.24f, -0.42f, 0.12f, -0.64f)
            path.E(-2f, -3.46f)
            path.x(-0.09f, -0.16f, -0.26f, -0.25f, -0.44f, -0.25f)
            path.x(-0.06f, 0f, -0.12f, 0.01f, -0.17f, 0.03f)
            path.E(-2.49f, 1f)
            path.x(-0.52f, -0.4f, -1.08f, -0.73f, -1.69f, -0.98f)
            path.E(-0.38f, -2.65f)
            path.w(14.46f, 2.18f, 14.25f, 2f, 14f, 2f)
            path.C(-4f)
            path.x(-0.25f, 0f, -0.46f, 0.18f, -0.49f, 0.42f)
            path.E(-0.38f, 2.65f)
            path.x(-0.61f, 0.25f, -1.17f, 0.59f, -1.69f, 0.98f)
            path.E(-2.49f, -1f)
            path.x(-0.06f, -0.02f, -0.12f, -0.03f, -0.18f, -0.03f)
            path.x(-0.17f, 0f, -0.34f, 0.09f, -0.43f, 0.25f)
            path.E(-2f, 3.46f)
            path.x(-0.13f, 0.22f, -0.07f, 0.49f, 0.12f, 0.64f)
            path.E(2.11f, 1.65f)
            path.x(-0.04f, 0.32f, -0.07f, 0.65f, -0.07f, 0.98f)
            path.x(0f, 0.33f, 0.03f, 0.66f, 0.07f, 0.98f)
            path.E(-2.11f, 1.65f)
            path.x(-0.19f, 0.15f, -0.24f, 0.42f, -0.12f, 0.64f)
            path.E(2f, 3.46f)
            path.x(0.09f, 0.16f, 0.26f, 0.25f, 0.44f, 0.25f)
            path.x(0.06f, 0f, 0.12f, -0.01f, 0.17f, -0.03f)
            path.E(2.49f, -1f)
            path.x(0.52f, 0.4f, 1.08f, 0.73f, 1.69f, 0.98f)
            path.E(0.38f, 2.65f)
            path.x(0.03f, 0.24f, 0.24f, 0.42f, 0.49f, 0.42f)
            path.C(4f)
            path.x(0.25f, 0f, 0.46f, -0.18f, 0.49f, -0.42f)
            path.E(0.38f, -2.65f)
            path.x(0.61f, -0.25f, 1.17f, -0.59f, 1.69f, -0.98f)
            path.E(2.49f, 1f)
            path.x(0.06f, 0.02f, 0.12f, 0.03f, 0.18f, 0.03f)
            path.x(0.17f, 0f, 0.34f, -0.09f, 0.43f, -0.25f)
            path.E(2f, -3.46f)
            path.x(0.12f, -0.22f, 0.07f, -0.49f, -0.12f, -0.64f)
            path.E(-2.11f, -1.65f)
            path.r()
            path.F(17.45f, 11.27f)
            path.x(0.04f, 0.31f, 0.05f, 0.52f, 0.05f, 0.73f)
            path.x(0f, 0.21f, -0.02f, 0.43f, -0.05f, 0.73f)
            path.E(-0.14f, 1.13f)
            path.E(0.89f, 0.7f)
            path.E(1.08f, 0.84f)
            path.E(-0.7f, 1.21f)
            path.E(-1.27f, -0.51f)
            path.E(-1.04f, -0.42f)
            path.E(-0.9f, 0.68f)
            path.x(-0.43f, 0.32f, -0.84f, 0.56f, -1.25f, 0.73f)
            path.E(-1.06f, 0.43f)
            path.E(-0.16f, 1.13f)
            path.E(-0.2f, 1.35f)
            path.C(-1.4f)
            path.E(-0.19f, -1.35f)
            path.E(-0.16f, -1.13f)
            path.E(-1.06f, -0.43f)
            path.x(-0.43f, -0.18f, -0.83f, -0.41f, -1.23f, -0.71f)
            path.E(-0.91f, -0.7f)
            path.E(-1.06f, 0.43f)
            path.E(-1.27f, 0.51f)
            path.E(-0.7f, -1.21f)
            path.E(1.08f, -0.84f)
            path.E(0.89f, -0.7f)
            path.E(-0.14f, -1.13f)
            path.x(-0.03f, -0.31f, -0.05f, -0.54f, -0.05f, -0.74f)
            path.J(0.02f, -0.43f, 0.05f, -0.73f)
            path.E(0.14f, -1.13f)
            path.E(-0.89f, -0.7f)
            path.E(-1.08f, -0.84f)
            path.E(0.7f, -1.21f)
            path.E(1.27f, 0.51f)
            path.E(1.04f, 0.42f)
            path.E(0.9f, -0.68f)
            path.x(0.43f, -0.32f, 0.84f, -0.56f, 1.25f, -0.73f)
            path.E(1.06f, -0.43f)
            path.E(0.16f, -1.13f)
            path.E(0.2f, -1.35f)
            path.C(1.39f)
            path.E(0.19f, 1.35f)
            path.E(0.16f, 1.13f)
            path.E(1.06f, 0.43f)
            path.x(0.43f, 0.18f, 0.83f, 0.41f, 1.23f, 0.71f)
            path.E(0.91f, 0.7f)
            path.E(1.06f, -0.43f)
            path.E(1.27f, -0.51f)
            path.E(0.7f, 1.21f)
            path.E(-1.07f, 0.85f)
            path.E(-0.89f, 0.7f)
            path.E(0.14f, 1.13f)
            path.r()
            path.F(12f, 8f)
            path.x(-2.21f, 0f, -4f, 1.79f, -4f, 4f)
            path.J(1.79f, 4f, 4f, 4f)
            path.J(4f, -1.79f, 4f, -4f)
            path.J(-1.79f, -4f, -4f, -4f)
            path.r()
            path.F(12f, 14f)
            path.x(-1.1f, 0f, -2f, -0.9f, -2f, -2f)
            path.J(0.9f, -2f, 2f, -2f)
            path.J(2f, 0.9f, 2f, 2f)
            path.J(-0.9f, 2f, -2f, 2f)
            path.r()
            f1.e_2.a(builder, path.i, solidColor)
            settingsIcon = builder.b()
            // Stored only after builder.b() returns.
            f0.a_2.a = settingsIcon
        }
        var tint: Long = s_2.f
        // Same tint and draw call as the other icons; composer is passed directly.
        h0.r_2.b(settingsIcon, "Settings", d_2.h(v0.n_2.b, 28f), tint, composer, 3504, 0)
    }, false)

    /**
     * Draws no icon. It emits the text "Auto" through t1_2.b with colour s_2.f, leaving every
     * other position null, zero or false.
     */
    internal val lambda_6: e_2 = b_2(-1728156524, { composer: n_2, changed: Int ->
        if ((changed and 0xb) == 0x2) {
            val impl: r_2 = composer as r_2
            if (impl.B()) {
                impl.P()
                return@b_2
            }
        }
        // The same change-flag skip as the icon lambdas runs before this. When it does not return,
        // the text is always emitted.
        var colorConstant: Int = s_2.k
        t1_2.b(
            "Auto",
            null,
            s_2.f,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            390,
            0,
            131066
        )
    }, false)
}
