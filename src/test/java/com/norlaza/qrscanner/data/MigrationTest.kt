/*
 * Writes a version 1 SQLite file with raw SQL at the path the app's database uses. It then opens
 * that file through the app's database provider, so that the migrations run. The rows are read
 * back through the DAO to check that they survived and gained favourite times.
 */
package com.norlaza.qrscanner.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.norlaza.qrscanner.data.db.AppDatabase
import com.norlaza.qrscanner.data.db.QrCodeEntity
import com.norlaza.qrscanner.di.AppModule_ProvideDatabaseFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MigrationTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /** A version 1 database as the first release wrote it: no favourite time, pin or custom name. */
    private fun writeVersion1() {
        // The databases directory may not exist yet in a fresh context, so it is created first.
        // use closes the file before the provider opens it.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("qr_codes.db").apply { parentFile!!.mkdirs() }, null).use { db ->
            db.execSQL(
                "CREATE TABLE qr_codes (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, type TEXT NOT NULL, " +
                    "format TEXT NOT NULL, scanType TEXT NOT NULL, kind TEXT NOT NULL, rawValue TEXT NOT NULL, " +
                    "title TEXT NOT NULL, imagePath TEXT, favorite INTEGER NOT NULL, createdAt INTEGER NOT NULL)",
            )
            // Favourite, created at 500.
            db.execSQL("INSERT INTO qr_codes VALUES (1, 'TEXT', 'QR_CODE', 'QR', 'SCANNED', 'kept', 'kept', NULL, 1, 500)")
            // Not a favourite, created at 600.
            db.execSQL("INSERT INTO qr_codes VALUES (2, 'TEXT', 'QR_CODE', 'QR', 'SCANNED', 'plain', 'plain', NULL, 0, 600)")
            // Sets the file's user version, so the provider sees version 1 and migrates from it.
            db.version = 1
        }
    }

    @Test
    fun version1RowsSurviveToVersion3WithFavouriteTimes() = runBlocking {
        writeVersion1()
        val database: AppDatabase = AppModule_ProvideDatabaseFactory.provideDatabase(context)
        val rows: List<QrCodeEntity> = database.qrCodeDao().observeByKind("SCANNED").first()
        // Rows come newest first: the row created at 600 comes before the one created at 500.
        assertEquals(listOf("plain", "kept"), rows.map { it.displayName })
        // The migrated favourite takes its createdAt of 500 as favoritedAt, while the
        // non-favourite gets null and neither row is pinned.
        assertEquals(500L, rows.last().favoritedAt)
        assertNull(rows.first().favoritedAt)
        assertNull(rows.last().pinnedAt)
        database.close()
    }
}
