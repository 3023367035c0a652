/*
 * Shows a list of icon URLs as one row under a fixed title and passes the selected URL to the
 * click callback.
 */
package app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import coil.ImageLoader
import com.galbenix.app.NetflixIcon

@Composable
fun LazyItemScope.IconListItem(
    icons: List<String>,
    imageLoader: ImageLoader,
    onIconClick: (String) -> Unit,
) {
    val iconObjects = icons.map { NetflixIcon("", "", it) }
    IconRow(
        title          = "Cronologia",
        icons          = iconObjects.map { it.url },
        imageLoader    = imageLoader,
        onIconSelected = onIconClick,
    )
}
