/*
 * Shows a message taken from a shared MutableState in a rounded, bordered panel, meant as the
 * content of an AnimatedVisibility block. The invoke override takes three untyped arguments, casts
 * them to the visibility scope, the Composer and an Int of changed flags, and runs the stored
 * panel composable with them. Any other argument types fail with a ClassCastException.
 */
package app.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.jvm.internal.Lambda
import androidx.tv.material3.Text

class AnimatedLoginMessage(val messageState: MutableState<String>) : Lambda<Unit>(3), Function3<Any?, Any?, Any?, Unit> {

    /**
     * Clip, background and border all use the same 12dp rounded shape, so the fill and the outline
     * have matching corners. Padding is applied last, so it insets only the text and not the
     * border.
     */
    private val content: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color(822035524))
                .border(1.dp, Color(1627341892), RoundedCornerShape(12.dp))
                .padding(12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Because messageState.value is read during composition, setting a new message
            // recomposes this text without creating a new instance of the class.
            Text(
                text = messageState.value,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                color = Color(4294929259L),
                fontSize = 14.sp
            )
        }
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // The Compose compiler turns the content lambda into a function of (scope, composer, changed flags)
        @Suppress("UNCHECKED_CAST")
        val lowered = content as Function3<AnimatedVisibilityScope, Composer, Int, Any?>
        lowered.invoke(p1 as AnimatedVisibilityScope, p2 as Composer, (p3 as Number).toInt())
        return Unit
    }
}
