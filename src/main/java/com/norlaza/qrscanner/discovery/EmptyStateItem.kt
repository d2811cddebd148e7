/*
 * Shows an empty-state message, naming the given platform when thisPlatformOnly is true and
 * showing a general message otherwise.
 */
package com.norlaza.qrscanner.discovery

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norlaza.qrscanner.R

@Composable
internal fun DiscoveryEmptyState(platformName: String, thisPlatformOnly: Boolean) {
    Text(
        text = if (thisPlatformOnly) {
            stringResource(R.string.discovery_empty_platform, platformName)
        } else {
            stringResource(R.string.discovery_empty_all)
        },
        modifier = Modifier.padding(vertical = 16.dp),
        style = MaterialTheme.typography.bodyMedium,
    )
}
