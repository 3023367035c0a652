/*
 * Supplies the AnimatedContent transition for the hero keyed by the focused item, including null.
 */
package com.galbenix.app.ui.screens

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import com.galbenix.app.data.models.TmdbItem

object HomeHeroTransition : (AnimatedContentTransitionScope<TmdbItem?>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<TmdbItem?>): ContentTransform =
        fadeIn(animationSpec = tween(250, delayMillis = 100))
            .togetherWith(fadeOut(animationSpec = tween(100)))
}
