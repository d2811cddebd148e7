/*
 * Wraps the DAO for history records, storing enum values as their name strings and deriving each
 * row's title and scan type from the format and raw value. Reads are exposed as Flows from the
 * DAO, and writes are suspend functions. The MY_CARD record goes through saveMyCard, which updates
 * the row when given an id and inserts one otherwise. Deleting a record also deletes its stored
 * scan image file on the IO dispatcher.
 */
package com.norlaza.qrscanner.data.repo

import com.norlaza.qrscanner.data.db.QrCodeDao
import com.norlaza.qrscanner.data.db.QrCodeEntity
import com.norlaza.qrscanner.data.model.CodeFormat
import com.norlaza.qrscanner.data.model.HistoryKind
import com.norlaza.qrscanner.data.model.QrType
import com.norlaza.qrscanner.util.CodeFields
import com.norlaza.qrscanner.util.ScanImageStore

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

@Singleton
class CodeRepository @Inject constructor(
    private val dao: QrCodeDao,
) {
    /**
     * Kinds are matched by enum name, the same string that add writes into the kind column.
     */
    fun observeScanned(): Flow<List<QrCodeEntity>> = dao.observeByKind(HistoryKind.SCANNED.name)
    fun observeCreated(): Flow<List<QrCodeEntity>> = dao.observeByKind(HistoryKind.CREATED.name)
    fun observeFavorites(): Flow<List<QrCodeEntity>> = dao.observeFavorites()
    fun observeMyCard(): Flow<QrCodeEntity?> = dao.observeFirstOfKind(HistoryKind.MY_CARD.name)
    fun observe(id: Long): Flow<QrCodeEntity?> = dao.observeById(id)

    suspend fun get(id: Long): QrCodeEntity? = dao.getById(id)

    /**
     * The title and scanType columns are computed here from type, format and raw value, so they
     * always match the stored format; the DAO's insert result is returned as is.
     */
    suspend fun add(
        type: QrType,
        format: CodeFormat,
        kind: HistoryKind,
        rawValue: String,
        imagePath: String? = null,
    ): Long = dao.insert(
        QrCodeEntity(
            type = type.name,
            format = format.name,
            scanType = format.scanType.name,
            kind = kind.name,
            rawValue = rawValue,
            title = CodeFields.title(type, format, rawValue),
            imagePath = imagePath,
        )
    )

    /** Update an existing record (edit flow). */
    suspend fun updateContent(id: Long, type: QrType, format: CodeFormat, rawValue: String) {
        dao.updateContent(
            id = id,
            type = type.name,
            format = format.name,
            scanType = format.scanType.name,
            rawValue = rawValue,
            title = CodeFields.title(type, format, rawValue),
        )
    }

    /**
     * Save "My Card": keep a single card. Updates the existing MY_CARD row if
     * present, otherwise adds one. Stored as QR_CODE + raw contact payload.
     */
    suspend fun saveMyCard(existingId: Long?, rawValue: String): Long {
        // A null id inserts a new contact card as a QR code; otherwise the given row is
        // overwritten in place and the same id is returned.
        if (existingId == null) {
            return add(QrType.CONTACT, CodeFormat.QR_CODE, HistoryKind.MY_CARD, rawValue)
        }
        updateContent(existingId, QrType.CONTACT, CodeFormat.QR_CODE, rawValue)
        return existingId
    }

    /** Star toggle; records when the row was favorited. */
    suspend fun setFavorite(id: Long, favorite: Boolean) {
        // Unfavoriting passes null, so the favorited time is cleared along with the flag.
        dao.setFavorite(id, favorite, if (favorite) System.currentTimeMillis() else null)
    }

    /** Pin toggle; stores the pin time, or clears it. */
    suspend fun setPinned(id: Long, pinned: Boolean) {
        dao.setPinnedAt(id, if (pinned) System.currentTimeMillis() else null)
    }

    /** Rename to a custom display label; a blank name clears it. */
    suspend fun rename(id: Long, name: String) {
        // For example, "  Work  " is stored as "Work", while "   " trims to empty and is stored as
        // null.
        dao.setCustomName(id, name.trim().ifEmpty { null })
    }

    suspend fun delete(id: Long) {
        // The image path is read before the row is deleted, because it cannot be looked up
        // afterwards; a missing row gives a null path.
        val path = dao.getById(id)?.imagePath
        dao.delete(id)
        withContext(Dispatchers.IO) { ScanImageStore.delete(path) }
    }
}
