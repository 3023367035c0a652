package com.torvelin.app.ui.theme;

import androidx.compose.ui.graphics.a_2;

public final class ColorKt {
    /**
     * These fields are private and final, so they change only here in the static block.
     */
    private static final long BlackBackground;
    private static final long GrayText;
    private static final long PurpleDark;
    private static final long PurpleLight;
    private static final long PurplePrimary;
    private static final long WhiteText;

    static {
        BlackBackground = a_2.e(4278846741L);
        PurpleDark = a_2.e(4280159021L);
        PurplePrimary = a_2.e(4287245282L);
        PurpleLight = a_2.e(4289750783L);
        GrayText = a_2.e(4289374890L);
        WhiteText = a_2.e(4293848814L);
    }

    public static final long getBlackBackground() {
        return BlackBackground;
    }

    public static final long getGrayText() {
        return GrayText;
    }

    public static final long getPurpleDark() {
        return PurpleDark;
    }

    public static final long getPurpleLight() {
        return PurpleLight;
    }

    public static final long getPurplePrimary() {
        return PurplePrimary;
    }

    public static final long getWhiteText() {
        return WhiteText;
    }
}
