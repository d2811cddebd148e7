/*
 * Tracks the user's subscription state by combining a Play billing query with a locally stored
 * status and trial start time. refresh checks Play first, and a purchased subscription marks the
 * user PAID. Otherwise the stored status is recomputed by resolveStatus and written back. Each
 * mutating method writes PrefsRepository first and then updates the status flow, so the flow and
 * the stored values end up agreeing.
 */
package com.norlaza.qrscanner.billing

import android.app.Activity
import com.norlaza.qrscanner.config.AppConfigDefaults
import com.norlaza.qrscanner.data.model.Offer
import com.norlaza.qrscanner.data.model.PurchaseStatus
import com.norlaza.qrscanner.data.model.SubscriptionPeriod
import com.norlaza.qrscanner.data.repo.PrefsRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

@Singleton
class BillingRepository @Inject constructor(
    private val prefs: PrefsRepository,
    private val play: PlayBillingClient,
) {

    /**
     * Holds UNKNOWN until refresh or one of the mutating methods runs.
     */
    private val _status = MutableStateFlow(PurchaseStatus.UNKNOWN)
    val status: StateFlow<PurchaseStatus> = _status.asStateFlow()

    val hasActivePurchase: Flow<Boolean> = prefs.hasActivePurchase

    val mainOffer: Offer = Offer(
        productId = AppConfigDefaults.current.mainSku,
        title = "Premium Yearly",
        trialDays = AppConfigDefaults.current.trialDays,
        period = SubscriptionPeriod.YEARLY,
        priceLabel = "after FREE 7-day trial",
    )

    suspend fun refresh() {
        if (!usingFakeBilling()) {
            val subs = play.queryActiveSubscriptions()
            // Only purchases in the PURCHASED state count. Any other state falls through to the
            // local trial logic below.
            if (subs.any { it.purchaseState == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED }) {
                prefs.setPurchase(PurchaseStatus.PAID, true)
                _status.value = PurchaseStatus.PAID
                // Acknowledges every purchase the query returned, not only the first one.
                subs.forEach { play.acknowledge(it) }
                return
            }
        }
        val base = prefs.purchaseStatus.first()
        val trialStartedAt = prefs.trialStartedAt.first()
        // resolveStatus takes cancellation as a flag, so it is derived here from either cancelled
        // status.
        val cancelled = base == PurchaseStatus.TRIAL_CANCELLED ||
            base == PurchaseStatus.SUBSCRIPTION_CANCELLED
        val status = resolveStatus(
            current = base,
            trialStartedAt = trialStartedAt,
            cancelled = cancelled,
        )
        _status.value = status
        val active = isActive(status)
        // Covers a stored TRIAL that has no start time: resolveStatus returns it unchanged through
        // its else branch, and the trial clock is stamped now.
        val newTrialStart = if (status == PurchaseStatus.TRIAL && trialStartedAt == 0L) {
            System.currentTimeMillis()
        } else {
            null
        }
        prefs.setPurchase(status, active, newTrialStart)
    }

    fun resolveStatus(
        current: PurchaseStatus,
        trialStartedAt: Long,
        cancelled: Boolean,
        now: Long = System.currentTimeMillis(),
        trialDays: Int = AppConfigDefaults.current.trialDays,
        isInApp: Boolean = false,
    ): PurchaseStatus {
        if (isInApp) return PurchaseStatus.PAID
        // Describes a fresh user who has no status, no trial and no cancellation.
        if (current == PurchaseStatus.UNKNOWN && trialStartedAt == 0L && !cancelled) {
            return PurchaseStatus.UNKNOWN
        }
        val trialEndMs = if (trialStartedAt > 0L) {
            trialStartedAt + trialDays.toDuration(DurationUnit.DAYS).inWholeMilliseconds
        } else {
            null
        }
        // Uses >=, so the exact end millisecond counts as expired. Example: a start of 1,000 with
        // 7 days gives an end of 1,000 + 604,800,000 = 604,801,000.
        val trialExpired = trialEndMs != null && now >= trialEndMs
        return when {
            cancelled && !trialExpired -> PurchaseStatus.TRIAL_CANCELLED
            cancelled && trialExpired -> PurchaseStatus.SUBSCRIPTION_CANCELLED
            !cancelled && trialStartedAt > 0L && !trialExpired -> PurchaseStatus.TRIAL
            // An expired trial that was never cancelled is treated as converted to PAID.
            !cancelled && trialExpired -> PurchaseStatus.PAID
            else -> current
        }
    }

    fun isActive(status: PurchaseStatus): Boolean =
        status == PurchaseStatus.TRIAL || status == PurchaseStatus.PAID

    suspend fun startTrial() {
        val now = System.currentTimeMillis()
        prefs.setPurchase(
            status = PurchaseStatus.TRIAL,
            active = true,
            trialStartedAt = now,
        )
        _status.value = PurchaseStatus.TRIAL
    }

    suspend fun purchasePaid() {
        prefs.setPurchase(PurchaseStatus.PAID, true)
        _status.value = PurchaseStatus.PAID
    }

    /**
     * startTrial runs on every path. The result is false only when Play details were found but the
     * launch did not start.
     */
    suspend fun purchaseFromUi(activity: Activity?): Boolean {
        if (usingFakeBilling() || activity == null) {
            startTrial()
            return true
        }
        val details = play.querySubscription(mainOffer.productId)
        if (details != null) {
            val launched = play.launchSubscription(activity, details) { purchases ->
                purchases.forEach { _ ->
                }
            }
            startTrial()
            return launched
        }
        startTrial()
        return true
    }

    /**
     * Passes cancelled = true, so the result is TRIAL_CANCELLED before the trial ends, or when no
     * trial start was stored. After the trial ends it is SUBSCRIPTION_CANCELLED. The stored state
     * is always marked inactive.
     */
    suspend fun cancelSubscription() {
        val trialStartedAt = prefs.trialStartedAt.first()
        val status = resolveStatus(
            current = PurchaseStatus.TRIAL,
            trialStartedAt = trialStartedAt,
            cancelled = true,
        )
        prefs.setPurchase(status, false)
        _status.value = status
    }

    suspend fun clearPurchase() {
        // Resets the trial start to 0, so the next refresh resolves to UNKNOWN again.
        prefs.setPurchase(PurchaseStatus.UNKNOWN, false, 0L)
        _status.value = PurchaseStatus.UNKNOWN
    }

    /**
     * Gates the Play calls in refresh and purchaseFromUi.
     */
    fun usingFakeBilling(): Boolean = false
}
