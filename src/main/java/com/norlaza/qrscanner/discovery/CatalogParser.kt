/*
 * Turns catalog JSON text into Product values. It rejects the whole catalog for size, schema,
 * duplicate ids or platforms, or when no product survives. Individual malformed products are
 * dropped. parse checks the envelope and runs the duplicate checks, parseProduct and parseVariant
 * validate single entries, and the string and nullableUrl helpers throw on missing or mistyped
 * fields.
 */
package com.norlaza.qrscanner.discovery

import org.json.JSONArray
import org.json.JSONObject

object CatalogParser {
    private const val MAX_PRODUCTS = 128
    const val MAX_BYTES = 256 * 1024
    /**
     * An app id is 1 to 64 characters of lowercase letters, digits and hyphens, and must not start
     * with a hyphen. Icon keys also allow underscores.
     */
    private val APP_ID = Regex("^[a-z0-9][a-z0-9-]{0,63}$")
    private val ICON_KEY = Regex("^[a-z0-9][a-z0-9_-]{0,63}$")

    fun parse(json: String): List<Product> {
        // The limit counts UTF-8 bytes, not characters. Multi-byte text therefore reaches the
        // limit sooner.
        val byteCount = json.toByteArray(Charsets.UTF_8).size
        if (byteCount > MAX_BYTES) {
            throw CatalogException("catalog too large")
        }
        val root = try {
            JSONObject(json)
        } catch (_: Throwable) {
            throw CatalogException("invalid JSON")
        }
        // The value must equal the integer 1. A JSON 1.0 is read as a Double and fails this check.
        if (root.opt("schema_version") != 1) {
            throw CatalogException("unsupported schema_version")
        }
        if (root.opt("generated_at") !is String) {
            throw CatalogException("missing generated_at")
        }
        val products = root.opt("products") as? JSONArray
            ?: throw CatalogException("missing products")
        if (products.length() > MAX_PRODUCTS) {
            throw CatalogException("too many products")
        }

        // Duplicate app ids are counted before product validation. Two entries sharing an id abort
        // the catalog even if one of them would have been skipped as invalid.
        val appIds = HashSet<String>()
        val parsed = ArrayList<Product>()
        for (index in 0 until products.length()) {
            val productObject = products.opt(index) as? JSONObject
            val appId = productObject?.opt("app_id") as? String
            if (appId != null && !appIds.add(appId)) {
                throw CatalogException("duplicate app_id $appId")
            }
            // This check runs outside runCatching. A repeated platform string therefore fails the
            // whole catalog instead of dropping one product.
            productObject?.checkUniquePlatforms()
            // Invalid products are skipped rather than failing the whole catalog.
            val product = productObject?.let { candidate ->
                runCatching { parseProduct(candidate) }.getOrNull()
            }
            if (product != null) {
                parsed.add(product)
            }
        }
        // An empty products array returns an empty list. A non-empty array where every entry is
        // invalid is an error.
        if (products.length() > 0 && parsed.isEmpty()) {
            throw CatalogException("no valid products")
        }
        return parsed
    }

    private fun JSONObject.checkUniquePlatforms() {
        val variantArray = opt("variants") as? JSONArray ?: return
        val platforms = HashSet<String>()
        for (index in 0 until variantArray.length()) {
            val variant = variantArray.opt(index) as? JSONObject
            val key = variant?.opt("platform") as? String
            if (key != null && !platforms.add(key)) {
                throw CatalogException("duplicate platform $key")
            }
        }
    }

    /**
     * Throws through require, requireNotNull and error on any bad field. The caller turns that
     * into null and skips the product. The owner field must match one fixed value.
     */
    private fun parseProduct(o: JSONObject): Product {
        val appId = string(o, "app_id")
        require(APP_ID.matches(appId))
        require(string(o, "owner") == "muko")
        val name = string(o, "name")
        require(name.length in 1..80)
        val summary = string(o, "summary")
        require(summary.length in 1..180)
        val iconKey = string(o, "icon_key")
        require(ICON_KEY.matches(iconKey))
        // A JSON number written as 5.0 is not an Int and is rejected here.
        val order = o.opt("order") as? Int ?: error("order")
        require(order in 0..100000)
        val detailUrl = nullableUrl(o, "detail_url")
        val variantArray = o.opt("variants") as? JSONArray ?: error("variants")
        require(variantArray.length() in 1..2)

        val variants = LinkedHashMap<Platform, Variant>()
        for (index in 0 until variantArray.length()) {
            val variantObject = variantArray.opt(index) as? JSONObject ?: error("variant")
            val platform = Platform.fromKey(string(variantObject, "platform")) ?: error("platform")
            variants[platform] = parseVariant(variantObject)
        }
        // Any shipping variant makes detail_url mandatory.
        if (variants.values.any { it.status == ReleaseStatus.SHIPPING }) {
            requireNotNull(detailUrl)
        }
        return Product(
            appId = appId,
            name = name,
            summary = summary,
            iconKey = iconKey,
            order = order,
            detailUrl = detailUrl,
            variants = variants,
        )
    }

    /**
     * A download_url is only accepted on a SHIPPING variant that also has a download_kind. Without
     * a URL, download_kind must be JSON null.
     */
    private fun parseVariant(v: JSONObject): Variant {
        val status = ReleaseStatus.fromKey(string(v, "status")) ?: error("status")
        val downloadUrl = nullableUrl(v, "download_url")
        // The key must exist even when its value is null. A missing key rejects the product.
        require(v.has("download_kind"))
        val downloadKind = when (val raw = v.opt("download_kind")) {
            JSONObject.NULL -> null
            "file" -> DownloadKind.FILE
            "page" -> DownloadKind.PAGE
            else -> error("download_kind $raw")
        }
        if (downloadUrl != null) {
            require(status == ReleaseStatus.SHIPPING && downloadKind != null)
        } else {
            require(downloadKind == null)
        }
        return Variant(status, downloadUrl, downloadKind)
    }

    private fun string(obj: JSONObject, name: String): String {
        return obj.opt(name) as? String ?: error(name)
    }

    /**
     * The key must be present. JSON null yields null, and any string must pass
     * MukoLinks.isAllowed.
     */
    private fun nullableUrl(obj: JSONObject, name: String): String? {
        require(obj.has(name))
        val raw = obj.opt(name)
        if (raw == JSONObject.NULL) return null
        val value = raw as? String ?: error(name)
        require(MukoLinks.isAllowed(value))
        return value
    }
}
