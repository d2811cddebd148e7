package com.norlaza.qrscanner.ads

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.norlaza.qrscanner.config.AppConfigDefaults
import com.norlaza.qrscanner.data.repo.PrefsRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

/**
 * Smart-link monetization via an in-app button.
 *
 * The link opens as an ordinary web URL through ACTION_VIEW + BROWSABLE, never a
 * forced/implicit deep link, so no intent filters are needed and the OS routes it
 * to a browser.
 */
@Singleton
class AdLinks @Inject constructor(
    private val prefs: PrefsRepository,
) {
    /** The direct smart-link. */
    val smartLink: String = SMART_LINK

    private val maxPerDay = 2

    /**
     * Day index counts whole UTC days since the epoch, so the cap resets at UTC midnight rather
     * than local midnight. For example, 172,800,000 ms gives day 2.
     */
    private fun currentDay(): Int = (System.currentTimeMillis() / DAY_MS).toInt()

    /** True if the button should be offered right now (enabled, un-purchased, under cap). */
    val canOfferFlow: Flow<Boolean> = combine(
        prefs.hasActivePurchase,
        prefs.smartLinkDay,
        prefs.smartLinkCount,
    ) { purchased, day, count ->
        if (!AppConfigDefaults.current.smartLinkEnabled || purchased) {
            false
        } else {
            // A stored day other than today means the count is from an earlier day, so it counts
            // as 0 with no reset write.
            val used = if (day != currentDay()) 0 else count
            used < maxPerDay
        }
    }

    suspend fun canOffer(): Boolean = canOfferFlow.first()

    /**
     * Opens the smart-link in the user's browser if allowed and within the daily cap.
     * Returns the outcome so the UI can react.
     */
    suspend fun open(context: Context): SmartLinkResult {
        if (!canOffer()) return SmartLinkResult.CAPPED
        val today = currentDay()
        // Re-reads day and count because the incremented value written below must start from the
        // stored count.
        val used = if (prefs.smartLinkDay.first() != today) 0 else prefs.smartLinkCount.first()
        if (used >= maxPerDay) return SmartLinkResult.CAPPED

        // NEW_TASK lets this start from a non-Activity context, such as the application context
        // passed by AdsViewModel.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(smartLink))
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            // The open is counted only after startActivity returns, so a failed launch never uses
            // up one of the daily opens.
            prefs.setSmartLinkUsage(today, used + 1)
            SmartLinkResult.OPENED
        } catch (_: ActivityNotFoundException) {
            SmartLinkResult.FAILED
        } catch (_: SecurityException) {
            SmartLinkResult.FAILED
        }
    }

    companion object {
        private const val DAY_MS = 24L * 60L * 60L * 1000L

        /** The smart-link URL. */
        const val SMART_LINK = "https://uplcm.com/4/SMART_LINK_ZONE_ID"
    }
}
