package com.norlaza.qrscanner.discovery

data class Product(
    val appId: String,
    val name: String,
    val summary: String,
    /** Local icon key. */
    val iconKey: String,
    val order: Int,
    /** Product detail page, if any. */
    val detailUrl: String?,
    val variants: Map<Platform, Variant>,
) {
    /**
     * Listed in Platform declaration order, not map order.
     */
    val shippingPlatforms: List<Platform> get() =
        Platform.entries.filter { variants[it]?.status == ReleaseStatus.SHIPPING }

    /**
     * The installable download for [platform], or null unless the variant is currently
     * SHIPPING with a download URL.
     */
    fun downloadFor(platform: Platform): Variant? =
        variants[platform]?.takeIf {
            // A SHIPPING variant with no URL still counts in shippingPlatforms but yields no
            // download here.
            it.status == ReleaseStatus.SHIPPING && it.downloadUrl != null
        }
}
