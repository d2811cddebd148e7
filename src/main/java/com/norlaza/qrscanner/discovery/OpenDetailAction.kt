/*
 * A click action that opens a product's detail URL through openDiscoveryUrl, using the context,
 * scope, snackbar host and failedUrl state it was built with.
 */
package com.norlaza.qrscanner.discovery

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import androidx.compose.material3.SnackbarHostState

internal class OpenDetailAction(
    private val product: Product,
    private val context: Context,
    private val scope: CoroutineScope,
    private val snackbar: SnackbarHostState,
    private val failedUrl: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // detailUrl must be non-null when this runs, or it throws.
        product.detailUrl!!.let { url ->
            openDiscoveryUrl(context, scope, snackbar, failedUrl, url)
        }
    }
}
