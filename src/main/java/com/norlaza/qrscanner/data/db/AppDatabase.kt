/*
 * Room database holding the single qr_codes table at schema version 3, with migrations from
 * versions 1 and 2 that add columns to the existing table.
 */
package com.norlaza.qrscanner.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(
    entities = [QrCodeEntity::class],
    version = 3,
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun qrCodeDao(): QrCodeDao

    companion object {
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Both new columns are nullable with no default, so existing rows get null.
                db.execSQL("ALTER TABLE qr_codes ADD COLUMN favoritedAt INTEGER")
                db.execSQL("ALTER TABLE qr_codes ADD COLUMN pinnedAt INTEGER")
                // Existing favorites get favoritedAt = their createdAt.
                db.execSQL("UPDATE qr_codes SET favoritedAt = createdAt WHERE favorite = 1")
            }
        }

        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Nullable, so existing rows keep showing their generated title.
                db.execSQL("ALTER TABLE qr_codes ADD COLUMN customName TEXT")
            }
        }
    }
}
