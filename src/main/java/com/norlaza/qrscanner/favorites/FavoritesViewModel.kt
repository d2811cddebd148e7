/*
 * Turns the repository's favorites stream into state a screen can observe, and runs each edit as a
 * repository write in viewModelScope.
 */
package com.norlaza.qrscanner.favorites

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

/** Exposes the favorite codes and the actions available on them. */
@HiltViewModel
class FavoritesViewModel @Inject constructor(
    private val codes: CodeRepository,
) : ViewModel() {

    /**
     * Reads as an empty list until the repository emits, and keeps collecting for five seconds
     * after the last observer leaves.
     */
    val favorites: StateFlow<List<QrCodeEntity>> = codes.observeFavorites()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun unfavorite(item: QrCodeEntity) {
        viewModelScope.launch { codes.setFavorite(item.id, false) }
    }

    fun togglePin(item: QrCodeEntity) {
        // Passes true when this item's pinnedAt is null, so an unpinned item becomes pinned and a
        // pinned one unpinned.
        viewModelScope.launch { codes.setPinned(item.id, item.pinnedAt == null) }
    }

    fun rename(item: QrCodeEntity, name: String) {
        viewModelScope.launch { codes.rename(item.id, name) }
    }
}
