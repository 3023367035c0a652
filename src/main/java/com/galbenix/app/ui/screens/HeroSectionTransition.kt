/*
 * Supplies the AnimatedContent transition for a Boolean-keyed hero section: the new content fades
 * in while the old fades out, both over 300 ms, so the two cross-fade in step.
 */
package com.galbenix.app.ui.screens

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

object HeroSectionTransition : (AnimatedContentTransitionScope<Boolean>) -> ContentTransform {
    /**
     * The scope is not read, so every state change gets the same transform.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<Boolean>): ContentTransform =
        fadeIn(animationSpec = tween(300)) togetherWith fadeOut(animationSpec = tween(300))
}
