package app.player.dash

class BitmapSegmentScanner(val loader: ResumeLoader) {

    suspend fun SequenceScope<Any?>.collect() {
        val segments = loader.segments
        val masks = loader.masks
        // Fewer than two mask words means there is no group to scan, so nothing is yielded.
        val lastGroup = masks.size - 2
        if (lastGroup < 0) return

        var groupIdx = 0
        while (true) {
            val group = masks[groupIdx]
            // Groups whose slots are all empty or deleted are skipped as a whole.
            if ((group.inv() shl 7) and group and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                // The last group may hold fewer than 8 slots.
                val byteLimit = 8 - (groupIdx - lastGroup).inv().ushr(31)
                var word = group
                for (byteIdx in 0..<byteLimit) {
                    val b = word and 0xffL
                    // Occupied slots have a metadata byte below 0x80.
                    val isMarker = b > 127
                    if (!isMarker) {
                        // The slot index is the group times 8 plus the byte, e.g. group 2, byte 5
                        // gives segment 21.
                        yield(segments[groupIdx.shl(3) + byteIdx])
                    }
                    word = word shr 8
                }
                // Only the last group has a byteLimit of 7, so the scan ends here. The break below
                // is reached only when the last group was skipped.
                if (byteLimit != 8) {
                    return
                }
            }
            if (groupIdx == lastGroup) break
            groupIdx++
        }
    }
}
