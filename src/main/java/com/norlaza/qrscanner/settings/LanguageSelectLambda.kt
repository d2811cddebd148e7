/*
 * Function object that holds a language, coroutine scope, language state, view model and nullable
 * activity, and passes them unchanged to selectLanguage on invocation.
 */
package com.norlaza.qrscanner.settings

import android.app.Activity
import androidx.compose.runtime.State
import com.norlaza.qrscanner.i18n.AppLanguage
import kotlinx.coroutines.CoroutineScope

private class LanguageSelectLambda(
    private val language: AppLanguage,
    private val scope: CoroutineScope,
    private val state: State<AppLanguage>,
    private val model: SettingsViewModel,
    private val activity: Activity?
) : () -> Unit {
    override fun invoke() = selectLanguage(language, scope, state, model, activity)
}
