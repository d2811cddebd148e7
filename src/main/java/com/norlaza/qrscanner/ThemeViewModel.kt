/*
 * Exposes the stored design as a StateFlow, which MainActivity collects to choose the app theme.
 */
package com.norlaza.qrscanner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlaza.qrscanner.data.model.DesignType
import com.norlaza.qrscanner.data.repo.PrefsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/** The saved design (System / Light / Dark) that the whole app's theme follows. */
@HiltViewModel
class ThemeViewModel @Inject constructor(prefs: PrefsRepository) : ViewModel() {
    /**
     * Eager sharing reads preferences as soon as the model exists, and collectors see DARK until
     * the first stored value arrives.
     */
    val designType: StateFlow<DesignType> =
        prefs.designType.stateIn(viewModelScope, SharingStarted.Eagerly, DesignType.DARK)
}
