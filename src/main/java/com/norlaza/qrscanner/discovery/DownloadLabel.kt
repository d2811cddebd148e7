/*
 * Shows the download text by filling the discovery_download string with the platform's localized
 * label.
 */
package com.norlaza.qrscanner.discovery

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norlaza.qrscanner.R

@Composable
internal fun DownloadLabel(
    platform: Platform,
) {
    Text(stringResource(R.string.discovery_download, stringResource(platform.labelRes)))
}
