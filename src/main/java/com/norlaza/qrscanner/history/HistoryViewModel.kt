/*
 * Publishes the saved scan history as UI state and sends favorite toggles and deletions to the
 * repository. Each write is launched in viewModelScope, so it runs asynchronously and is cancelled
 * if the ViewModel is cleared.
 */
package com.norlaza.qrscanner.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlaza.qrscanner.data.db.QrCodeEntity
import com.norlaza.qrscanner.data.repo.CodeRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class HistoryViewModel @Inject constructor(
    private val codes: CodeRepository,
) : ViewModel() {

    /**
     * The list starts empty until the repository's first emission. Collection stops 5 seconds
     * after the last subscriber leaves, so a short gap such as a configuration change does not
     * restart it.
     */
    val scanned: StateFlow<List<QrCodeEntity>> = codes.observeScanned()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun toggleFavorite(item: QrCodeEntity) {
        viewModelScope.launch {
            // The new value is the negation of the flag in the passed item, so an item with
            // favorite true is written as false.
            codes.setFavorite(item.id, !item.favorite)
        }
    }

    fun delete(item: QrCodeEntity) {
        viewModelScope.launch {
            codes.delete(item.id)
        }
    }
}
