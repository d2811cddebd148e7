/*
 * Private class that draws a back-navigation icon button when the instance is called from a
 * composable, and runs the supplied onBack callback on click.
 */
package com.norlaza.qrscanner.settings

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norlaza.qrscanner.R

private class BackButtonContent(
    private val onBack: () -> Unit
) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = onBack) {
            // The content description comes from a string resource, so screen readers announce the
            // localized label.
            Icon(
                painterResource(R.drawable.arrow_back_24dp_e3e3e3),
                contentDescription = stringResource(R.string.cd_back)
            )
        }
    }
}
