/*
 * A three-tab row decides which list appears below it. Index 0 lists every QrType and index 1 the
 * formats from CodeFormat.creatableBarcodes(). Any other index lists the codes from
 * CreatedListViewModel. Picking a row passes the type, format, id or entity to the caller's
 * navigation lambdas, while favouriting goes straight to the view model. Deleting takes two steps:
 * the menu action stores the code in deleting, and the dialog at the end either calls model.delete
 * and clears it, or only clears it.
 */
package com.norlaza.qrscanner.create

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norlaza.qrscanner.R
import com.norlaza.qrscanner.data.db.QrCodeEntity
import com.norlaza.qrscanner.data.model.CodeFormat
import com.norlaza.qrscanner.data.model.QrType
import com.norlaza.qrscanner.i18n.labelRes
import com.norlaza.qrscanner.ui.components.CodeListItem
import com.norlaza.qrscanner.ui.components.DeleteDialog
import com.norlaza.qrscanner.ui.components.EmptyState
import com.norlaza.qrscanner.ui.components.MenuAction

/**
 * The CREATE tab: the QR kinds, the creatable barcode formats, and the codes created so far
 * (open, favourite, edit, delete).
 */
@Composable
fun CreateScreen(
    onCreateQr: (QrType) -> Unit,
    onCreateBarcode: (CodeFormat) -> Unit,
    onOpenDetail: (Long) -> Unit,
    onEdit: (QrCodeEntity) -> Unit,
    modifier: Modifier = Modifier,
    model: CreatedListViewModel = hiltViewModel(),
) {
    // Survives recreation, so the user returns to the same section; the index follows the order of
    // tabs.
    var section by rememberSaveable { mutableIntStateOf(0) }
    val created by model.created.collectAsStateWithLifecycle()
    // Plain remember, so a pending delete confirmation is dropped when the activity is recreated.
    var deleting by remember { mutableStateOf<QrCodeEntity?>(null) }
    val tabs = listOf(R.string.create_qr_tab, R.string.create_barcode_tab, R.string.create_list)
    Column(modifier) {
        TabRow(selectedTabIndex = section) {
            tabs.forEachIndexed { index, label ->
                Tab(selected = section == index, onClick = { section = index }, text = { Text(stringResource(label)) })
            }
        }
        when (section) {
            0 -> LazyColumn(Modifier.fillMaxSize()) {
                items(QrType.entries) { type ->
                    ListItem(
                        headlineContent = { Text(stringResource(type.labelRes)) },
                        modifier = Modifier.clickable { onCreateQr(type) },
                    )
                }
            }
            1 -> LazyColumn(Modifier.fillMaxSize()) {
                items(CodeFormat.creatableBarcodes()) { format ->
                    ListItem(
                        headlineContent = { Text(format.name) },
                        modifier = Modifier.clickable { onCreateBarcode(format) },
                    )
                }
            }
            else -> if (created.isEmpty()) {
                EmptyState(stringResource(R.string.empty_created))
            } else {
                // Resolved once outside the list and shared by every row's menu actions.
                val edit = stringResource(R.string.action_edit)
                val delete = stringResource(R.string.action_delete)
                LazyColumn(Modifier.fillMaxSize()) {
                    // Keying rows by id keeps each item's state with its code when rows are added
                    // or removed.
                    items(created, key = { it.id }) { code ->
                        CodeListItem(
                            code = code,
                            onClick = { onOpenDetail(code.id) },
                            onToggleFavorite = { model.toggleFavorite(code) },
                            extraActions = listOf(MenuAction(edit) { onEdit(code) }, MenuAction(delete) { deleting = code }),
                        )
                    }
                }
            }
        }
    }
    // Drawn only while a code awaits confirmation, and both buttons reset deleting so the dialog
    // closes.
    deleting?.let { code ->
        DeleteDialog(onConfirm = { model.delete(code); deleting = null }, onDismiss = { deleting = null })
    }
}
