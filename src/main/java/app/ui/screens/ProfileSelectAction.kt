/*
 * Click handler for a profile entry that writes into shared Compose states. In editing mode it
 * fills the edit dialog's states and opens the dialog. Otherwise it only records the profile as
 * pending.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import com.galbenix.app.data.repository.ProfileItem

class ProfileSelectAction(private val profile: ProfileItem, private val editing: MutableState<Boolean>, private val selectedProfile: MutableState<ProfileItem?>, private val profileName: MutableState<String?>, private val avatarUrl: MutableState<String?>, private val dialogVisible: MutableState<Boolean>, private val pendingProfile: MutableState<ProfileItem?>) : () -> Unit {
    override fun invoke() {
        // In editing mode `pendingProfile` is left untouched. Outside editing mode the dialog
        // states are left untouched, so the two branches never overlap.
        if (editing.value) {
            selectedProfile.value = profile
            profileName.value = profile.profile_name
            avatarUrl.value = profile.avatar_url
            dialogVisible.value = true
        } else {
            pendingProfile.value = profile
        }
    }
}
