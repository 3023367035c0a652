package com.torvelin.app

import kotlin.jvm.internal.l_2

import s4.c_2

/**
 * Formats a header entry as "key:value", with no space, for joining a header map into text.
 */
internal object HeadersJoinedTransform : l_2(1), c_2<Map.Entry<String, String>, CharSequence> {
    override fun invoke(entry: Map.Entry<String, String>): CharSequence {
        val (key, value) = entry
        return "$key:$value"
    }
}
