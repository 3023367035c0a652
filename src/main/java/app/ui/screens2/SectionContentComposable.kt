/*
 * Wraps a SeriesScreen call, with its view model and two focus requesters, in a function object so
 * it can be passed where a composable () -> Unit is expected. The requesters are forwarded
 * unchanged.
 */
package app.ui.screens2

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import app.home.SeriesViewModel

internal class SectionContentComposable(
    private val mode: Int,
    private val state: SeriesViewModel,
    private val focusRequester: FocusRequester,
    private val nextFocusRequester: FocusRequester,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (mode) {
            0 -> SeriesScreen(
                state,
                focusRequester,
                nextFocusRequester,
            )
            else -> SeriesScreen(
                state,
                focusRequester,
                nextFocusRequester,
            )
        }
    }

}
