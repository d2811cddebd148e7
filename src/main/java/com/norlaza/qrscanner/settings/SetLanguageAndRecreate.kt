/*
 * Suspending action that asks the view model to set a language and recreates the activity only
 * when that call returns true.
 */
package com.norlaza.qrscanner.settings

import android.app.Activity
import com.norlaza.qrscanner.i18n.AppLanguage

internal class SetLanguageAndRecreate(
    private val model: SettingsViewModel,
    private val language: AppLanguage,
    private val activity: Activity?
) {
    suspend operator fun invoke() {
        if (model.setLanguage(language)) {
            // When the activity is null, the true result leads to no recreation.
            activity?.recreate()
        }
    }
}
