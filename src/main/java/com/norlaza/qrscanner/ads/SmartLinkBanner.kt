package com.norlaza.qrscanner.ads

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norlaza.qrscanner.R

import com.norlaza.qrscanner.discovery.BrowserFailedDialog

/**
 * Smart Link banner. A full-width tappable banner that opens the smart link through
 * [AdsViewModel.openSmartLink].
 *
 *  - Hidden entirely while [AdsViewModel.smartLinkAvailable] is false.
 *  - When the open reports [SmartLinkResult.FAILED], the browser-failed dialog is shown
 *    until it is dismissed.
 */
@Composable
fun SmartLinkBanner(modifier: Modifier = Modifier, model: AdsViewModel = hiltViewModel()) {
    val available by model.smartLinkAvailable.collectAsStateWithLifecycle()
    if (!available) return // hidden when no smart link is available

    // Set when a tap couldn't open the browser → drives the browser-failed dialog.
    var failedUrl by remember { mutableStateOf<String?>(null) }

    // Only a FAILED result sets failedUrl. OPENED and CAPPED leave it untouched, so an open dialog
    // stays up until it is dismissed.
    Surface(
        onClick = {
            model.openSmartLink { result ->
                if (result == SmartLinkResult.FAILED) failedUrl = AdLinks.SMART_LINK
            }
        },
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp),
        color = MaterialTheme.colorScheme.secondaryContainer,
        contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
    ) {
        Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
            Text(stringResource(R.string.ads_recommended), style = MaterialTheme.typography.titleSmall)
            Text(stringResource(R.string.ads_recommended_hint), style = MaterialTheme.typography.bodySmall)
        }
    }

    // Dismissing clears failedUrl, which removes the dialog and lets a later failure show it
    // again. The early return skips remember, so a pending dialog is dropped if availability turns
    // false.
    failedUrl?.let { url ->
        BrowserFailedDialog(url) { failedUrl = null }
    }
}
