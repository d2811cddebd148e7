/*
 * Save outcome: an existing entry was updated, or a new one was created with its id.
 */
package com.norlaza.qrscanner.create

sealed interface SaveResult {
    data object Updated : SaveResult
    data class Created(val id: Long) : SaveResult
}
