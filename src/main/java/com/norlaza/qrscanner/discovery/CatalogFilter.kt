/*
 * Chooses which catalog products to show for one app and in what order. Configured related ids go
 * first, then everything else in catalog order.
 */
package com.norlaza.qrscanner.discovery

/**
 * Unknown relation ids, repeats, and the current app are ignored; related products come first.
 */
object CatalogFilter {
    private const val MAX_RELATED = 3

    fun visible(
        products: List<Product>,
        currentAppId: String,
        platform: Platform?,
        relatedAppIds: List<String> = emptyList(),
    ): List<Product> {
        // A product stays only if it has a detail URL and matches the platform. A null platform
        // accepts any product with at least one entry in shippingPlatforms.
        val candidates = products.filter { product ->
            product.appId != currentAppId &&
                product.detailUrl != null &&
                product.shippingPlatforms.any { platform == null || it == platform }
        }
        val candidateByAppId = candidates.associateBy { it.appId }
        // The related list keeps the order of relatedAppIds and is cut to MAX_RELATED after
        // filtering. For example, ids [b, x, b, c, d, e] with x unknown give [b, c, d].
        val related = relatedAppIds
            .distinct()
            .mapNotNull { candidateByAppId[it] }
            .take(MAX_RELATED)
        val relatedIds = related.toSet()
        // Ties on order fall back to appId, so the result stays stable for equal orders.
        val remainder = candidates
            .filter { it !in relatedIds }
            .sortedWith(compareBy<Product> { it.order }.thenBy { it.appId })
        return related + remainder
    }
}
