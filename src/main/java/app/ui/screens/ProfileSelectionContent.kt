/*
 * Draws the profile picker as a centered column: a title, then either a spinner while isLoading is
 * true or a row of profile cards with an optional add tile, then a button whose colors and label
 * follow isManaging. Every card and the button get an action object built over the shared
 * MutableState flags. Because isManaging, isLoading and profiles are read through .value here, a
 * change to any of them recomposes this content.
 */
package app.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.tv.ClickableButton
import app.ui.tv.Text
import app.ui.tv.ThemeDefaults
import com.galbenix.app.data.repository.ProfileItem

class ProfileSelectionContent(
    private val isManaging: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val profiles: MutableState<List<ProfileItem>>,
    private val editingFlag: MutableState<Boolean>,
    private val pinFlag: MutableState<Boolean>,
    private val deleteFlag: MutableState<Boolean>,
    private val renameFlag: MutableState<Boolean>,
    private val avatarFlag: MutableState<Boolean>,
    private val addFlag: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {

    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
    Text(
    text = if (isManaging.value) "Gestisci Profili" else "Chi sta guardando?",
    color = AppColors.textPrimary,
    fontSize = 32.sp,
    fontWeight = FontWeight.Bold,
    modifier = Modifier.padding(bottom = 40.dp)
    )

    if (isLoading.value)     {
    CircularProgressIndicator(color = AppColors.accent)
    } else {
    Row(
    modifier = Modifier,
    horizontalArrangement = Arrangement.spacedBy(24.dp),
    verticalAlignment = Alignment.CenterVertically
    ) {
    profiles.value.forEach { profile ->
    val onCardClick = remember(profile) { ProfileSelectAction(profile, isManaging, editingFlag, pinFlag, deleteFlag, renameFlag, avatarFlag) }
    profileCard(
    title = profile.profile_name,
    avatarUrl = profile.avatar_url,
        isIcon = false,
        isEditing = isManaging.value,
        onClick = onCardClick
        )
        }

        // At most five profiles; adding is hidden while managing
        if (profiles.value.size < 5 && !isManaging.value) {
        // Remembered without keys; the flag holders it receives are constructor vals and stay the
        // same for this object.
        val onAddClick = remember { SerieATilePlayAction(pinFlag, addFlag, deleteFlag, editingFlag, renameFlag) }
        // With four profiles the row shows five tiles, including this one. With five profiles, or
        // while managing, only the profile cards appear.
        profileCard(
        title = "Aggiungi",
    avatarUrl = null,
        isIcon = true,
        isEditing = false,
        onClick = onAddClick
        )
        }
        }

    Spacer(modifier = Modifier.height(60.dp))

        // The colors invert while managing: white fill with black content, versus a transparent
        // fill with gray content. The label comes from ProfileButtonLabel, which receives the same
        // isManaging flag.
        ClickableButton(
            onClick = remember { TabSelectAction(isManaging, 2) },
            colors = ThemeDefaults.buttonColors(
            containerColor = if (isManaging.value) Color.White else Color.Transparent,
                contentColor = if (isManaging.value) Color.Black else Color.Gray
                ),
                tvShape = ThemeDefaults.cornerShapeOf(RoundedCornerShape(4.dp))
                ) {
                    ProfileButtonLabel(isManaging)
                    }
                    }
                    }
                    }
                    }
