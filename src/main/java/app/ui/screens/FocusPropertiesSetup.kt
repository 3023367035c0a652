/*
 * Supplies focus properties for a composable: up and left targets are fixed, and a right target is
 * enabled only while an intro segment is present.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import com.galbenix.app.data.models.IntroSegment

class FocusPropertiesSetup(
    private val upRequester: FocusRequester,
    private val leftRequester: FocusRequester,
    private val rightRequester: FocusRequester,
    private val introSegmentState: MutableState<IntroSegment?>
) : (FocusProperties) -> Unit {
    override fun invoke(properties: FocusProperties) {
        properties.up = upRequester
        properties.left = leftRequester
        // FocusRequester.Default leaves right-navigation to the framework's normal focus search
        // when no intro segment is set.
        properties.right = if (introSegmentState.value != null) rightRequester else FocusRequester.Default
    }
}
