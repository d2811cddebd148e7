/*
 * Draws the product card at one list index, giving it a detail action bound to that product and a
 * variant action that opens download URLs, both sharing the caller's state.
 */
package com.norlaza.qrscanner.discovery

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun ProductItemContent(
    items: List<Product>,
    index: Int,
    platform: Platform,
    context: Context,
    scope: CoroutineScope,
    snackbar: SnackbarHostState,
    failedUrl: MutableState<String?>,
) {
    // index must lie within items.
    val product = items[index]
    // The detail action is also keyed on product, so a different product at this index gets a
    // fresh action.
    ProductCard(
        product = product,
        platform = platform,
        onOpenDetail = remember(context, scope, product) { OpenDetailAction(product, context, scope, snackbar, failedUrl) },
        onOpenUrl = remember(context, scope) { OpenVariantAction(context, scope, snackbar, failedUrl) },
    )
}
