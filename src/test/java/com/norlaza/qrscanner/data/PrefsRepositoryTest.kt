/*
 * Tests PrefsRepository on a fresh install. It checks the defaults, and checks that stored enum
 * names the reader does not know fall back to those defaults. It also checks that setPurchase
 * keeps an earlier trial start when no new one is passed, while the status and active flag follow
 * the latest call.
 */
package com.norlaza.qrscanner.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.norlaza.qrscanner.FreshInstall
import com.norlaza.qrscanner.data.model.DesignType
import com.norlaza.qrscanner.data.model.PurchaseStatus
import com.norlaza.qrscanner.data.repo.PrefsRepository
import com.norlaza.qrscanner.data.repo.PrefsRepository.Keys
import com.norlaza.qrscanner.data.repo.dataStore
import com.norlaza.qrscanner.i18n.AppLanguage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrefsRepositoryTest {
    @get:Rule
    val freshInstall = FreshInstall()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = PrefsRepository(context)

    @Test
    fun freshInstallDefaultsAndUnknownStoredNamesFallBack() = runBlocking {
        // On a fresh install, auto-copy and auto web search are off, and vibration and sound are
        // on.
        assertEquals(listOf(false, false, true, true), listOf(prefs.autoCopy, prefs.autoWebSearch, prefs.vibration, prefs.sound).map { it.first() })
        assertEquals(DesignType.DARK, prefs.designType.first())
        assertEquals(PurchaseStatus.UNKNOWN, prefs.purchaseStatus.first())
        assertEquals(AppLanguage.SYSTEM, prefs.appLanguage.first())

        // Stores names outside the DesignType and PurchaseStatus enums. Reading them gives the
        // defaults instead of an error.
        context.dataStore.edit { it[Keys.designType] = "NEON"; it[Keys.purchaseStatus] = "GIFTED" }
        assertEquals(DesignType.DARK, prefs.designType.first())
        assertEquals(PurchaseStatus.UNKNOWN, prefs.purchaseStatus.first())

        // setAppLanguage returns true here, and the stored language reads back.
        assertTrue(prefs.setAppLanguage(AppLanguage.GERMAN))
        assertEquals(AppLanguage.GERMAN, prefs.appLanguage.first())
    }

    @Test
    fun purchaseKeepsTheTrialStartUnlessANewOneIsGiven() = runBlocking {
        prefs.setPurchase(PurchaseStatus.TRIAL, true, 5L)
        // No start time is passed, so the earlier start of 5 stays. The false flag alone decides
        // hasActivePurchase.
        prefs.setPurchase(PurchaseStatus.TRIAL_CANCELLED, false)
        assertEquals(5L, prefs.trialStartedAt.first())
        assertEquals(PurchaseStatus.TRIAL_CANCELLED, prefs.purchaseStatus.first())
        assertEquals(false, prefs.hasActivePurchase.first())
    }
}
