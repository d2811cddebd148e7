/*
 * Backs a form that creates a new code or edits a saved history entry in place, keeping its inputs
 * as Compose state. In create mode the field map is seeded at once from the defaults for the
 * chosen type. In edit mode the entry is loaded in a coroutine, and the form counts as ready only
 * after that finishes. The UI calls update or selectBarcodeFormat as the user types, then save.
 * save validates by mode, persists through the repository and reports the outcome through its
 * callback.
 */
package com.norlaza.qrscanner.create

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norlaza.qrscanner.data.model.CodeFormat
import com.norlaza.qrscanner.data.model.HistoryKind
import com.norlaza.qrscanner.data.model.QrType
import com.norlaza.qrscanner.data.repo.CodeRepository
import com.norlaza.qrscanner.util.BarcodeIssue
import com.norlaza.qrscanner.util.BarcodeValidator
import com.norlaza.qrscanner.util.CodeFields
import com.norlaza.qrscanner.util.FieldError
import com.norlaza.qrscanner.util.FieldSpec

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class CodeFormViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val codes: CodeRepository,
) : ViewModel() {

    /** Null = create mode; otherwise we're editing that saved history entry in place. */
    val editId: Long? = savedStateHandle.get<Long>("id")?.takeIf { it >= 0L }

    /**
     * A missing "type" argument is passed to fromName as an empty name.
     */
    var qrType by mutableStateOf(QrType.fromName(savedStateHandle["type"] ?: ""))
        private set
    /**
     * Falls back to QR_CODE when "format" is absent or resolves to UNKNOWN.
     */
    var format by mutableStateOf(
        CodeFormat.fromName(savedStateHandle["format"] ?: "")
            .takeIf { it != CodeFormat.UNKNOWN } ?: CodeFormat.QR_CODE
    )
        private set
    val values = mutableStateMapOf<String, String>()
    var fieldError by mutableStateOf<FieldError?>(null)
        private set
    var barcodeIssue by mutableStateOf<BarcodeIssue?>(null)
        private set
    /**
     * True from the start in create mode; in edit mode it stays false until the load coroutine
     * ends.
     */
    var loaded by mutableStateOf(editId == null)
        private set

    /**
     * Set only after validation passes and never cleared here, so every later save call returns at
     * once and a repeated tap cannot persist twice.
     */
    private var saving = false

    val isBarcode: Boolean get() = !format.isMatrix
    val specs: List<FieldSpec> get() = if (isBarcode) CodeFields.barcodeSpecs else CodeFields.specs(qrType)

    init {
        if (editId == null) {
            values.putAll(CodeFields.defaults(qrType))
        } else {
            viewModelScope.launch {
                // If no entry exists, the values stay empty but loaded still becomes true.
                codes.get(editId)?.let { e ->
                    qrType = QrType.fromName(e.type)
                    format = CodeFormat.fromName(e.format)
                    // isBarcode is read after format is reassigned, so the loaded format picks the
                    // branch: a barcode keeps the raw value under DATA, and any other format
                    // decodes it into per-type fields.
                    values.putAll(
                        if (isBarcode) mapOf(CodeFields.DATA to e.rawValue)
                        else CodeFields.decode(qrType, e.rawValue)
                    )
                }
                loaded = true
            }
        }
    }

    fun update(key: String, value: String) {
        values[key] = value
        // Any edit clears both kinds of error, so stale messages vanish while typing.
        fieldError = null
        barcodeIssue = null
    }

    fun selectBarcodeFormat(value: CodeFormat) {
        format = value
        barcodeIssue = null
    }

    fun save(onDone: (SaveResult) -> Unit) {
        if (saving) return
        // Resolve what to persist from the active mode's validation.
        val saveType: QrType
        val saveContent: String
        if (isBarcode) {
            val value = values[CodeFields.DATA].orEmpty()
            val issue = BarcodeValidator.validate(value, format)
            if (issue != null) {
                barcodeIssue = issue
                return
            }
            // Barcodes are always stored as TEXT, holding the normalized value.
            saveType = QrType.TEXT
            saveContent = BarcodeValidator.normalize(value, format)
        } else {
            val err = CodeFields.validate(specs, values)
            if (err != null) {
                fieldError = err
                return
            }
            saveType = qrType
            saveContent = CodeFields.encode(qrType, values)
        }
        saving = true
        viewModelScope.launch {
            // editId alone decides between updating in place and adding a CREATED entry, whose
            // returned value is wrapped in Created.
            editId?.let {
                codes.updateContent(it, saveType, format, saveContent)
                onDone(SaveResult.Updated)
            } ?: codes.add(
                saveType,
                format,
                HistoryKind.CREATED,
                saveContent,
            ).let { onDone(SaveResult.Created(it)) }
        }
    }
}
