/*
 * Builds the settings screen from state collected off a SettingsViewModel, with rows for language,
 * discovery, about, an optional Pro section, four toggles, a design picker and purchase buttons.
 * Each row reads a collected flow value and hands changes back to the view model, so the screen
 * redraws only when the model emits new state. Navigation is left to the four callbacks. Purchase,
 * restore and language changes run as coroutines in a scope tied to this composition. A local flag
 * opens the language dialog.
 */
package com.norlaza.qrscanner.settings

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norlaza.qrscanner.BuildConfig
import com.norlaza.qrscanner.R
import com.norlaza.qrscanner.config.AppConfigDefaults
import com.norlaza.qrscanner.data.model.DesignType
import com.norlaza.qrscanner.data.model.PurchaseStatus
import com.norlaza.qrscanner.i18n.AppLanguage
import com.norlaza.qrscanner.i18n.findActivity
import com.norlaza.qrscanner.i18n.labelRes
import kotlinx.coroutines.launch

/**
 * Entry point for the settings route; the view model defaults to the Hilt-provided instance, so a
 * caller only passes one to supply its own.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    onRemoveAds: () -> Unit,
    onOpenDiscovery: () -> Unit,
    onOpenAbout: () -> Unit,
    model: SettingsViewModel = hiltViewModel()
) {
    // Coroutines launched here are cancelled when this screen leaves the composition, which stops
    // any purchase, restore or language change still running.
    val scope = rememberCoroutineScope()
    // Each flow is collected with lifecycle awareness, so collection pauses while the screen is
    // below STARTED and each value is the latest one emitted.
    val autoCopy by model.autoCopy.collectAsStateWithLifecycle()
    val autoWebSearch by model.autoWebSearch.collectAsStateWithLifecycle()
    val vibration by model.vibration.collectAsStateWithLifecycle()
    val sound by model.sound.collectAsStateWithLifecycle()
    val design by model.designType.collectAsStateWithLifecycle()
    val language by model.language.collectAsStateWithLifecycle()
    val purchaseStatus by model.purchaseStatus.collectAsStateWithLifecycle()
    val hasPurchase by model.hasPurchase.collectAsStateWithLifecycle()
    // Plain remember, not rememberSaveable, so an open language dialog is closed again after the
    // activity is recreated.
    var showLanguages by remember { mutableStateOf(false) }
    // The Activity is nullable here and is passed as is to both the purchase and the language
    // change.
    val activity = LocalContext.current.findActivity()
    // Resolved once per composition so the Pro row's supporting text can show it without looking
    // up the resource again.
    val statusLabel = stringResource(purchaseStatus.labelRes)
    // One flag hides both the Pro row and the purchase buttons at the bottom of the list.
    val monetizationEnabled = AppConfigDefaults.current.monetizationEnabled

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.settings)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
        ) {
            // Tapping only sets the dialog flag; the dialog itself is drawn after the Scaffold.
            ListItem(
                headlineContent = { Text(stringResource(R.string.language)) },
                supportingContent = { Text(language.languageLabel()) },
                modifier = Modifier.clickable { showLanguages = true }
            )
            ListItem(
                headlineContent = { Text(stringResource(R.string.discovery_title)) },
                leadingContent = { Icon(Icons.Default.Explore, contentDescription = null) },
                trailingContent = { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null) },
                modifier = Modifier.clickable(onClick = onOpenDiscovery)
            )
            // Shows the build's version name inside the about_version text; tapping goes to
            // onOpenAbout.
            ListItem(
                headlineContent = { Text(stringResource(R.string.about_title)) },
                supportingContent = { Text(stringResource(R.string.about_version, BuildConfig.VERSION_NAME)) },
                leadingContent = { Icon(Icons.Default.Info, contentDescription = null) },
                trailingContent = { Icon(Icons.AutoMirrored.Filled.OpenInNew, contentDescription = null) },
                modifier = Modifier.clickable(onClick = onOpenAbout)
            )
            HorizontalDivider()

            if (monetizationEnabled) {
                // Once a purchase exists the row says premium is active and the upgrade button is
                // hidden; otherwise it shows the label of the current purchase status.
                ListItem(
                    headlineContent = { Text(stringResource(R.string.pro)) },
                    supportingContent = {
                        Text(
                            if (hasPurchase) stringResource(R.string.premium_active)
                            else statusLabel
                        )
                    },
                    trailingContent = {
                        if (!hasPurchase) TextButton(onClick = onRemoveAds) {
                            Text(stringResource(R.string.upgrade_remove_ads))
                        }
                    }
                )
                HorizontalDivider()
            }

            // Each switch holds no state of its own: a toggle calls the setter, and the switch
            // moves only when the matching flow emits the new value.
            SettingSwitch(stringResource(R.string.setting_auto_copy), autoCopy) { model.setAutoCopy(it) }
            SettingSwitch(stringResource(R.string.setting_auto_web), autoWebSearch) { model.setAutoWebSearch(it) }
            SettingSwitch(stringResource(R.string.setting_vibration), vibration) { model.setVibration(it) }
            SettingSwitch(stringResource(R.string.setting_sound), sound) { model.setSound(it) }

            HorizontalDivider()
            Text(stringResource(R.string.setting_theme), modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
            // Scrolls sideways so every design chip stays reachable when they are wider than the
            // screen.
            Row(
                modifier = Modifier
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // One chip per DesignType entry, in declaration order; the chip equal to the
                // collected design is selected, and tapping calls setDesign.
                DesignType.entries.forEach { type ->
                    FilterChip(
                        selected = design == type,
                        onClick = { model.setDesign(type) },
                        label = {
                            Box {
                                // The label sits in a Box so a star can overlay its top-end corner
                                // without changing the chip's width.
                                Text(stringResource(type.labelRes), maxLines = 1)
                                if (type.isPro) Icon(
                                    Icons.Default.Star,
                                    contentDescription = null,
                                    modifier = Modifier.align(Alignment.TopEnd).size(12.dp)
                                )
                            }
                        },
                        modifier = Modifier.padding(end = 6.dp)
                    )
                }
            }

            HorizontalDivider(modifier = Modifier.padding(top = 8.dp))
            // Purchase actions only once the billing status is known
            if (!monetizationEnabled || purchaseStatus == PurchaseStatus.UNKNOWN) return@Column

            // Reached only when monetization is on and the status is anything other than UNKNOWN;
            // the purchase runs in the screen's scope with the nullable Activity.
            TextButton(
                onClick = { scope.launch { purchaseRemoveAds(model, activity) } },
                content = { Text(stringResource(R.string.action_upgrade)) }
            )
            // Restore needs no Activity, only the view model.
            TextButton(
                onClick = { scope.launch { restorePurchase(model) } },
                content = { Text(stringResource(R.string.settings_restore)) }
            )
        }
    }

    // Drawn outside the Scaffold so it overlays the whole screen; dismissing or pressing Cancel
    // only clears the flag.
    if (showLanguages) {
        AlertDialog(
            onDismissRequest = { showLanguages = false },
            confirmButton = { TextButton(onClick = { showLanguages = false }) { Text(stringResource(R.string.action_cancel)) } },
            title = { Text(stringResource(R.string.language)) },
            text = {
                Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                    // One chip per AppLanguage entry, labelled with nativeName, so the SYSTEM
                    // entry shows its own nativeName here, not the theme_system text used in the
                    // row.
                    AppLanguage.entries.forEach { item ->
                        FilterChip(
                            selected = language == item,
                            onClick = {
                                scope.launch {
                                    // SetLanguageAndRecreate is built from the model, the chosen
                                    // item and the Activity, and the result is invoked inside the
                                    // coroutine; nothing here closes the dialog after the choice.
                                    SetLanguageAndRecreate(model, item, activity)()
                                }
                            },
                            label = { Text(item.nativeName) },
                            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)
                        )
                    }
                }
            }
        )
    }
}

/**
 * Stateless switch row: it draws the checked value it is given and reports each toggle through
 * onChange.
 */
@Composable
private fun SettingSwitch(title: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    ListItem(
        headlineContent = { Text(title) },
        trailingContent = { Switch(checked = checked, onCheckedChange = onChange) }
    )
}

/**
 * Used for the row's supporting text, where SYSTEM shows the theme_system string and every other
 * language shows its nativeName.
 */
@Composable
private fun AppLanguage.languageLabel(): String =
    if (this == AppLanguage.SYSTEM) stringResource(R.string.theme_system) else nativeName

/** No design is a Pro one yet, so no chip carries the star. */
private val DesignType.isPro: Boolean get() = false

/**
 * Passes the Activity on to the view model unchanged, even when it is null.
 */
private suspend fun purchaseRemoveAds(model: SettingsViewModel, activity: Activity?) {
    model.purchase(activity)
}

/**
 * Suspends until the view model's restore returns.
 */
private suspend fun restorePurchase(model: SettingsViewModel) {
    model.restore()
}
