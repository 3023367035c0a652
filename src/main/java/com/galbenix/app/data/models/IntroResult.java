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
        IntroSegment active;
        Iterator<IntroSegment> it = this.segments.iterator();
        while (true) {
            active = null;
            if (!it.hasNext()) {
                break;
            }
            IntroSegment candidate = it.next();
            if (currentPositionMs >= candidate.getStartMs() && currentPositionMs < candidate.getEndMs() - 500) {
                active = candidate;
                break;
            }
        }
        return active;
    }

    public final List<IntroSegment> getSegments() {
        return this.segments;
    }

    public final boolean hasSegments() {
        return !this.segments.isEmpty();
    }
}
