package com.galbenix.app.data.models;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@StabilityInferred(parameters = 0)
public final class IntroResult {
    public static final int $stable = 8;
    private final List<IntroSegment> segments = new ArrayList<>();

    // Returns the first segment containing the position, ignoring its last 500 ms.
    public final IntroSegment getActiveSegment(long currentPositionMs) {
        Object next;
        Iterator<IntroSegment> it = this.segments.iterator();
        while (true) {
            next = null;
            if (!it.hasNext()) {
                break;
            }
            Object candidate = it.next();
            IntroSegment introSegment = (IntroSegment) candidate;
            if (currentPositionMs >= introSegment.getStartMs() && currentPositionMs < introSegment.getEndMs() - 500) {
                next = candidate;
                break;
            }
        }
        return (IntroSegment) next;
    }

    public final List<IntroSegment> getSegments() {
        return this.segments;
    }

    public final boolean hasSegments() {
        return this.segments.isEmpty() ^ true;
    }
}
