/*
 * Holds a reusable composable lambda that draws the Settings icon with a localized content
 * description.
 */
package com.norlaza.qrscanner.main

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norlaza.qrscanner.R

internal object MainScaffoldIcons {
    // Settings icon shown in the main scaffold
    internal val settingsIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Settings, stringResource(R.string.cd_settings))
    }
}
