package app.ui

import androidx.compose.runtime.MutableState

class SelectionHandler(
    private val selection: MutableState<MatchMode?>,
    private val detail: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Kind 0 expects a MatchMode; any other kind expects a String. Unknown strings change
        // neither state.
        when (kind) {
            0 -> {
                val mode = p1 as MatchMode
                selection.value = null
                detail.value = mode
            }
            else -> when (p1 as String) {
                "serie_a_replays" -> selection.value = MatchMode.SerieAReplay
                "serie_b_live" -> {
                    detail.value = "Serie B"
                    selection.value = MatchMode.Live
                }
            }
        }
    }
}
