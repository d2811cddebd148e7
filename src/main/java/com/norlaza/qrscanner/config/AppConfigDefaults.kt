package com.norlaza.qrscanner.config

/**
 * Baked-in default configuration.
 */
object AppConfigDefaults {
    /** The default config, with every field at its default value. */
    val current: AppConfig = AppConfig()
}
