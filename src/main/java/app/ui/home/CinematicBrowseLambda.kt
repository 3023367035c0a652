/*
 * Holds the arguments of one ContentRow call so Compose can run that row again later, with a fresh
 * Composer, from the stored values alone.
 */
package app.ui.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester
import com.galbenix.app.data.models.TmdbItem

// Ricompone ContentRow con gli argomenti memorizzati
class CinematicBrowseLambda(
    private val title: String,
    private val genres: List<String>,
    private val scale: Float,
    private val hasBackdrop: Boolean,
    private val autoFocus: Boolean,
    private val showMeta: Boolean,
    private val enabled: Boolean,
    private val focusRequester: FocusRequester,
    private val onClick: (TmdbItem) -> Unit,
    private val onFocus: () -> Unit,
    private val onLongPress: () -> Unit,
    private val onDismiss: () -> Unit,
    private val changedBits: Int,
    private val changedBits2: Int,
    private val defaultFlags: Int,
    private val mode: Int,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        // The changed value given to invoke is not forwarded: the first stored flag word gets its
        // lowest bit set before updateChangedFlags, the second goes through updateChangedFlags as
        // is, and defaultFlags passes through untouched.
        return ContentRow(title, genres, scale, hasBackdrop, autoFocus, showMeta, enabled, focusRequester, onClick, onFocus, onLongPress, onDismiss, composer, updateChangedFlags(changedBits or 1), updateChangedFlags(changedBits2), defaultFlags)
    }

}
