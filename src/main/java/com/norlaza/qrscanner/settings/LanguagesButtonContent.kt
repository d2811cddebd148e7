/*
 * Renders a text button labelled by LanguagesButtonLabel whose click sets the shared showLanguages
 * flag to false. Composables that read that state then recompose.
 */
package com.norlaza.qrscanner.settings

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class LanguagesButtonContent(
    private val showLanguages: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        TextButton(onClick = { showLanguages.value = false }) {
            LanguagesButtonLabel()
        }
    }
}
