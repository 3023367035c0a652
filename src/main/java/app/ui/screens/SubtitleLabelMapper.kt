package app.ui.screens

import com.galbenix.app.data.repository.VixsrcService
import java.net.URLEncoder

// "label:url:headers", each part URL-encoded so the player can split on ':' and '|'.
val SubtitleLabelMapper = { subtitle: VixsrcService.SubtitleData ->
    listOf(subtitle.label, subtitle.url, subtitle.headerString ?: "").joinToString(":") { URLEncoder.encode(it, "UTF-8") }
}
