/*
 * Supplies the settings screen with state and actions. Each preference flow from PrefsRepository
 * becomes a StateFlow in viewModelScope, and each shows a fixed initial value until the first
 * stored value arrives. Toggle setters launch writes without waiting for them. Language, purchase,
 * restore and the debug actions are suspend functions, so the caller awaits their outcome.
 * Purchase status is passed straight through from billing.
 */
package com.norlaza.qrscanner.settings

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlaza.qrscanner.billing.BillingRepository
import com.norlaza.qrscanner.data.model.DesignType
import com.norlaza.qrscanner.data.model.PurchaseStatus
import com.norlaza.qrscanner.data.repo.PrefsRepository
import com.norlaza.qrscanner.i18n.AppLanguage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel настроек. Каждая настройка — `StateFlow<T>` из [PrefsRepository],
 * экран подписывается напрямую.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val prefs: PrefsRepository,
    private val billing: BillingRepository,
) : ViewModel() {

    /**
     * WhileSubscribed(5000) keeps the prefs flow collected for 5000 ms after the last collector
     * leaves. For example, a rotation that resubscribes within 5 s does not restart the upstream
     * read, and the screen briefly shows false only on the first collection.
     */
    val autoCopy = prefs.autoCopy.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
    val autoWebSearch = prefs.autoWebSearch.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
    /**
     * Vibration and sound start as true, so these switches appear on until the stored value
     * replaces the initial one.
     */
    val vibration = prefs.vibration.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)
    val sound = prefs.sound.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)
    val designType = prefs.designType.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), DesignType.DARK)
    /**
     * currentLanguage() is evaluated once, when the ViewModel is created, and only serves as the
     * value shown before appLanguage emits.
     */
    val language = prefs.appLanguage.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), prefs.currentLanguage())
    /**
     * Billing already provides a StateFlow, so no stateIn wrapper or initial value is added here.
     */
    val purchaseStatus: StateFlow<PurchaseStatus> = billing.status

    /** StateFlow наличия активной покупки. */
    val hasPurchase = prefs.hasActivePurchase.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /**
     * Each setter returns the launched Job, and its write is cancelled together with
     * viewModelScope if the ViewModel is cleared first.
     */
    fun setAutoCopy(v: Boolean) = viewModelScope.launch { prefs.setAutoCopy(v) }
    fun setAutoWebSearch(v: Boolean) = viewModelScope.launch { prefs.setAutoWebSearch(v) }
    fun setVibration(v: Boolean) = viewModelScope.launch { prefs.setVibration(v) }
    fun setSound(v: Boolean) = viewModelScope.launch { prefs.setSound(v) }
    fun setDesign(v: DesignType) = viewModelScope.launch { prefs.setDesignType(v) }

    /**
     * Смена языка интерфейса. Возвращает результат сохранения языка.
     */
    suspend fun setLanguage(language: AppLanguage): Boolean = prefs.setAppLanguage(language)

    /** Starts the subscription purchase through billing. */
    suspend fun purchase(activity: Activity?): Boolean = billing.purchaseFromUi(activity)

    /** Restores a purchase made before by asking billing again. */
    suspend fun restore() = billing.refresh()

    /**
     * Стереть замоканный статус покупки. Только для дебага.
     */
    suspend fun debugClear() {
        // This call is awaited, so the caller resumes only after billing has finished clearing.
        billing.clearPurchase()
    }

    /**
     * Отменить замоканную подписку. Только для дебага.
     */
    suspend fun debugCancel() {
        billing.cancelSubscription()
    }

}
