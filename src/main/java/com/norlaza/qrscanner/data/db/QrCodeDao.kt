package com.norlaza.qrscanner.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * insert uses REPLACE, so a row whose id already exists is deleted and then inserted again.
 */
@Dao
interface QrCodeDao {

    /** Most-recently-created item of a specific kind. */
    @Query("SELECT * FROM qr_codes WHERE kind = :kind ORDER BY createdAt DESC LIMIT 1")
    fun observeFirstOfKind(kind: String): Flow<QrCodeEntity?>

    /** All items of a specific kind, ordered by creation time. */
    @Query("SELECT * FROM qr_codes WHERE kind = :kind ORDER BY createdAt DESC")
    fun observeByKind(kind: String): Flow<List<QrCodeEntity>>

    /** Favorited items, most recently favorited first. */
    @Query(
        "SELECT * FROM qr_codes WHERE favorite = 1 " +
            "ORDER BY COALESCE(favoritedAt, createdAt) DESC",
    )
    /**
     * A favorite with a null favoritedAt sorts by its createdAt through COALESCE.
     */
    fun observeFavorites(): Flow<List<QrCodeEntity>>

    /**
     * Emits null while no row has this id, including after a delete.
     */
    @Query("SELECT * FROM qr_codes WHERE id = :id")
    fun observeById(id: Long): Flow<QrCodeEntity?>

    @Query("SELECT * FROM qr_codes WHERE id = :id")
    suspend fun getById(id: Long): QrCodeEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: QrCodeEntity): Long

    /**
     * Parameters bind by name, so their order may differ from the SQL. kind, favorite, timestamps,
     * imagePath and customName stay unchanged.
     */
    @Query(
        "UPDATE qr_codes SET type = :type, scanType = :scanType, " +
            "format = :format, rawValue = :rawValue, title = :title WHERE id = :id",
    )
    suspend fun updateContent(
        id: Long,
        type: String,
        format: String,
        scanType: String,
        rawValue: String,
        title: String,
    )

    /**
     * [favoritedAt] is stored as given; pass null to clear it.
     */
    @Query("UPDATE qr_codes SET favorite = :favorite, favoritedAt = :favoritedAt WHERE id = :id")
    suspend fun setFavorite(id: Long, favorite: Boolean, favoritedAt: Long?)

    /** Set or clear [pinnedAt]. Null clears the pin. */
    @Query("UPDATE qr_codes SET pinnedAt = :pinnedAt WHERE id = :id")
    suspend fun setPinnedAt(id: Long, pinnedAt: Long?)

    /** Set or clear [customName]. Null or empty string reverts to showing the generated title. */
    @Query("UPDATE qr_codes SET customName = :name WHERE id = :id")
    suspend fun setCustomName(id: Long, name: String?)

    /**
     * Deleting an id that doesn't exist changes nothing.
     */
    @Query("DELETE FROM qr_codes WHERE id = :id")
    suspend fun delete(id: Long)
}
