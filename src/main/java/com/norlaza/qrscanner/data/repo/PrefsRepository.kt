/*
 * Keeps app flags, counters and settings in a Preferences DataStore named "qr_prefs". Each value
 * is exposed as a Flow that falls back to a default when its key is absent, and most have a
 * suspend setter that writes through edit. The interface language is stored separately in
 * SharedPreferences. appLanguage turns change-listener callbacks into a Flow, and setAppLanguage
 * writes with a blocking commit on the IO dispatcher.
 */
package com.norlaza.qrscanner.data.repo

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.norlaza.qrscanner.data.model.DesignType
import com.norlaza.qrscanner.data.model.PurchaseStatus
import com.norlaza.qrscanner.i18n.AppLanguage
import com.norlaza.qrscanner.i18n.LOCALE_KEY
import com.norlaza.qrscanner.i18n.LOCALE_PREFS
import com.norlaza.qrscanner.i18n.storedLanguageTag
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * A top-level delegate means every access through Context reaches the same instance. The DataStore
 * library does not allow two active instances for the same file in one process.
 */
val Context.dataStore by preferencesDataStore(
    name = "qr_prefs",
)

@Singleton
class PrefsRepository @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    // These strings are the stored identifiers. Renaming one orphans the value saved under the old
    // name, and its reader then falls back to the default.
    internal object Keys {
        val introComplete = booleanPreferencesKey("intro_complete")
        val onboardingComplete = booleanPreferencesKey("onboarding_complete")
        val hasActivePurchase = booleanPreferencesKey("has_active_purchase")
        /**
         * Holds the enum's name string as written by setPurchase, not an ordinal.
         */
        val purchaseStatus = stringPreferencesKey("purchase_status")
        val trialStartedAt = longPreferencesKey("trial_started_at")
        val sessionCount = intPreferencesKey("session_count")
        val lastInterstitialAt = longPreferencesKey("last_interstitial_at")
        val smartLinkDay = intPreferencesKey("smart_link_day")
        val smartLinkCount = intPreferencesKey("smart_link_count")
        val autoCopy = booleanPreferencesKey("auto_copy")
        val autoWebSearch = booleanPreferencesKey("auto_web_search")
        val vibration = booleanPreferencesKey("vibration")
        val sound = booleanPreferencesKey("sound")
        val designType = stringPreferencesKey("design_type")
    }

    // Язык хранится в SharedPreferences ("qr_locale"), а не в DataStore,
    // и записывается синхронно через commit().
    private val localePrefs = context.getSharedPreferences(LOCALE_PREFS, Context.MODE_PRIVATE)

    // Reads the tag synchronously through the Context extension, bypassing DataStore. appLanguage
    // calls this for its first value and on every change.
    fun currentLanguage(): AppLanguage = AppLanguage.fromTag(context.storedLanguageTag())

    val introComplete: Flow<Boolean> =
        context.dataStore.data.map { it[Keys.introComplete] ?: false }

    suspend fun setIntroComplete(value: Boolean) {
        context.dataStore.edit { it[Keys.introComplete] = value }
    }

    val hasActivePurchase: Flow<Boolean> =
        context.dataStore.data.map { it[Keys.hasActivePurchase] ?: false }

    val purchaseStatus: Flow<PurchaseStatus> = PurchaseStatusFlow(context.dataStore.data, this)

    suspend fun setOnboardingComplete(value: Boolean) {
        context.dataStore.edit { it[Keys.onboardingComplete] = value }
    }

    // Status, active flag and optional trial start are written in one edit, so collectors never
    // see a new status paired with a stale active flag. A null trialStartedAt leaves any stored
    // timestamp untouched rather than clearing it. For example, setPurchase(status, true) after a
    // trial keeps the original start time.
    suspend fun setPurchase(
        status: PurchaseStatus,
        active: Boolean,
        trialStartedAt: Long? = null,
    ) {
        context.dataStore.edit {
            it[Keys.purchaseStatus] = status.name
            it[Keys.hasActivePurchase] = active
            if (trialStartedAt != null) it[Keys.trialStartedAt] = trialStartedAt
        }
    }

    val sessionCount: Flow<Int> =
        context.dataStore.data.map { it[Keys.sessionCount] ?: 0 }

    suspend fun bumpSession() {
        // The read and increment happen inside a single edit, which DataStore serializes, so two
        // concurrent bumps both count. A missing key counts as 0, so the first call stores 1.
        context.dataStore.edit { it[Keys.sessionCount] = (it[Keys.sessionCount] ?: 0) + 1 }
    }

    val lastInterstitialAt: Flow<Long> =
        context.dataStore.data.map { it[Keys.lastInterstitialAt] ?: 0L }

    suspend fun setLastInterstitialAt(ts: Long) {
        context.dataStore.edit { it[Keys.lastInterstitialAt] = ts }
    }

    val smartLinkDay: Flow<Int> =
        context.dataStore.data.map { it[Keys.smartLinkDay] ?: 0 }

    val smartLinkCount: Flow<Int> =
        context.dataStore.data.map { it[Keys.smartLinkCount] ?: 0 }

    // Day and count are written together, so a reader never pairs a new day with the previous
    // day's count.
    suspend fun setSmartLinkUsage(day: Int, count: Int) {
        context.dataStore.edit {
            it[Keys.smartLinkDay] = day
            it[Keys.smartLinkCount] = count
        }
    }

    // Stays 0L until a setPurchase call passes a timestamp.
    val trialStartedAt: Flow<Long> =
        context.dataStore.data.map { it[Keys.trialStartedAt] ?: 0L }

    // Настройки
    val autoCopy: Flow<Boolean> = context.dataStore.data.map { it[Keys.autoCopy] ?: false }
    suspend fun setAutoCopy(v: Boolean) = context.dataStore.edit { it[Keys.autoCopy] = v }

    val autoWebSearch: Flow<Boolean> = context.dataStore.data.map { it[Keys.autoWebSearch] ?: false }
    suspend fun setAutoWebSearch(v: Boolean) = context.dataStore.edit { it[Keys.autoWebSearch] = v }

    // Vibration and sound default to on, unlike autoCopy and autoWebSearch, which default to off.
    val vibration: Flow<Boolean> = context.dataStore.data.map { it[Keys.vibration] ?: true }
    suspend fun setVibration(v: Boolean) = context.dataStore.edit { it[Keys.vibration] = v }

    val sound: Flow<Boolean> = context.dataStore.data.map { it[Keys.sound] ?: true }
    suspend fun setSound(v: Boolean) = context.dataStore.edit { it[Keys.sound] = v }

    // The listener is registered before the initial value is sent, so a change made between the
    // two steps still produces an emission. Keys other than LOCALE_KEY are ignored, and awaitClose
    // unregisters the listener when collection stops.
    val appLanguage: Flow<AppLanguage> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            when (key) {
                LOCALE_KEY -> trySend(currentLanguage())
            }
        }
        localePrefs.registerOnSharedPreferenceChangeListener(listener)
        trySend(currentLanguage())
        awaitClose { localePrefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }
    // commit blocks until the write finishes, hence the IO dispatcher. It returns true only if the
    // value was saved to storage.
    suspend fun setAppLanguage(language: AppLanguage): Boolean = withContext(Dispatchers.IO) {
        localePrefs.edit().putString(LOCALE_KEY, language.tag).commit()
    }

    val designType: Flow<DesignType> = DesignTypeFlow(context.dataStore.data, this)
    // Stores the enum's name string, matching how purchaseStatus is stored.
    suspend fun setDesignType(v: DesignType) = context.dataStore.edit { it[Keys.designType] = v.name }
}
