/*
 * Renders a scrollable discovery list that is driven by the view model's catalog state and
 * branches on loading, failed and ready. The composable itself holds two pieces of local state:
 * the platform-only switch and a pending failed URL. In the ready branch, the switch narrows the
 * catalog through CatalogFilter.visible, and each product that passes becomes a ProductCard. Every
 * link button goes through openDiscoveryUrl, which either shows a hand-off snackbar or stores the
 * URL so that BrowserFailedDialog appears after the Scaffold. The Platform.labelRes extension
 * supplies the display name used in visible labels and accessibility descriptions.
 */
package com.norlaza.qrscanner.discovery

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norlaza.qrscanner.R
import com.norlaza.qrscanner.ui.components.BackButton
import com.norlaza.qrscanner.util.CodeActions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Discovery screen: lists the catalog products filtered through CatalogFilter, offers a
 * "this device only" switch, and hands links off via MukoLinks with a browser-failed dialog fallback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DiscoveryScreen(onBack: () -> Unit, model: DiscoveryViewModel = hiltViewModel()) {
  // collectAsStateWithLifecycle stops collecting while the screen is below the started state, so
  // each recomposition reads the latest catalog state emitted while visible.
  val state by model.state.collectAsStateWithLifecycle()
  val context = LocalContext.current
  // The scope is bound to this composition, so a snackbar that is still pending is cancelled when
  // the screen leaves composition.
  val scope = rememberCoroutineScope()
  val snackbar = remember { SnackbarHostState() }
  // rememberSaveable keeps the switch across recreation, and it starts true, so the first view is
  // filtered to this platform.
  var thisPlatformOnly by rememberSaveable { mutableStateOf(true) }
  // Unlike the switch, this is plain remember and is not saved, so a pending dialog does not
  // survive recreation.
  val failedUrl = remember { mutableStateOf<String?>(null) }
  // The platform comes from fixed configuration and drives three things: the filter, the download
  // variant lookup and every platform label on the screen.
  val platform = DiscoveryConfig.PLATFORM
  val platformName = stringResource(platform.labelRes)

  Scaffold(
    topBar = { TopAppBar(title = { Text(stringResource(R.string.discovery_title)) }, navigationIcon = { BackButton(onBack) }) },
    snackbarHost = { SnackbarHost(snackbar) },
  ) { inner ->
    LazyColumn(
      modifier = Modifier.fillMaxSize().padding(inner),
      contentPadding = PaddingValues(16.dp),
      verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
      item {
        Text(
          stringResource(R.string.discovery_intro),
          style = MaterialTheme.typography.bodySmall,
          color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
      }
      item {
        // filterCd embeds the platform name. Because the Row merges its descendants, the switch
        // and its label are announced as one node with this description.
        val filterCd = stringResource(R.string.discovery_platform_this)
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
          Text(
            stringResource(R.string.discovery_cache_note),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
          )
          Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.semantics(mergeDescendants = true) {
              contentDescription = filterCd
            },
          ) {
            // Toggling only changes local state. The Ready branch recomposes and reruns the filter
            // without calling the model.
            Switch(checked = thisPlatformOnly, onCheckedChange = { thisPlatformOnly = it })
            Text(stringResource(R.string.discovery_platform_this), modifier = Modifier.padding(start = 8.dp))
          }
        }
      }
      // Binding state to s gives a stable local, which lets the is Ready branch smart-cast. The
      // delegated state property could not be smart-cast directly.
      when (val s = state) {
        CatalogState.Loading -> item {
          Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
          }
        }
        CatalogState.Failed -> item {
          Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(stringResource(R.string.discovery_error), style = MaterialTheme.typography.titleMedium)
            // Retry delegates to the model, and the screen simply renders whichever state the
            // model emits next.
            OutlinedButton(onClick = { model.load() }) { Text(stringResource(R.string.discovery_retry)) }
          }
        }
        is CatalogState.Ready -> {
          // Filter the catalog for this app (qrcube), limited to this platform while the switch is on.
          val products = CatalogFilter.visible(
            s.products,
            DiscoveryConfig.APP_ID,
            if (thisPlatformOnly) platform else null,
            DiscoveryConfig.RELATED_APP_IDS,
          )
          // The section header is emitted before the empty check, so it shows even when no product
          // passes the filter.
          // The empty message names this platform, and its button clears the platform filter by
          // switching the toggle off.
          if (products.isEmpty()) {
            item {
              DiscoveryEmptyState(platformName, thisPlatformOnly)
              if (thisPlatformOnly) {
                OutlinedButton(onClick = { thisPlatformOnly = false }) { Text(stringResource(R.string.discovery_platform_all)) }
              }
            }
          }
          // Keying by appId keeps item identity stable when the filter changes. Compose rejects
          // duplicate keys, so the filtered list must hold unique appIds.
          items(products.size, key = { products[it].appId }) { index ->
            ProductItemContent(products, index, platform, context, scope, snackbar, failedUrl)
          }
        }
      }
      item {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
          HorizontalDivider()
          HomeLinkButton(context, scope, snackbar, failedUrl)
        }
      }
    }
  }

  // The dialog is declared outside the Scaffold and overlays it. Both of its buttons end in
  // onDismiss, which clears failedUrl and removes the dialog.
  failedUrl.value?.let { url ->
    BrowserFailedDialog(url, onDismiss = { failedUrl.value = null })
  }
}

/**
 * One catalog entry: icon, name, the platforms it ships on, summary, a note when it won't run on
 * this device, and a Details button plus a download button when [platform] has a variant.
 */
@Composable
internal fun ProductCard(
  product: Product,
  platform: Platform,
  onOpenDetail: () -> Unit,
  onOpenUrl: (Variant) -> Unit,
) {
  // When downloadFor yields null for this platform, the download button is left out, but the
  // Details button always stays.
  val download = product.downloadFor(platform)
  // This check reads shippingPlatforms and is independent of download. As a result, the "not this
  // device" note and the download button are decided separately.
  val supportsThisDevice = product.shippingPlatforms.contains(platform)
  val detailsCd = stringResource(R.string.discovery_details_cd, product.name)
  // The nested stringResource resolves the platform's name first, and that name fills the second
  // argument of the download description.
  val downloadCd = stringResource(R.string.discovery_download_cd, product.name, stringResource(platform.labelRes))
  Card(modifier = Modifier.fillMaxWidth()) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
      Row(verticalAlignment = Alignment.CenterVertically) {
        // The icon is decorative, so it has no description; the name Text beside it carries the
        // meaning.
        Icon(
          Icons.Default.Apps,
          contentDescription = null,
          modifier = Modifier.size(40.dp),
          tint = MaterialTheme.colorScheme.primary,
        )
        Column(modifier = Modifier.padding(start = 12.dp)) {
          Text(product.name, style = MaterialTheme.typography.titleMedium)
          // map is inline, so calling stringResource inside it stays within the composable
          // context. The platform labels are joined with a middle dot.
          Text(
            product.shippingPlatforms.map { stringResource(it.labelRes) }.joinToString(" · "),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium,
          )
        }
      }
      Text(product.summary, style = MaterialTheme.typography.bodyMedium)
      // The note appears only when this platform is absent from shippingPlatforms.
      if (!supportsThisDevice) {
        Text(
          stringResource(R.string.discovery_not_this_device),
          color = MaterialTheme.colorScheme.onSurfaceVariant,
          style = MaterialTheme.typography.bodySmall,
        )
      }
      Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The visible label is generic, so the semantics modifier gives screen readers the product
        // name through detailsCd.
        OutlinedButton(
          onClick = onOpenDetail,
          modifier = Modifier.semantics { contentDescription = detailsCd },
        ) {
          Text(stringResource(R.string.discovery_details))
        }
        if (download != null) {
          FilledTonalButton(
            onClick = { onOpenUrl(download) },
            modifier = Modifier.semantics { contentDescription = downloadCd },
          ) {
            // The visible label names the platform, while downloadCd tells screen readers both the
            // product and the platform.
            DownloadLabel(platform)
          }
        }
      }
    }
  }
}

/** Fallback when [url] could not be opened: lets the user copy the link. */
@Composable
fun BrowserFailedDialog(url: String, onDismiss: () -> Unit) {
  val context = LocalContext.current
  AlertDialog(
    onDismissRequest = onDismiss,
    text = { Text(stringResource(R.string.browser_failed)) },
    confirmButton = {
      TextButton(onClick = { CodeActions.copy(context, url); onDismiss() }) {
        Text(stringResource(R.string.discovery_copy_site))
      }
    },
    dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.action_close)) } },
  )
}

/**
 * The when has no else branch, so it compiles only while these two are all of Platform's cases.
 * Adding a platform requires a label here.
 */
val Platform.labelRes: Int
  get() = when (this) {
    Platform.ANDROID -> R.string.platform_android
    Platform.WINDOWS -> R.string.platform_windows
  }

/**
 * Every link funnels through MukoLinks.open: on success an optional hand-off snackbar, otherwise
 * the browser-failed dialog for that URL.
 */
internal fun openDiscoveryUrl(
  context: Context,
  scope: CoroutineScope,
  snackbar: SnackbarHostState,
  failedUrl: MutableState<String?>,
  url: String,
  handoff: String? = null,
) {
  if (MukoLinks.open(context, url)) {
    // showSnackbar suspends until the snackbar is dismissed, so it runs in a launched coroutine
    // rather than blocking the click handler. A null handoff shows nothing.
    handoff?.let { scope.launch { snackbar.showSnackbar(it) } }
  } else {
    // The non-null value makes the screen's dialog appear.
    failedUrl.value = url
  }
}
