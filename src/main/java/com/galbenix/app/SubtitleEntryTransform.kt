/*
 * Turns one subtitle record into "label:url" text, with the label first and a colon between.
 */
package com.galbenix.app

import com.galbenix.app.data.repository.VixsrcService

object SubtitleEntryTransform : Function1<VixsrcService.SubtitleData, CharSequence> {
    override fun invoke(subtitle: VixsrcService.SubtitleData) = "${subtitle.label}:${subtitle.url}"

}
