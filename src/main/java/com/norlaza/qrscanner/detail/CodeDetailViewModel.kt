/*
 * Keeps a detail screen in sync with one stored code, chosen by the "id" saved-state argument, and
 * passes favorite toggling and deletion to the repository. The state flow starts as Loading and
 * then maps each emission to Missing or Loaded. applyAutoActions reads two preferences once and
 * may copy the readable text or open the value as a URL.
 */
package com.norlaza.qrscanner.detail

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlaza.qrscanner.data.db.QrCodeEntity
import com.norlaza.qrscanner.data.model.CodeFormat
import com.norlaza.qrscanner.data.model.QrType
import com.norlaza.qrscanner.data.repo.CodeRepository
import com.norlaza.qrscanner.data.repo.PrefsRepository
import com.norlaza.qrscanner.util.CodeAction
import com.norlaza.qrscanner.util.CodeActions
import com.norlaza.qrscanner.util.CodeText
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class CodeDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val codes: CodeRepository,
    private val prefs: PrefsRepository,
) : ViewModel() {

    /**
     * A missing "id" argument falls back to -1L.
     */
    private val id: Long = savedStateHandle.get<Long>("id") ?: -1L

    /**
     * WhileSubscribed(5_000) keeps the upstream collection alive for five seconds after the last
     * subscriber leaves, so a brief gap such as a configuration change does not restart it.
     */
    val state: StateFlow<DetailState> =
        codes.observe(id)
            .map<QrCodeEntity?, DetailState> { item ->
                if (item == null) DetailState.Missing else DetailState.Loaded(item)
            }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), DetailState.Loading)

    /**
     * The new value is the negation of the caller's snapshot, not of the stored row.
     */
    fun toggleFavorite(item: QrCodeEntity) {
        viewModelScope.launch { codes.setFavorite(item.id, !item.favorite) }
    }

    fun delete(item: QrCodeEntity) {
        viewModelScope.launch { codes.delete(item.id) }
    }

    // Guard so the auto actions run only once per ViewModel instance.
    private var autoActionsDone = false
    fun applyAutoActions(context: Context, item: QrCodeEntity) {
        if (autoActionsDone) return
        // The flag is set before launching, so a repeat call made while the coroutine still runs
        // returns early.
        autoActionsDone = true
        viewModelScope.launch {
            val type = QrType.fromName(item.type)
            val format = CodeFormat.fromName(item.format)
            // first() takes the current preference value once instead of collecting.
            if (prefs.autoCopy.first()) CodeActions.copy(context, CodeText.readable(context, type, format, item.rawValue))
            // A URL is opened only when OPEN_URL is among the actions offered for this code.
            if (prefs.autoWebSearch.first() &&
                CodeAction.OPEN_URL in CodeActions.actionsFor(type, format, item.rawValue)
            ) {
                CodeActions.perform(context, CodeAction.OPEN_URL, type, item.rawValue)
            }
        }
    }
}
