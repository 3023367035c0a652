package com.torvelin.app

/**
 * Formats a header entry as "key:value", with no space, for joining a header map into text.
 */
internal object HeadersJoinedTransform : (Map.Entry<String, String>) -> CharSequence {
    override fun invoke(entry: Map.Entry<String, String>): CharSequence {
        val (key, value) = entry
        return "$key:$value"
    }
}
