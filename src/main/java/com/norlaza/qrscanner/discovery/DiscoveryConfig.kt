/*
 * Fixed settings for discovery: this app's id, the bundled catalog asset path, the target platform
 * and the related ids.
 */
package com.norlaza.qrscanner.discovery

/** Optional related ids override catalog order. */
object DiscoveryConfig {
    val CATALOG_URL: String? = null

    const val APP_ID = "qrcube"
    const val BUNDLED_CATALOG = "muko/catalog.json"

    val PLATFORM: Platform = Platform.ANDROID

    val RELATED_APP_IDS: List<String> = emptyList()
}
