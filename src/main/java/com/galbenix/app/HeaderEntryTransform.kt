package com.galbenix.app

import kotlin.jvm.internal.Lambda

/**
 * Renders one header entry as "key:value", with no space, for joining.
 */
object HeaderEntryTransform : Lambda<CharSequence>(1), Function1<Map.Entry<String, String>, CharSequence> {
    override fun invoke(it: Map.Entry<String, String>) = "${it.key}:${it.value}"

}
