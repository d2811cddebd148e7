package com.norlaza.qrscanner.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The table name must match the qr_codes name used in the migration SQL. With id 0, Room generates
 * the key on insert. The createdAt default is taken when the object is built, not when it is
 * inserted.
 */
@Entity(tableName = "qr_codes")
data class QrCodeEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    /** Top-level category of the code. */
    val type: String,
    /** Specific barcode/QR format. */
    val format: String,
    /** Scanner type string of the content. */
    val scanType: String,
    /** Whether the code was scanned or created. */
    val kind: String,
    /** Content: URL, plain text, encoded string, etc. */
    val rawValue: String,
    /** Generated title; shown whenever [customName] is null or blank. */
    val title: String,
    val imagePath: String? = null,
    val favorite: Boolean = false,
    val createdAt: Long = System.currentTimeMillis(),
    /** When this item was favorited; null if not favorited. */
    val favoritedAt: Long? = null,
    /** Pin timestamp. Null = not pinned. */
    val pinnedAt: Long? = null,
    /** User-set name. Null or blank renders [title] instead. */
    val customName: String? = null,
) {
    /** Name to display; falls back to [title] when no custom name is set. */
    val displayName: String get() = customName?.takeIf { it.isNotBlank() } ?: title
}
