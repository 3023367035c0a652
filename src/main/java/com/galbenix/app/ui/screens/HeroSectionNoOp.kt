/*
 * A callback that does nothing, for places that require an action.
 */
package com.galbenix.app.ui.screens

object HeroSectionNoOp : () -> Unit {
    override fun invoke() = Unit
}
