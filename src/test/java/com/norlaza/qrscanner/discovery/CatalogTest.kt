/*
 * Tests CatalogParser, CatalogFilter and DiscoveryViewModel. Small builders assemble catalog JSON
 * by string interpolation. Faults fall into two tiers: catalog-level faults throw CatalogException
 * for the whole document, while product-level faults drop only that product. The filter tests
 * cover excluding this app, narrowing by platform, and ordering related apps first. The model test
 * wraps the context so that reading assets fails until a flag is set, then retries with load.
 */
package com.norlaza.qrscanner.discovery

import android.content.Context
import android.content.ContextWrapper
import android.content.res.AssetManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import java.io.IOException
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    /**
     * A null url or kind prints JSON null, since let returns null and interpolation writes "null".
     * For example, variant("android") gives download_url:null and download_kind:null.
     */
    private fun variant(platform: String, status: String = "shipping", url: String? = null, kind: String? = null) =
        """{"platform":"$platform","status":"$status","download_url":${url?.let { "\"$it\"" }},"download_kind":${kind?.let { "\"$it\"" }}}"""

    /**
     * The defaults give an accepted owner and a detail URL on the accepted host. Tests override
     * owner or detail to trigger rejections.
     */
    private fun product(appId: String, variants: String, owner: String = "muko", detail: String = "https://links.example/apps/$appId") =
        """{"app_id":"$appId","owner":"$owner","name":"App $appId","summary":"About $appId","icon_key":"$appId","order":1,"detail_url":"$detail","variants":[$variants]}"""

    /**
     * The version is inserted without quotes, so it is a JSON number. Products are joined with a
     * comma.
     */
    private fun catalog(vararg products: String, version: String = "1") =
        """{"schema_version":$version,"generated_at":"2026-12-01T00:00:00Z","products":[${products.joinToString()}]}"""

    @Test
    fun bundledCatalogIsValid() {
        val raw = ApplicationProvider.getApplicationContext<Context>().assets.open(DiscoveryConfig.BUNDLED_CATALOG)
            .use { it.readBytes().toString(Charsets.UTF_8) }
        // The bundled asset parses to these four ids in this order, including this app's own
        // entry.
        assertEquals(listOf("qrcube", "notepad", "unitcalc", "pdfmerge"), CatalogParser.parse(raw).map { it.appId })
    }

    @Test
    fun catalogFaultsRejectTheWholeCatalog() {
        val good = product("notes", variant("android"))
        // The five faults are: text that is not JSON, schema version 2, the same product twice,
        // one platform twice in one product, and a foreign owner. Passing each input as the
        // assertion message names the case that failed.
        listOf(
            "not json",
            catalog(good, version = "2"),
            catalog(good, good),
            catalog(product("notes", variant("android") + "," + variant("android"))),
            catalog(product("notes", variant("android"), owner = "someone")),
        ).forEach { assertThrows(it, CatalogException::class.java) { CatalogParser.parse(it) } }
    }

    @Test
    fun productFaultsDropOnlyThatProduct() {
        // Alone in a catalog, a foreign owner throws, as in the previous test. Here, next to a
        // valid product, it only drops its own product.
        val parsed = CatalogParser.parse(
            catalog(
                product("notes", variant("android", url = "https://links.example/get/notes", kind = "page")),
                product("foreign", variant("android"), owner = "someone"),
                product("elsewhere", variant("android"), detail = "https://other.example/app"),
                product("plainhttp", variant("android", url = "http://links.example/get", kind = "file")),
                product("planned", variant("android", status = "planned", url = "https://links.example/get", kind = "file")),
                product("nokind", variant("android", url = "https://links.example/get")),
            ),
        )
        // The following products are dropped: a foreign owner, a detail URL on another host, a
        // plain http download, a planned variant with a URL, and a URL without a kind.
        assertEquals(listOf("notes"), parsed.map { it.appId })
        // The kind "page" maps to DownloadKind.PAGE.
        assertEquals(DownloadKind.PAGE, parsed.single().variants[Platform.ANDROID]!!.downloadKind)
    }

    @Test
    fun filterLeavesOutThisAppAndOtherPlatformsAndPutsRelatedFirst() {
        val products = CatalogParser.parse(
            catalog(
                product("qrcube", variant("android")),
                product("alpha", variant("android")),
                product("beta", variant("windows")),
                product("gamma", variant("android") + "," + variant("windows")),
                product("later", variant("android", status = "planned")),
            ),
        )
        // For Android, qrcube is left out as this app, beta as Windows-only, and later as planned.
        // With no platform, beta is included, but planned later is still left out.
        assertEquals(listOf("alpha", "gamma"), CatalogFilter.visible(products, "qrcube", Platform.ANDROID).map { it.appId })
        assertEquals(listOf("alpha", "beta", "gamma"), CatalogFilter.visible(products, "qrcube", null).map { it.appId })
        assertEquals(
            listOf("gamma", "alpha", "beta"),
            CatalogFilter.visible(products, "qrcube", null, listOf("gamma", "qrcube", "unknown", "gamma")).map { it.appId },
        )
    }

    @Test
    fun anUnreadableCatalogFailsAndRetryLoadsIt() {
        val assets = object : ContextWrapper(ApplicationProvider.getApplicationContext()) {
            var readable = false
            // Throws until readable is set, so any asset read fails on the first load.
            override fun getAssets(): AssetManager = if (readable) super.getAssets() else throw IOException("unreadable")
        }
        // settled is called before any load call and still reaches Failed, so building the model
        // starts the first load.
        val model = DiscoveryViewModel(assets)
        fun settled(): CatalogState {
            val deadline = System.currentTimeMillis() + 10_000
            // Idles the main looper and sleeps 10 ms per round, for at most 10 s. If the state is
            // still Loading at the deadline, it is returned as is and the assertion fails.
            while (model.state.value == CatalogState.Loading && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            return model.state.value
        }
        assertEquals(CatalogState.Failed, settled())
        assets.readable = true
        model.load()
        // After the retry, the model holds four products, matching the four entries in the bundled
        // catalog.
        assertEquals(4, (settled() as CatalogState.Ready).products.size)
    }
}
