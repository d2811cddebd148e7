package com.norlaza.qrscanner.ads

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * No-op ad banner — renders nothing.
 */
@Composable
fun BannerAdSlot(modifier: Modifier = Modifier) = Unit
