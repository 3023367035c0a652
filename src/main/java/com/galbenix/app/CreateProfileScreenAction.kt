/*
 * Supplies a callback that does nothing when invoked.
 */
package com.galbenix.app

private class CreateProfileScreenAction() : () -> Unit {
    override operator fun invoke(): Unit {
    }
}
