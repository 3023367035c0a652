/*
 * Shows the banner only when its count is above zero (null info counts as zero), then hides it
 * again after 6000 ms.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class AutoHideCoroutine(
    private val info: BannerInfo?,
    private val visible: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        if ((info?.count ?: 0) > 0) {
            visible.value = true
            delay(6000)
            visible.value = false
        }
    }
}
