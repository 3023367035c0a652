package app.ui.screens

import com.galbenix.app.data.repository.VixsrcService

val SubtitleLabelMapper = { subtitle: VixsrcService.SubtitleData -> "${subtitle.label}:${subtitle.url}" }
