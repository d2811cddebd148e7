/*
 * Exposes the repository's created codes as UI state and sends favorite toggles and deletions to
 * the repository in coroutines.
 */
package com.norlaza.qrscanner.create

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
class CreatedListViewModel @Inject constructor(
    private val codes: CodeRepository,
) : ViewModel() {

    /**
     * Starts as an empty list, and the upstream stays collected for five seconds after the last
     * subscriber leaves.
     */
    val created: StateFlow<List<QrCodeEntity>> = codes.observeCreated()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun toggleFavorite(item: QrCodeEntity) {
        // Sends the inverse of the flag held by this item copy.
        viewModelScope.launch { codes.setFavorite(item.id, !item.favorite) }
    }

    fun delete(item: QrCodeEntity) {
        viewModelScope.launch { codes.delete(item.id) }
    }
}
