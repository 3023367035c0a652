/*
 * Runs PlayerStartIoTask with the context and three boolean states on the IO dispatcher, and
 * suspends until the task returns.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayerStartCoroutine(
    private val context: Context,
    private val stateA: MutableState<Boolean>,
    private val stateB: MutableState<Boolean>,
    private val stateC: MutableState<Boolean>
) {
    /**
     * The caller resumes on its own dispatcher once the task has finished.
     */
    suspend operator fun invoke() {
        // Lavoro eseguito fuori dal main thread
        withContext(Dispatchers.IO) {
            PlayerStartIoTask(context, stateA, stateB, stateC)()
        }
    }
}
