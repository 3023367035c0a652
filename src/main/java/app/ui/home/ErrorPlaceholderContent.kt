/*
 * Fills the error slot of a subcomposed async image: whatever the failure, it shows TitleFallback
 * with the item's displayTitle in place of the picture.
 */
package app.ui.home

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.galbenix.app.data.models.TmdbItem

class ErrorPlaceholderContent(
    private val item: TmdbItem
) : @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Error) -> Unit {

    @Composable
    override fun invoke(scope: SubcomposeAsyncImageScope, state: AsyncImagePainter.State.Error) {
        TitleFallback(item.displayTitle)
    }
}
