package com.norlaza.qrscanner.mycard

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlaza.qrscanner.data.db.QrCodeEntity
import com.norlaza.qrscanner.data.model.QrType
import com.norlaza.qrscanner.data.repo.CodeRepository
import com.norlaza.qrscanner.util.CodeFields
import com.norlaza.qrscanner.util.FieldError
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** Reactively watches the saved "My Card" (a CONTACT code) and owns its editor form. */
@HiltViewModel
class MyCardViewModel @Inject constructor(
    private val codes: CodeRepository,
) : ViewModel() {

    /**
     * A null card from the repository maps to Empty. Upstream keeps running for 5 seconds after
     * the last collector leaves, so a brief gap such as a configuration change does not restart
     * it.
     */
    val state: StateFlow<CardState> = codes.observeMyCard()
        .map { if (it == null) CardState.Empty else CardState.Ready(it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), CardState.Loading)

    // Form state
    val values = mutableStateMapOf<String, String>()
    var error by mutableStateOf<FieldError?>(null)
        private set

    /**
     * Null until the first prefill, so the first card always fills the form.
     */
    private var prefilledFrom: Long? = null
    private var saving = false

    /** Populates the editor form from the saved card (once per card id). */
    fun prefill(card: QrCodeEntity) {
        // Repeated calls for the same card id leave the user's current edits untouched.
        if (prefilledFrom != card.id) {
            prefilledFrom = card.id
            values.clear()
            values.putAll(CodeFields.decode(QrType.CONTACT, card.rawValue))
        }
    }

    /** Updates a field; clears the error on edit. */
    fun update(key: String, value: String) {
        values[key] = value
        error = null
    }

    /** Validates and saves. Calls [onDone] only on success. */
    fun save(existingId: Long?, onDone: () -> Unit) {
        if (saving) return // ignore while a save is in progress
        val err = CodeFields.validate(CodeFields.myCardSpecs, values)
        if (err != null) {
            error = err
            return
        }
        saving = true
        viewModelScope.launch {
            // The finally block clears saving even when saveMyCard throws, so a later save can
            // run. onDone is reached only when saveMyCard returns normally.
            try {
                codes.saveMyCard(existingId, CodeFields.encodeMyCard(values))
            } finally {
                saving = false
            }
            onDone()
        }
    }

    fun toggleFavorite(card: QrCodeEntity) {
        viewModelScope.launch { codes.setFavorite(card.id, !card.favorite) }
    }
}
