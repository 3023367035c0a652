package app.ui.home;

import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.foundation.gestures.BringIntoViewSpec;
import kotlin.jvm.functions.Function0;

/**
 * {@link BringIntoViewSpec} that scrolls an item so that it sits at a fixed offset,
 * or at 10% of the container size when no fixed offset is given.
 */
public final class EdgeScrollSpec implements BringIntoViewSpec {
    public final Function0 isDisabled;
    public final Float fixedOffset;
    public final float edgeFraction;
    public final Function0 stiffnessProvider;

    public EdgeScrollSpec(final Float fixedOffset) {
        this.edgeFraction = 0.1f;  // 10% of the container
        this.fixedOffset = fixedOffset;
        this.isDisabled = null;
        this.stiffnessProvider = null;
    }

    /**
     * With the shown constructor isDisabled is always null, so scrolling is never switched off
     * here. Example: a container of 1000 with no fixed offset gives a target of 100, so an item at
     * 350 scrolls by 250 and one at 100.5 does not move.
     */
    @Override
    public final float calculateScrollDistance(final float offset, final float size, final float containerSize) {
        final Function0 disabled = this.isDisabled;
        if (disabled == null || !((Boolean) disabled.invoke()).booleanValue()) {
            final float targetOffset = fixedOffset != null ? fixedOffset : containerSize * edgeFraction;
            final float distance = offset - targetOffset;

            // Only scroll if the distance is at least 1 pixel to prevent "micro-jitter"
            if (Math.abs(distance) < 1f) {
                return 0f;
            }
            return distance;
        } else {
            return 0f;
        }
    }

    /**
     * When set, the provider supplies the second spring argument, the stiffness, in place of 200.
     * The damping ratio stays 1, so the scroll settles without overshoot.
     */
    @Override
    public final AnimationSpec getScrollAnimationSpec() {
        final Function0 provider = this.stiffnessProvider;
        return AnimationSpecKt.spring(
                1.0f,
                provider != null ? ((Number) provider.invoke()).floatValue() : 200.0f,
                0.1f);
    }
}
