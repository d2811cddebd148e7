/*
 * Checks which route SplashViewModel emits on successive app starts, in a Robolectric run with the
 * MonetizedConfig shadow and a FreshInstall rule. Every simulated start builds a new view model
 * over the same PrefsRepository and BillingRepository, so whatever those store carries from one
 * start to the next. The asserted sequence depends on that. The starts must run in the order
 * written: two go to Main, the third goes to Relaunch, and after a trial is started the next one
 * goes to Main again.
 */
package com.norlaza.qrscanner.splash

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.norlaza.qrscanner.FreshInstall
import com.norlaza.qrscanner.MonetizedConfig
import com.norlaza.qrscanner.billing.BillingRepository
import com.norlaza.qrscanner.billing.PlayBillingClient
import com.norlaza.qrscanner.data.repo.PrefsRepository
import com.norlaza.qrscanner.data.repo.PrefsRepository.Keys
import com.norlaza.qrscanner.navigation.Routes
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MonetizedConfig::class], instrumentedPackages = ["com.norlaza.qrscanner.config"])
class SplashRoutingTest {
    /**
     * The rule's setup marks the intro as complete, so every start counted below is one that comes
     * after the intro.
     */
    @get:Rule
    val freshInstall = FreshInstall { it[Keys.introComplete] = true }

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = PrefsRepository(context)
    /**
     * Billing is built over the same prefs object that each SplashViewModel receives.
     */
    private val billing = BillingRepository(prefs, PlayBillingClient(context))

    /** Where one more start of the app opens. */
    private fun nextStart(): String? {
        val model = SplashViewModel(prefs, billing)
        // Polls for up to 10 seconds. Each pass runs whatever is queued on the paused main looper,
        // then sleeps so work on other threads can progress. If no destination appears in time,
        // null is returned and the caller's assertEquals fails.
        val deadline = System.currentTimeMillis() + 10_000
        while (model.destination.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return model.destination.value
    }

    @Test
    fun relaunchPaywallSkipsTheFirstStartsAfterTheIntroAndSparesPayers() {
        assertEquals(Routes.Main, nextStart())
        assertEquals(Routes.Main, nextStart())
        assertEquals(Routes.Relaunch, nextStart())
        // runBlocking waits until the trial has started before the next start is taken, so that
        // fourth start follows the trial.
        runBlocking { billing.startTrial() }
        assertEquals(Routes.Main, nextStart())
    }
}
