/*
 * Builds the main tabbed screen: a top bar with the current tab's title and a settings button, a
 * bottom area with two ad banners above the navigation bar, and the selected tab's screen as
 * content. The selected tab is saved as an index that maps back through MainTab.entries. Tab
 * screens receive the caller's navigation callbacks, and detail opens are tagged with whether they
 * came from scanning. An interstitial ad is preloaded once and offered when switching to any tab
 * other than SCAN.
 */
package com.norlaza.qrscanner.main

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.res.stringResource
import com.norlaza.qrscanner.ads.BannerAdSlot
import com.norlaza.qrscanner.ads.SmartLinkBanner
import com.norlaza.qrscanner.create.CreateScreen
import com.norlaza.qrscanner.data.db.QrCodeEntity
import com.norlaza.qrscanner.data.model.CodeFormat
import com.norlaza.qrscanner.data.model.QrType
import com.norlaza.qrscanner.favorites.FavoritesScreen
import com.norlaza.qrscanner.history.HistoryScreen
import com.norlaza.qrscanner.mycard.MyCardScreen
import com.norlaza.qrscanner.scan.ScanScreen

// 5개 탭 화면이 공유하는 액션 콜백을 한 데서 받음.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainScaffold(
    onOpenSettings: () -> Unit,
    onOpenDetail: (id: Long, isScanResult: Boolean) -> Unit,
    onCreateQr: (QrType) -> Unit,
    onCreateBarcode: (CodeFormat) -> Unit,
    onEditCreated: (QrCodeEntity) -> Unit,
    onEditMyCard: () -> Unit,
    onRequestPremium: () -> Unit,
    // 전면 광고 표면용
    model: MainViewModel = hiltViewModel(),
) {
    // Kept as an Int so rememberSaveable can store it without a custom saver; it survives
    // configuration changes and starts at the first entry of MainTab.entries.
    var tab by rememberSaveable { mutableIntStateOf(0) }
    val current = MainTab.entries[tab]
    // Null when the context is not an Activity, and then the interstitial is never shown.
    val activity = LocalContext.current as? Activity

    // 전면 광고: 최초 1회 프리로드, 그리고 스캔 탭이 아닌 다른 탭으로 들어갈 때 노출 시도
    LaunchedEffect(Unit) { model.interstitial.preload() }
    // Keyed on the tab, so it runs on the first composition and after each tab change. For
    // example, SCAN to HISTORY calls maybeShow, while HISTORY to SCAN does nothing.
    LaunchedEffect(current) {
        if (current != MainTab.SCAN) activity?.let { model.interstitial.maybeShow(it) }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { MainScaffoldTitle(current) },
                actions = { MainScaffoldActions(onOpenSettings) },
            )
        },
        bottomBar = {
            Column(verticalArrangement = Arrangement.Top) {
                // Column order stacks both banners above the navigation bar.
                SmartLinkBanner()
                BannerAdSlot()
                NavigationBar {
                    // Writing the index updates the saved state, which recomposes with the new
                    // current tab.
                    MainNavigationItems(current) { tab = it }
                }
            }
        },
    ) { padding ->
        val contentModifier = Modifier
            .fillMaxSize()
            .padding(padding)
        // Only the selected tab's screen is in composition, so switching tabs removes the previous
        // screen.
        when (current) {
            // Only the scan tab opens detail with isScanResult true; every other tab passes false.
            MainTab.SCAN -> ScanScreen(
                modifier = contentModifier,
                onOpenResult = { id -> onOpenDetail(id, true) },
                onRequestPremium = onRequestPremium,
            )
            MainTab.CREATE -> CreateScreen(
                onCreateQr = onCreateQr,
                onCreateBarcode = onCreateBarcode,
                onOpenDetail = { id -> onOpenDetail(id, false) },
                onEdit = onEditCreated,
                modifier = contentModifier,
            )
            MainTab.MY_CARD -> MyCardScreen(
                onEdit = onEditMyCard,
                modifier = contentModifier,
            )
            MainTab.FAVORITES -> FavoritesScreen(
                onOpen = { id -> onOpenDetail(id, false) },
                modifier = contentModifier,
            )
            MainTab.HISTORY -> HistoryScreen(
                onOpen = { id -> onOpenDetail(id, false) },
                modifier = contentModifier,
            )
        }
    }
}

@Composable
private fun MainScaffoldTitle(tab: MainTab) = Text(stringResource(tab.labelRes))

@Composable
private fun MainScaffoldActions(onOpenSettings: () -> Unit) {
    // The icon content comes from MainScaffoldIcons rather than being built inline.
    IconButton(onClick = onOpenSettings, content = MainScaffoldIcons.settingsIcon)
}

/** One bottom-bar item per tab; [onSelect] gets the tab's index. */
@Composable
private fun RowScope.MainNavigationItems(current: MainTab, onSelect: (Int) -> Unit) {
    // Items follow declaration order, and each reports its ordinal, which is the same index used
    // to look up MainTab.entries[tab].
    MainTab.entries.forEach { tab ->
        NavigationBarItem(
            selected = tab == current,
            onClick = { onSelect(tab.ordinal) },
            icon = { Icon(tab.icon, contentDescription = null) },
            label = { Text(stringResource(tab.labelRes)) },
        )
    }
}
