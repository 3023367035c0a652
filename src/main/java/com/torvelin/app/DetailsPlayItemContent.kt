/*
 * Builds one horizontal row of action buttons for a details screen item, drawn when invoke is
 * called with an item scope, a composer and change bits. The first button's label and click
 * handler depend on isSeries and on the saved progress values. A second button is added only when
 * some progress exists. A favorite button always ends the row and takes its colors from
 * isFavoriteState. Every click handler is a new object built on each call and receives the
 * constructor's state holders, scope and services.
 */
package com.torvelin.app

import android.content.Context

import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.d_2

import b0.x0_2

import b1.s_2

import b5.w_2

import com.torvelin.app.data.SessionManager
import com.torvelin.app.data.models.TmdbItem
import com.torvelin.app.data.repository.AuthRepository
import com.torvelin.app.data.repository.ContinueItem
import com.torvelin.app.data.repository.VixsrcService
import com.torvelin.app.ui.theme.ColorKt

import j0.e_2
import j0.f1_2
import j0.h1_2
import j0.n_2
import j0.o2_2
import j0.r_2

import kotlin.jvm.internal.l_2

import s4.f_2

import t3.t_2

import v.i_2
import v.n0_2

import v0.b_2

/**
 * The state holders are read here only through DetailsScreen$lambda$21 and
 * DetailsScreen$lambda$26. Otherwise they are passed unchanged to the click handlers, so the
 * handlers and this row share the same instances.
 */
internal class DetailsPlayItemContent(
    private val isSeries: Boolean,
    private val savedProgress: Long,
    private val item: TmdbItem,
    private val scope: w_2,
    private val context: Context,
    private val extractingState: h1_2<Boolean>,
    private val vixsrc: VixsrcService,
    private val selectedSeasonState: f1_2,
    private val savedProgressItemState: h1_2<ContinueItem?>,
    private val session: SessionManager,
    private val authRepo: AuthRepository,
    private val isFavoriteState: h1_2<Boolean>
) : l_2(3), f_2<t_2, n_2, Int, g4.n_2> {
    override fun invoke(itemScope: t_2, composer: n_2, changed: Int): g4.n_2 {
        // If the change bits masked with 81 equal 16 and the composer's B() returns true, P() is
        // called and nothing is drawn. Any other bit pattern always draws the full row.
        if ((changed and 81) == 16) {
            val skipComposer = composer as r_2
            if (skipComposer.B()) {
                skipComposer.P()
                return g4.n_2.a
            }
        }
        val verticalAlignment = b_2.p
        val modifierBase = v0.n_2.b
        val horizontalPadding = 56f
        // horizontalPadding fills two slots of the c_2.n call and 24f fills the fourth, so editing
        // the variable changes both of those slots together.
        val modifier = c_2.n(modifierBase, horizontalPadding, 0.0f, horizontalPadding, 24f, 2)
        val composerImpl = composer as r_2
        // Row holding the play/continue, reset and favorite buttons
        composerImpl.U(693286680)
        val rowMeasurePolicy = n0_2.a(i_2.a, verticalAlignment, composerImpl)
        composerImpl.U(-1323940314)
        val compositeKeyHash = composerImpl.P
        val localMap = composerImpl.p()
        val factory = q1.i_2.b
        val skippableUpdate = androidx.compose.ui.layout.a_2.h(modifier)
        // If the composer's a field is not an e_2, x0_2.d0() runs and a NullPointerException is
        // thrown before any child is added.
        if (composerImpl.a !is e_2) {
            x0_2.d0()
            throw NullPointerException()
        }
        composerImpl.X()
        // O decides the path: o(factory) when it is set, j0() otherwise, so factory is used only
        // on the first path.
        if (composerImpl.O) {
            composerImpl.o(factory)
        } else {
            composerImpl.j0()
        }
        x0_2.t0(composerImpl, rowMeasurePolicy, q1.i_2.e)
        x0_2.t0(composerImpl, localMap, q1.i_2.d)
        val setCompositeKeyHash = q1.i_2.f
        // The hash setter runs when O is set or when r4.a_2.n finds that the value from K()
        // differs from compositeKeyHash.
        if (composerImpl.O || !r4.a_2.n(composerImpl.K(), compositeKeyHash)) {
            androidx.activity.b_2.r(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        q.n_2.i(0, skippableUpdate, o2_2(composerImpl), composerImpl, 2058660585)
        if (!isSeries) {
            composerImpl.U(-2099747906)
            // The comparison is strictly greater than 10000, so a savedProgress of 12000 gives
            // "CONTINUA" and exactly 10000 still gives "RIPRODUCI".
            val progressPct2 = if (savedProgress > 10000L) "CONTINUA" else "RIPRODUCI"
            val onClick = `DetailsActivityKt$DetailsScreen$4$1$4$1$1`(
                item, scope, context, extractingState, vixsrc, selectedSeasonState, savedProgress, savedProgressItemState
            )
            // Both branches build this same modifier from 40f and 180f, so the first button keeps
            // one size whether or not the item is a series.
            val buttonModifier = d_2.k(d_2.d(modifierBase, 40f), 180f)
            val cornerRadius = 8f
            f0.a_2.c(
                onClick,
                buttonModifier,
                null,
                u3.e_2.d(a0.g_2.a(cornerRadius), 6),
                u3.e_2.b(ColorKt.getPurplePrimary(), 0L, ColorKt.getPurpleLight(), 0L, composerImpl, 390, 58),
                u3.e_2.c(1.05f, 5),
                u3.e_2.a(null, u3.b_2(androidx.compose.foundation.a_2.a(s_2.f, 2f), a0.g_2.a(cornerRadius)), composerImpl, 5),
                null,
                null,
                x0_2.P(composerImpl, -1574711881, `DetailsActivityKt$DetailsScreen$4$1$4$1$2`(progressPct2)),
                composerImpl,
                805306416,
                388
            )
            composerImpl.t(false)
        } else {
            composerImpl.U(-2099745945)
            // Resume from the saved episode, or start at S1:E1
            val currentSeason = (DetailsActivityKt.`DetailsScreen$lambda$26`(savedProgressItemState)?.season_number) ?: 1
            val currentEp = (DetailsActivityKt.`DetailsScreen$lambda$26`(savedProgressItemState)?.episode_number) ?: 1
            // The null check is separate from the fallbacks above, so a saved item with null
            // season and episode gives a "CONTINUA" label built with 1 and 1.
            val progressPct = if (DetailsActivityKt.`DetailsScreen$lambda$26`(savedProgressItemState) != null) {
                q.n_2.g("CONTINUA S", currentSeason, ":E", currentEp)
            } else "RIPRODUCI S1:E1"
            // The handler gets the same currentSeason and currentEp that built the label, so the
            // label and the click use one episode.
            val onClick = `DetailsActivityKt$DetailsScreen$4$1$4$1$3`(
                item, currentSeason, currentEp, scope, context, extractingState, vixsrc, selectedSeasonState,
                savedProgress, savedProgressItemState
            )
            val buttonModifier = d_2.k(d_2.d(modifierBase, 40f), 180f)
            val cornerRadius = 8f
            f0.a_2.c(
                onClick,
                buttonModifier,
                null,
                u3.e_2.d(a0.g_2.a(cornerRadius), 6),
                u3.e_2.b(ColorKt.getPurplePrimary(), 0L, ColorKt.getPurpleLight(), 0L, composerImpl, 390, 58),
                u3.e_2.c(1.05f, 5),
                u3.e_2.a(null, u3.b_2(androidx.compose.foundation.a_2.a(s_2.f, 2f), a0.g_2.a(cornerRadius)), composerImpl, 5),
                null,
                null,
                x0_2.P(composerImpl, -496683570, `DetailsActivityKt$DetailsScreen$4$1$4$1$4`(progressPct)),
                composerImpl,
                805306416,
                388
            )
            composerImpl.t(false)
        }
        // U(-2099743695) is called before the condition and its t(false) comes after it, so the
        // pair wraps the optional button whether or not it appears.
        composerImpl.U(-2099743695)
        // The thresholds differ: a movie with savedProgress 7000 shows this button while the first
        // button still reads "RIPRODUCI", because that one needs more than 10000.
        if (savedProgress > 5000L || DetailsActivityKt.`DetailsScreen$lambda$26`(savedProgressItemState) != null) {
            c_2.c(d_2.k(modifierBase, 12f), composerImpl)
            val onClick = `DetailsActivityKt$DetailsScreen$4$1$4$1$5`(
                isSeries, scope, vixsrc, context, item, savedProgressItemState
            )
            val buttonModifier = d_2.h(modifierBase, 40f)
            val cornerRadius = 8f
            val shape = u3.e_2.d(a0.g_2.a(cornerRadius), 6)
            val purplePrimary = ColorKt.getPurplePrimary()
            val white = s_2.f
            f0.a_2.c(
                onClick,
                buttonModifier,
                null,
                shape,
                u3.e_2.b(purplePrimary, white, ColorKt.getPurpleLight(), 0L, composerImpl, 438, 56),
                u3.e_2.c(1.05f, 5),
                u3.e_2.a(null, u3.b_2(androidx.compose.foundation.a_2.a(white, 2f), a0.g_2.a(cornerRadius)), composerImpl, 5),
                null,
                null,
                `ComposableSingletons$DetailsActivityKt`.INSTANCE.`getLambda_2$app_release`(),
                composerImpl,
                805306416,
                388
            )
        }
        composerImpl.t(false)
        c_2.c(d_2.k(modifierBase, 12f), composerImpl)
        val onClick = `DetailsActivityKt$DetailsScreen$4$1$4$1$6`(scope, session, authRepo, item, context, isFavoriteState)
        val buttonModifier = d_2.h(modifierBase, 40f)
        val cornerRadius = 8f
        val shape = u3.e_2.d(a0.g_2.a(cornerRadius), 6)
        // The favorite flag is read twice, once for each color slot. When it is true the slots get
        // PurplePrimary and PurpleLight; otherwise they get white passed through s_2.b with 0.1f
        // and 0.2f.
        val containerColor = if (DetailsActivityKt.`DetailsScreen$lambda$21`(isFavoriteState)) {
            ColorKt.getPurplePrimary()
        } else s_2.b(s_2.f, 0.1f)
        val white = s_2.f
        f0.a_2.c(
            onClick,
            buttonModifier,
            null,
            shape,
            u3.e_2.b(
                containerColor,
                white,
                if (DetailsActivityKt.`DetailsScreen$lambda$21`(isFavoriteState)) ColorKt.getPurpleLight() else s_2.b(white, 0.2f),
                0L,
                composerImpl,
                48,
                56
            ),
            u3.e_2.c(1.05f, 5),
            u3.e_2.a(null, u3.b_2(androidx.compose.foundation.a_2.a(white, 2f), a0.g_2.a(cornerRadius)), composerImpl, 5),
            null,
            null,
            `ComposableSingletons$DetailsActivityKt`.INSTANCE.`getLambda_3$app_release`(),
            composerImpl,
            805306416,
            388
        )
        // This closes the row after the favorite button, matching the U(693286680) and
        // U(-1323940314) calls made before the children.
        q.n_2.k(composerImpl, false, true, false, false)
        return g4.n_2.a
    }
}
