/*
 * Callback that writes two shared MutableState holders from one argument, and reads that argument
 * according to the kind fixed at construction.
 */
package app.ui

import androidx.compose.runtime.MutableState

class SelectionHandler(
    private val selection: MutableState<MainTab?>,
    private val detail: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Kind 0 expects a MainTab; any other kind expects a String. Unknown strings change
        // neither state.
        when (kind) {
            0 -> {
                val tab = p1 as MainTab
                // Kind 0 clears selection and stores the tab itself in detail, so detail holds a
                // MainTab here but a String in the Serie B branch.
                selection.value = null
                detail.value = tab
            }
            else -> when (p1 as String) {
                "serie_a_replays" -> selection.value = MainTab.SerieAReplay
                "serie_b_live" -> {
                    detail.value = "Serie B"
                    selection.value = MainTab.Live
                }
            }
        }
    }
}
