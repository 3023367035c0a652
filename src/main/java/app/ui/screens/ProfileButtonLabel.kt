/*
 * Supplies the label for a profile-management button inside a Row, and switches its text with the
 * editing state. The invoke override casts the untyped arguments to the RowScope, the Composer and
 * the flag Int before running the label.
 */
package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp
import kotlin.jvm.internal.Lambda
import androidx.tv.material3.Text

class ProfileButtonLabel(val isEditingState: MutableState<Boolean>) : Lambda<Unit>(3), Function3<Any?, Any?, Any?, Unit> {

    /**
     * Reading isEditingState.value during composition makes the label recompose whenever editing
     * is toggled.
     */
    private val content: @Composable RowScope.() -> Unit = {
        Text(text = if (isEditingState.value) "Fine" else "Gestisci Profili", fontSize = 18.sp)
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // The Compose compiler turns the content lambda into a function of (scope, composer, changed flags)
        @Suppress("UNCHECKED_CAST")
        val lowered = content as Function3<RowScope, Composer, Int, Any?>
        lowered.invoke(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
        return Unit
    }
}
