/*
 * Loading comes before the first result, Missing means no row matched, and Loaded carries the row.
 */
package com.norlaza.qrscanner.detail

import com.norlaza.qrscanner.data.db.QrCodeEntity

sealed interface DetailState {
    data object Loading : DetailState
    data object Missing : DetailState
    data class Loaded(val item: QrCodeEntity) : DetailState
}
