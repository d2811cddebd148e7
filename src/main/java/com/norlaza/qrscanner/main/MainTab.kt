/*
 * Defines the main-screen tabs, each pairing a label string resource with a Material icon;
 * declaration order sets each entry's ordinal and its position in entries.
 */
package com.norlaza.qrscanner.main

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddBox
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Star
import androidx.compose.ui.graphics.vector.ImageVector
import com.norlaza.qrscanner.R

/** The five main-screen tabs, in order. */
enum class MainTab(@StringRes val labelRes: Int, val icon: ImageVector) {
    /**
     * SCAN has ordinal 0, so reordering these entries shifts every ordinal-based position.
     */
    SCAN(R.string.tab_scan, Icons.Default.QrCodeScanner),
    CREATE(R.string.tab_create, Icons.Default.AddBox),
    MY_CARD(R.string.tab_my_card, Icons.Default.Badge),
    FAVORITES(R.string.tab_favorites, Icons.Default.Star),
    HISTORY(R.string.tab_history, Icons.Default.History),
}
