/*
 * Lists favorite codes from FavoritesViewModel, or shows an empty-state message when there are
 * none, and sends row taps, menu choices and renames back to the view model or onOpen.
 */
package com.norlaza.qrscanner.favorites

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
import com.norlaza.qrscanner.ui.components.EmptyState
import com.norlaza.qrscanner.ui.components.MenuAction
import com.norlaza.qrscanner.ui.components.RenameDialog

@Composable
fun FavoritesScreen(onOpen: (Long) -> Unit, modifier: Modifier = Modifier, model: FavoritesViewModel = hiltViewModel()) {
    val favorites by model.favorites.collectAsStateWithLifecycle()
    // Returning early also drops the rename state below, so it restarts as null when favorites
    // reappear.
    if (favorites.isEmpty()) { EmptyState(stringResource(R.string.empty_favorites), modifier); return }
    // Resolved once and shared by every row's menu.
    val pin = stringResource(R.string.action_pin); val unpin = stringResource(R.string.action_unpin); val rename = stringResource(R.string.action_rename); val unfavorite = stringResource(R.string.action_unfavorite)
    // Holds the code being renamed; null hides the dialog.
    var renaming by remember { mutableStateOf<QrCodeEntity?>(null) }
    LazyColumn(modifier.fillMaxSize()) {
        // Keys keep each row's state with its code as the list changes; a null pinnedAt shows pin,
        // otherwise unpin.
        items(favorites, key = { it.id }) { code -> CodeListItem(code, { onOpen(code.id) }, { model.unfavorite(code) }, listOf(MenuAction(if (code.pinnedAt == null) pin else unpin) { model.togglePin(code) }, MenuAction(rename) { renaming = code }, MenuAction(unfavorite) { model.unfavorite(code) }), true) } }
    // Confirming renames the code and closes the dialog; dismissing only closes it.
    renaming?.let { code -> RenameDialog(code.displayName, { model.rename(code, it); renaming = null }, { renaming = null }) }
}
