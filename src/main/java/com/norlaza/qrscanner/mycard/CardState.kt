/*
 * Models the card screen as loading, no saved card, or a loaded entity.
 */
package com.norlaza.qrscanner.mycard

import com.norlaza.qrscanner.data.db.QrCodeEntity

sealed interface CardState {
    data object Loading : CardState
    data object Empty : CardState
    data class Ready(val card: QrCodeEntity) : CardState
}
