/*
 * Holds one shared lambda that does nothing when invoked, for callback parameters.
 */
package app.ui.components

val EmptyAction: () -> Unit = {}
