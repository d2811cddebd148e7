/*
 * Reads the chosen language tag from private preferences and builds a Context whose configuration
 * uses that language's locale and layout direction. findActivity walks a chain of context wrappers
 * to reach the hosting Activity.
 */
package com.norlaza.qrscanner.i18n

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import java.util.Locale

const val LOCALE_PREFS: String = "qr_locale"

const val LOCALE_KEY: String = "language"

fun Context.storedLanguageTag(): String =
    getSharedPreferences(LOCALE_PREFS, Context.MODE_PRIVATE)
        .getString(LOCALE_KEY, AppLanguage.DEFAULT.tag) ?: AppLanguage.DEFAULT.tag

fun Context.wrapAppLocale(): Context {
    val locale = AppLanguage.fromTag(storedLanguageTag()).locale()
    // This changes the process-wide default locale, not just the returned context.
    Locale.setDefault(locale)
    val config = Configuration(resources.configuration)
    config.setLocale(locale)
    // The layout direction is set from the locale, so Arabic gets right-to-left layout.
    config.setLayoutDirection(locale)
    return createConfigurationContext(config)
}

fun Context.findActivity(): Activity? {
    var ctx = this
    // The loop returns null once the chain reaches a context that is not a ContextWrapper.
    while (ctx is ContextWrapper) {
        if (ctx is Activity) return ctx
        ctx = ctx.baseContext
    }
    return null
}
