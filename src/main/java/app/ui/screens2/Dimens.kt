package app.ui.screens2

import androidx.compose.ui.unit.dp

/**
 * Keep posterWidth equal to PosterCard's width so layouts sized from it line up.
 */
object Dimens {
    /** Width of a portrait poster card (PosterCard is 140dp wide). */
    val posterWidth = 140.dp
}
