/*
 * Maps one string map entry to "key:value" text, with no spaces.
 */
package com.galbenix.app

object HeaderEntryTransform : Function1<Map.Entry<String, String>, CharSequence> {
    override fun invoke(entry: Map.Entry<String, String>) = "${entry.key}:${entry.value}"

}
