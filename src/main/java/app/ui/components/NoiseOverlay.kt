/*
 * Draws a faint film-grain layer. It builds a single 128-pixel noise bitmap once, converts it to
 * an ImageBitmap, and tiles it over the whole canvas at the given opacity.
 */
package app.ui.components

import android.graphics.Bitmap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlin.random.Random

/**
 * Film grain overlay
 * Uses a static, pre-generated noise texture.
 */
@Composable
fun NoiseOverlay(
    modifier: Modifier = Modifier,
    opacity: Float = 0.018f
) {
    val noiseBitmap = remember {
        val size = 128
        val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ALPHA_8)
        val pixels = IntArray(size * size)
        // A fixed seed makes the grain pattern identical every time the bitmap is built.
        val random = Random(seed = 42)
        for (i in pixels.indices) {
            val v = random.nextInt(256)
            pixels[i] = (v shl 24) // ALPHA_8: black with varying alpha
        }
        // A row stride equal to the width lets the flat array fill the whole 128 by 128 bitmap in
        // one call.
        bmp.setPixels(pixels, 0, size, 0, 0, size, size)
        bmp
    }

    // Keyed on the remembered bitmap, so the conversion runs only once.
    val imageBitmap = remember(noiseBitmap) { noiseBitmap.asImageBitmap() }

    Canvas(modifier = modifier.fillMaxSize()) {
        val blockSize = 128f
        // One extra tile per axis covers any remainder. For example, a 1000-pixel width gives 7
        // plus 1 tiles, which reach 1024 pixels.
        for (y in 0 until (size.height / blockSize).toInt() + 1) {
            for (x in 0 until (size.width / blockSize).toInt() + 1) {
                drawImage(
                    image = imageBitmap,
                    dstOffset = IntOffset((x * blockSize).toInt(), (y * blockSize).toInt()),
                    dstSize = IntSize(blockSize.toInt(), blockSize.toInt()),
                    alpha = opacity
                )
            }
        }
    }
}
