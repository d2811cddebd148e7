package com.norlaza.qrscanner.ads

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlaza.qrscanner.config.AppConfigDefaults
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel exposing the smart-link state: whether the offer is available, plus
 * the action to open it.
 */
@HiltViewModel
class AdsViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val adLinks: AdLinks,
) : ViewModel() {

    /** Whether the smart-link offer button should be shown (enabled + not purchased + under daily cap). */
    val smartLinkAvailable: StateFlow<Boolean> = adLinks.canOfferFlow.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = AppConfigDefaults.current.smartLinkEnabled,
    )

    /** Opens the smart-link, then reports the [SmartLinkResult]. */
    fun openSmartLink(onResult: (SmartLinkResult) -> Unit) {
        // viewModelScope runs on the main thread, so onResult may touch UI. If the ViewModel is
        // cleared first, the coroutine is cancelled and onResult is never called.
        viewModelScope.launch { onResult(adLinks.open(context)) }
    }
}
