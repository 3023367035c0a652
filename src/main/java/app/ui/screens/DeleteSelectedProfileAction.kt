/*
 * Deletes the selected profile in the background by reading profileState once and launching
 * DeleteProfileAction in the given scope.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import com.galbenix.app.data.repository.AuthRepository
import com.galbenix.app.data.repository.ProfileItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DeleteSelectedProfileAction(
    private val profileState: MutableState<ProfileItem?>,
    private val scope: CoroutineScope,
    private val authRepository: AuthRepository,
    private val profileIndex: Int,
    private val nameState: MutableState<String>,
    private val avatarState: MutableState<String?>,
    private val errorState: MutableState<String?>
) : Action0Impl {
    override operator fun invoke() {
        // Capturing p before launch pins which profile is deleted; with no selection nothing is
        // launched.
        profileState.value?.let { p -> scope.launch { DeleteProfileAction(authRepository, profileIndex, p, nameState, avatarState, errorState, profileState) } }
    }
}
