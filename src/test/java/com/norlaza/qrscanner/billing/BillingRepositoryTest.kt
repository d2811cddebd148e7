/*
 * Tests BillingRepository in two ways. resolveStatus is tested as a pure mapping from the stored
 * status, trial start, cancellation flag and current time, with a 7-day trial. refresh is tested
 * with no Play Store connection, reading the trial state kept in PrefsRepository. The second test
 * must run its steps in order, since each refresh reads what the step before it stored.
 */
package com.norlaza.qrscanner.billing

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.norlaza.qrscanner.FreshInstall
import com.norlaza.qrscanner.data.model.PurchaseStatus
import com.norlaza.qrscanner.data.repo.PrefsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillingRepositoryTest {
    @get:Rule
    val freshInstall = FreshInstall()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = PrefsRepository(context)
    private val billing = BillingRepository(prefs, PlayBillingClient(context))

    @Test
    fun statusFollowsTheTrialClockAndCancellation() {
        val day = 86_400_000L
        val start = 10 * day
        // Fixes the trial start at day 10 and sets now to that start plus daysLater whole days.
        fun status(current: PurchaseStatus, started: Long, cancelled: Boolean, daysLater: Int) =
            billing.resolveStatus(current, started, cancelled, now = start + daysLater * day, trialDays = 7)
        // A start of 0 means no trial was recorded, and the status stays UNKNOWN even 30 days
        // later.
        assertEquals(PurchaseStatus.UNKNOWN, status(PurchaseStatus.UNKNOWN, 0L, false, 30))
        assertEquals(PurchaseStatus.TRIAL, status(PurchaseStatus.UNKNOWN, start, false, 6))
        // The switch happens exactly at trialDays. With a start at day 10, now at day 16 is still
        // TRIAL, and at day 17 it is PAID.
        assertEquals(PurchaseStatus.PAID, status(PurchaseStatus.TRIAL, start, false, 7))
        assertEquals(PurchaseStatus.TRIAL_CANCELLED, status(PurchaseStatus.TRIAL, start, true, 6))
        // Cancelling before the trial ends gives TRIAL_CANCELLED; cancelling at or after the end
        // gives SUBSCRIPTION_CANCELLED.
        assertEquals(PurchaseStatus.SUBSCRIPTION_CANCELLED, status(PurchaseStatus.TRIAL, start, true, 7))
        // An in-app purchase gives PAID even with no trial start.
        assertEquals(PurchaseStatus.PAID, billing.resolveStatus(PurchaseStatus.UNKNOWN, 0L, false, isInApp = true))
    }

    @Test
    fun withoutThePlayStoreRefreshKeepsTheStoredTrialState() = runBlocking {
        // With no store, refresh leaves the status UNKNOWN and records no active purchase.
        billing.refresh()
        assertEquals(PurchaseStatus.UNKNOWN, billing.status.value)
        assertFalse(prefs.hasActivePurchase.first())

        // startTrial stores a trial that the following refresh keeps.
        billing.startTrial()
        billing.refresh()
        assertEquals(PurchaseStatus.TRIAL, billing.status.value)
        assertTrue(prefs.hasActivePurchase.first())

        // After cancellation, the status is TRIAL_CANCELLED and hasActivePurchase turns false.
        billing.cancelSubscription()
        billing.refresh()
        assertEquals(PurchaseStatus.TRIAL_CANCELLED, billing.status.value)
        assertFalse(prefs.hasActivePurchase.first())
    }
}
