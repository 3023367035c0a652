package com.galbenix.app

import com.galbenix.app.data.repository.VixsrcService

import kotlin.jvm.internal.Lambda

/**
 * Renders one subtitle as "label:url"; a label containing a colon makes the split ambiguous.
 */
object SubtitleEntryTransform : Lambda<CharSequence>(1), Function1<VixsrcService.SubtitleData, CharSequence> {
    override fun invoke(it: VixsrcService.SubtitleData) = "${it.label}:${it.url}"

}
