package com.galbenix.app

/**
 * A no-op action: invoking it has no effect and needs no arguments.
 */
private class CreateProfileScreenAction() : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override operator fun invoke(): kotlin.Unit {
    }
}
