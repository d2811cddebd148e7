package com.norlaza.qrscanner.premium

/**
 * Единый экран апселла Premium; точка показа задаётся [Mode].
 */
object PremiumScreen {
    /** Контекст показа paywall'а. */
    enum class Mode { START_LIKE_PRO, RELAUNCH }
}
