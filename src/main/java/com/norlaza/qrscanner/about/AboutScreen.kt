/*
 * Shows a static page: a top bar whose back button calls onBack, then four lines of text from
 * string resources, one of them filled with the build's version name.
 */
package com.norlaza.qrscanner.about

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norlaza.qrscanner.BuildConfig
import com.norlaza.qrscanner.R
import com.norlaza.qrscanner.ui.components.BackButton

/** The app's name, its version from the build, and who makes it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AboutScreen(onBack: () -> Unit) {
    // The Scaffold's padding keeps the column clear of the top bar, and the further 16 dp is the
    // page margin.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.about_title)) },
                navigationIcon = { BackButton(onBack) },
            )
        },
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineSmall)
            // VERSION_NAME fills the format argument of about_version, so the localized template
            // shows whatever version the build sets, e.g. 1.4 inside the translated wording.
            Text(stringResource(R.string.about_version, BuildConfig.VERSION_NAME))
            Text(stringResource(R.string.about_developer), style = MaterialTheme.typography.titleMedium)
            Text(stringResource(R.string.about_developer_desc))
        }
    }
}
