/*
 * Provides Room's AppDatabase as a singleton and the QrCodeDao taken from it, so every injected
 * DAO works on that one database.
 */
package com.norlaza.qrscanner.di;

import android.content.Context;

import androidx.room.Room;

import com.norlaza.qrscanner.data.db.AppDatabase;
import com.norlaza.qrscanner.data.db.QrCodeDao;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Singleton;

/** The database: one file-backed instance for the process, migrated along 1 → 2 → 3. */
@Module
public final class AppModule {
  private AppModule() {
  }

  @Provides
  @Singleton
  static AppDatabase provideDatabase(@ApplicationContext Context context) {
    // A different file name would open a separate, empty database, and without a matching
    // migration path Room fails when it opens an older file.
    return Room.databaseBuilder(context, AppDatabase.class, "qr_codes.db")
        .addMigrations(AppDatabase.Companion.getMIGRATION_1_2(), AppDatabase.Companion.getMIGRATION_2_3())
        .build();
  }

  /**
   * Unscoped, yet it always returns the DAO of the singleton database.
   */
  @Provides
  static QrCodeDao provideDao(AppDatabase database) {
    return database.qrCodeDao();
  }
}
