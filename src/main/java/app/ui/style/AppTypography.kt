/*
 * Defines the app's text styles. Each one is a copy of `TypographyBase` in which only five
 * attributes are replaced: font size, line height, letter spacing, weight and family. All five
 * come from the matching `TypeScale` entries. Any other attributes that `TypographyBase` carries
 * are shared unchanged by every style. There are five roles (display, headline, title, body,
 * label), each in a large, medium and small size, for fifteen styles in total.
 */
package app.ui.style

/**
 * Each property is computed once, when the object is first accessed, and the same instance is
 * reused after that.
 */
object AppTypography {
    /**
     * Largest display style. Its size, line height, spacing, weight and family all come from the
     * `displayLarge*` entries.
     */
    val displayLarge = TypographyBase.copy(
        fontSize = TypeScale.displayLargeFontSize,
        lineHeight = TypeScale.displayLargeLineHeight,
        letterSpacing = TypeScale.displayLargeLetterSpacing,
        fontWeight = TypeScale.displayLargeFontWeight,
        fontFamily = TypeScale.displayLargeFontFamily
    )
    /**
     * Uses the `displayMedium*` entries. Changing the scale there changes this style without
     * touching this file.
     */
    val displayMedium = TypographyBase.copy(
        fontSize = TypeScale.displayMediumFontSize,
        lineHeight = TypeScale.displayMediumLineHeight,
        letterSpacing = TypeScale.displayMediumLetterSpacing,
        fontWeight = TypeScale.displayMediumFontWeight,
        fontFamily = TypeScale.displayMediumFontFamily
    )
    /**
     * Smallest display size, built from the `displaySmall*` scale values.
     */
    val displaySmall = TypographyBase.copy(
        fontSize = TypeScale.displaySmallFontSize,
        lineHeight = TypeScale.displaySmallLineHeight,
        letterSpacing = TypeScale.displaySmallLetterSpacing,
        fontWeight = TypeScale.displaySmallFontWeight,
        fontFamily = TypeScale.displaySmallFontFamily
    )

    /**
     * Headline group. Each size reads only its own `headline*` prefix in `TypeScale`.
     */
    val headlineLarge = TypographyBase.copy(
        fontSize = TypeScale.headlineLargeFontSize,
        lineHeight = TypeScale.headlineLargeLineHeight,
        letterSpacing = TypeScale.headlineLargeLetterSpacing,
        fontWeight = TypeScale.headlineLargeFontWeight,
        fontFamily = TypeScale.headlineLargeFontFamily
    )
    /**
     * Reads the `headlineMedium*` entries.
     */
    val headlineMedium = TypographyBase.copy(
        fontSize = TypeScale.headlineMediumFontSize,
        lineHeight = TypeScale.headlineMediumLineHeight,
        letterSpacing = TypeScale.headlineMediumLetterSpacing,
        fontWeight = TypeScale.headlineMediumFontWeight,
        fontFamily = TypeScale.headlineMediumFontFamily
    )
    /**
     * Reads the `headlineSmall*` entries.
     */
    val headlineSmall = TypographyBase.copy(
        fontSize = TypeScale.headlineSmallFontSize,
        lineHeight = TypeScale.headlineSmallLineHeight,
        letterSpacing = TypeScale.headlineSmallLetterSpacing,
        fontWeight = TypeScale.headlineSmallFontWeight,
        fontFamily = TypeScale.headlineSmallFontFamily
    )

    /**
     * Title group, built the same way as the other groups from `title*` entries.
     */
    val titleLarge = TypographyBase.copy(
        fontSize = TypeScale.titleLargeFontSize,
        lineHeight = TypeScale.titleLargeLineHeight,
        letterSpacing = TypeScale.titleLargeLetterSpacing,
        fontWeight = TypeScale.titleLargeFontWeight,
        fontFamily = TypeScale.titleLargeFontFamily
    )
    /**
     * Reads the `titleMedium*` entries.
     */
    val titleMedium = TypographyBase.copy(
        fontSize = TypeScale.titleMediumFontSize,
        lineHeight = TypeScale.titleMediumLineHeight,
        letterSpacing = TypeScale.titleMediumLetterSpacing,
        fontWeight = TypeScale.titleMediumFontWeight,
        fontFamily = TypeScale.titleMediumFontFamily
    )
    /**
     * Reads the `titleSmall*` entries.
     */
    val titleSmall = TypographyBase.copy(
        fontSize = TypeScale.titleSmallFontSize,
        lineHeight = TypeScale.titleSmallLineHeight,
        letterSpacing = TypeScale.titleSmallLetterSpacing,
        fontWeight = TypeScale.titleSmallFontWeight,
        fontFamily = TypeScale.titleSmallFontFamily
    )

    /**
     * Body group for running text, built from `bodyLarge*` and its siblings.
     */
    val bodyLarge = TypographyBase.copy(
        fontSize = TypeScale.bodyLargeFontSize,
        lineHeight = TypeScale.bodyLargeLineHeight,
        letterSpacing = TypeScale.bodyLargeLetterSpacing,
        fontWeight = TypeScale.bodyLargeFontWeight,
        fontFamily = TypeScale.bodyLargeFontFamily
    )
    /**
     * Reads the `bodyMedium*` entries.
     */
    val bodyMedium = TypographyBase.copy(
        fontSize = TypeScale.bodyMediumFontSize,
        lineHeight = TypeScale.bodyMediumLineHeight,
        letterSpacing = TypeScale.bodyMediumLetterSpacing,
        fontWeight = TypeScale.bodyMediumFontWeight,
        fontFamily = TypeScale.bodyMediumFontFamily
    )
    /**
     * Reads the `bodySmall*` entries.
     */
    val bodySmall = TypographyBase.copy(
        fontSize = TypeScale.bodySmallFontSize,
        lineHeight = TypeScale.bodySmallLineHeight,
        letterSpacing = TypeScale.bodySmallLetterSpacing,
        fontWeight = TypeScale.bodySmallFontWeight,
        fontFamily = TypeScale.bodySmallFontFamily
    )

    /**
     * Label group, built from the `label*` entries.
     */
    val labelLarge = TypographyBase.copy(
        fontSize = TypeScale.labelLargeFontSize,
        lineHeight = TypeScale.labelLargeLineHeight,
        letterSpacing = TypeScale.labelLargeLetterSpacing,
        fontWeight = TypeScale.labelLargeFontWeight,
        fontFamily = TypeScale.labelLargeFontFamily
    )
    /**
     * Reads the `labelMedium*` entries.
     */
    val labelMedium = TypographyBase.copy(
        fontSize = TypeScale.labelMediumFontSize,
        lineHeight = TypeScale.labelMediumLineHeight,
        letterSpacing = TypeScale.labelMediumLetterSpacing,
        fontWeight = TypeScale.labelMediumFontWeight,
        fontFamily = TypeScale.labelMediumFontFamily
    )
    /**
     * Last and smallest label style, built from the `labelSmall*` entries.
     */
    val labelSmall = TypographyBase.copy(
        fontSize = TypeScale.labelSmallFontSize,
        lineHeight = TypeScale.labelSmallLineHeight,
        letterSpacing = TypeScale.labelSmallLetterSpacing,
        fontWeight = TypeScale.labelSmallFontWeight,
        fontFamily = TypeScale.labelSmallFontFamily
    )
}
