/*
 * Serves as a focus-properties block that points two D-pad directions at the two requesters, with
 * the pair of directions chosen by mode.
 */
package app.ui.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusLinksSetter(
    private val primaryRequester: FocusRequester,
    private val secondaryRequester: FocusRequester,
    private val mode: Int
) : (FocusProperties) -> Unit {
    override operator fun invoke(properties: FocusProperties) {
        // Mode 0 sets down and right, 1 sets down and left, 2 sets up and down, and 3 sets up and
        // right; any other value sets up and left. The primary requester always takes the first
        // direction and the secondary the second.
        when (mode) {
            0 -> {
                properties.down = primaryRequester
                properties.right = secondaryRequester
            }
            1 -> {
                properties.down = primaryRequester
                properties.left = secondaryRequester
            }
            2 -> {
                properties.up = primaryRequester
                properties.down = secondaryRequester
            }
            3 -> {
                properties.up = primaryRequester
                properties.right = secondaryRequester
            }
            else -> {
                properties.up = primaryRequester
                properties.left = secondaryRequester
            }
        }
    }
}
