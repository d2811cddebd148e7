package com.norlaza.qrscanner.settings

import android.app.Activity
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.norlaza.qrscanner.R
import com.norlaza.qrscanner.i18n.AppLanguage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Stores [language] and recreates the activity in it, unless it is the current one already. */
internal fun selectLanguage(
    language: AppLanguage,
    scope: CoroutineScope,
    state: State<AppLanguage>,
    model: SettingsViewModel,
    activity: Activity?,
) {
    if (state.value != language) scope.launch { SetLanguageAndRecreate(model, language, activity)() }
}

internal fun confirmLanguage(
    language: AppLanguage,
    scope: CoroutineScope,
    state: State<AppLanguage>,
    model: SettingsViewModel,
    activity: Activity?,
) = selectLanguage(language, scope, state, model, activity)

@Composable
internal fun LanguagesButtonLabel() = Text(stringResource(R.string.action_cancel))
