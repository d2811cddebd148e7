/*
 * Shows the scan history as a lazy list, or an empty-state message when there is none, and lets
 * the user open, favorite or delete an entry. Rows come from the view model's scanned flow,
 * collected with lifecycle awareness. Choosing delete only stores the code locally; the view model
 * deletes it after the dialog is confirmed.
 */
package com.norlaza.qrscanner.history

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norlaza.qrscanner.R
import com.norlaza.qrscanner.data.db.QrCodeEntity
import com.norlaza.qrscanner.ui.components.CodeListItem
import com.norlaza.qrscanner.ui.components.DeleteDialog
import com.norlaza.qrscanner.ui.components.EmptyState
import com.norlaza.qrscanner.ui.components.MenuAction

@Composable
fun HistoryScreen(
    onOpen: (Long) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: HistoryViewModel = hiltViewModel(),
) {
    val items by viewModel.scanned.collectAsStateWithLifecycle()
    // Holds the code awaiting confirmation; null means no dialog is shown.
    var deleting by remember { mutableStateOf<QrCodeEntity?>(null) }
    if (items.isEmpty()) {
        EmptyState(stringResource(R.string.empty_history), modifier)
    } else {
        val del = stringResource(R.string.action_delete)
        LazyColumn(modifier.fillMaxSize()) {
            // Keying rows by id keeps each row tied to its entry when entries are removed or
            // reordered.
            items(items, key = { it.id }) { code ->
                CodeListItem(
                    code = code,
                    onClick = { onOpen(code.id) },
                    onToggleFavorite = { viewModel.toggleFavorite(code) },
                    extraActions = listOf(MenuAction(del) { deleting = code }),
                )
            }
        }
    }
    // Confirming or dismissing both reset deleting to null, which removes the dialog.
    deleting?.let { code ->
        DeleteDialog(
            onConfirm = { viewModel.delete(code); deleting = null },
            onDismiss = { deleting = null },
        )
    }
}
