/*
 * Defines the app's light and dark Material 3 color schemes from a small private palette and
 * chooses one each time the theme composes. QrScannerTheme turns the design type into a dark flag,
 * then wraps the content in MaterialTheme with the matching scheme, while the viewfinder accents
 * stay outside both schemes.
 */
package com.norlaza.qrscanner.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.norlaza.qrscanner.data.model.DesignType

private val Lime = Color(0xFFAFED44)
private val LaserRed = Color(0xFFCC0000)
private val Teal = Color(0xFF008577)
private val DarkBg = Color(0xFF121212)
private val DarkSurface = Color(0xFF1A1A1A)
private val SoftLight = Color(0xFFEEEEEE)
private val Ink = Color(0xFF121212)

/** Viewfinder accents are shared between the light and dark variants. */
val ViewfinderBorder = Lime
/**
 * Laser red is also tertiary in both schemes, so tertiary-colored widgets match the scan line.
 */
val ViewfinderLaser = LaserRed

/**
 * Lime and teal swap between primary and secondary across the two schemes.
 */
private val DarkColors: ColorScheme = darkColorScheme(
    primary = Lime,
    onPrimary = Color.Black,
    secondary = Teal,
    onSecondary = Color.White,
    tertiary = LaserRed,
    background = DarkBg,
    onBackground = Color.White,
    surface = DarkSurface,
    onSurface = Color.White,
)

private val LightColors: ColorScheme = lightColorScheme(
    primary = Teal,
    onPrimary = Color.White,
    secondary = Lime,
    onSecondary = Color.Black,
    tertiary = LaserRed,
    background = SoftLight,
    onBackground = Ink,
    surface = Color.White,
    onSurface = Ink,
)

/**
 * Applies the light or dark color scheme. [DesignType.SYSTEM]
 * defers to the device's dark-mode setting.
 */
@Composable
fun QrScannerTheme(type: DesignType = DesignType.DARK, content: @Composable () -> Unit) {
    // Under SYSTEM the device setting is read during composition, so a dark-mode change is picked
    // up when the theme recomposes.
    val dark = when (type) {
        DesignType.LIGHT -> false
        DesignType.DARK -> true
        DesignType.SYSTEM -> isSystemInDarkTheme()
    }
    // Only colors are overridden; typography and shapes keep MaterialTheme defaults.
    MaterialTheme(
        colorScheme = if (dark) DarkColors else LightColors,
        content = content,
    )
}
