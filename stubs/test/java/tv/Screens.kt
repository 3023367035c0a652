// Test-side helpers of the TV stand-in: draws the screen to a PNG and reads the texts on it.
package tv

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.getOrNull
import java.io.File

/** Draws the activity's window (decor view) into a bitmap (needs @GraphicsMode(NATIVE)) and writes a PNG. */
fun Activity.screenshot(file: File): Bitmap {
    val root = window.decorView.rootView
    val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bmp))
    file.parentFile?.mkdirs()
    file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return bmp
}

/** All Compose roots in the activity's window (real androidx.compose.ui AndroidComposeView implements ViewRootForTest). */
fun Activity.composeRoots(): List<androidx.compose.ui.platform.ViewRootForTest> {
    val out = mutableListOf<androidx.compose.ui.platform.ViewRootForTest>()
    fun walk(v: android.view.View) {
        if (v is androidx.compose.ui.platform.ViewRootForTest) out += v
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(window.decorView)
    return out
}

/** Texts on screen (semantics tree, unmerged), in layout order. */
fun Activity.screenTexts(): List<String> {
    val out = mutableListOf<String>()
    fun walk(n: androidx.compose.ui.semantics.SemanticsNode) {
        n.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.forEach { out += it.text }
        n.children.forEach(::walk)
    }
    composeRoots().forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
    return out
}
