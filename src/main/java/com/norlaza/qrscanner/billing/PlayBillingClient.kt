/*
 * Exposes Play Billing for subscriptions as suspend calls that each first await connect().
 * connect() reuses a ready client or starts a connection and resumes with whether setup returned
 * OK. Buying works by callback instead: launchSubscription stores a listener in onPurchases, and
 * the client's purchase listener forwards later updates to it. That shared field is the only state
 * beyond the client itself.
 */
package com.norlaza.qrscanner.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The app's client of Play Billing: subscriptions only. Every call connects first; without a
 * connection (no Play Store) it answers as for an unpaid user: no purchases, no product details.
 */
class PlayBillingClient @Inject constructor(@ApplicationContext context: Context) {

    /**
     * Holds only the callback from the latest launchSubscription, and purchase updates that arrive
     * before any launch are dropped.
     */
    private var onPurchases: ((List<Purchase>) -> Unit)? = null

    /**
     * Non-OK results, such as a user cancelling the sheet, never reach onPurchases, and a null
     * purchase list is passed on as empty.
     */
    private val client: BillingClient = BillingClient.newBuilder(context)
        .setListener { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) onPurchases?.invoke(purchases.orEmpty())
        }
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    private suspend fun connect(): Boolean {
        if (client.isReady) return true
        // Both callbacks check isActive because the listener can fire after cancellation or twice
        // (setup finished, then disconnected), and resuming a finished continuation throws.
        return suspendCancellableCoroutine { cont ->
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    if (cont.isActive) cont.resume(result.responseCode == BillingClient.BillingResponseCode.OK)
                }

                override fun onBillingServiceDisconnected() {
                    // A disconnect before setup completes counts as no connection.
                    if (cont.isActive) cont.resume(false)
                }
            })
        }
    }

    suspend fun queryActiveSubscriptions(): List<Purchase> {
        if (!connect()) return emptyList()
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        return client.queryPurchasesAsync(params).purchasesList
    }

    suspend fun acknowledge(purchase: Purchase) {
        // Already acknowledged purchases return at once, without connecting.
        if (purchase.isAcknowledged || !connect()) return
        client.acknowledgePurchase(
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build(),
        )
    }

    suspend fun querySubscription(productId: String): ProductDetails? {
        if (!connect()) return null
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
        // Only the first product returned is used, and a null or empty list gives null.
        return client.queryProductDetails(params).productDetailsList?.firstOrNull()
    }

    /** Opens Play's purchase sheet for the first offer of [details]; [onPurchases] gets the result. */
    fun launchSubscription(activity: Activity, details: ProductDetails, onPurchases: (List<Purchase>) -> Unit): Boolean {
        // Details without any subscription offer cannot be bought, so this returns false before
        // the stored callback is replaced.
        val offerToken = details.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: return false
        this.onPurchases = onPurchases
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(details)
                    .setOfferToken(offerToken)
                    .build(),
            ),
        ).build()
        // True only means the sheet opened; the outcome of the purchase arrives later through
        // onPurchases.
        return client.launchBillingFlow(activity, params).responseCode == BillingClient.BillingResponseCode.OK
    }
}
