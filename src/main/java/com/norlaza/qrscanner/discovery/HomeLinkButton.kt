/*
 * Renders a text button labelled with the visit-site string; tapping it opens MukoLinks.HOME
 * through openDiscoveryUrl, passing along the caller's scope, snackbar host and failedUrl state.
 */
package com.norlaza.qrscanner.discovery

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.norlaza.qrscanner.R
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun HomeLinkButton(
    context: Context,
    scope: CoroutineScope,
    snackbar: SnackbarHostState,
    failedUrl: MutableState<String?>,
) {
    // The click lambda is remembered across recompositions and is rebuilt only when context or
    // scope change.
    TextButton(
        onClick = remember(context, scope) { { openDiscoveryUrl(context, scope, snackbar, failedUrl, MukoLinks.HOME) } },
        content = { Text(stringResource(R.string.discovery_visit_site)) },
    )
}
