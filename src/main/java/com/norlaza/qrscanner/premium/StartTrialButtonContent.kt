package com.norlaza.qrscanner.premium

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.norlaza.qrscanner.R

/** Содержимое кнопки запуска пробного периода. */
internal val startTrialButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.ph_start_7_day_trial_cta),
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.4.sp
    )
}
