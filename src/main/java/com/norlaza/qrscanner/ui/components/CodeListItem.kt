package com.norlaza.qrscanner.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.norlaza.qrscanner.R
import com.norlaza.qrscanner.data.db.QrCodeEntity
import com.norlaza.qrscanner.data.model.QrType
import com.norlaza.qrscanner.i18n.labelRes
import com.norlaza.qrscanner.util.CodeText

/**
 * One stored code in a list: its name, kind and date, a favourite star and a menu of
 * [extraActions]. With [pinned], a pinned code says so.
 */
@Composable
fun CodeListItem(
    code: QrCodeEntity,
    onClick: () -> Unit,
    onToggleFavorite: () -> Unit,
    extraActions: List<MenuAction> = emptyList(),
    pinned: Boolean = false,
) {
    var menuOpen by remember { mutableStateOf(false) }
    ListItem(
        overlineContent = if (pinned && code.pinnedAt != null) {
            { Text(stringResource(R.string.pinned)) }
        } else {
            null
        },
        headlineContent = { Text(code.displayName, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        supportingContent = {
            Text("${stringResource(QrType.fromName(code.type).labelRes)} · ${CodeText.formatDateTime(code.createdAt)}")
        },
        trailingContent = {
            Row {
                IconButton(onClick = onToggleFavorite) {
                    Icon(
                        if (code.favorite) Icons.Default.Star else Icons.Default.StarBorder,
                        stringResource(if (code.favorite) R.string.action_unfavorite else R.string.action_favorite),
                    )
                }
                if (extraActions.isNotEmpty()) {
                    Box {
                        IconButton(onClick = { menuOpen = true }) {
                            Icon(Icons.Default.MoreVert, stringResource(R.string.cd_more))
                        }
                        DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                            extraActions.forEach { action ->
                                DropdownMenuItem(
                                    text = { Text(action.label) },
                                    onClick = { menuOpen = false; action.onClick() },
                                )
                            }
                        }
                    }
                }
            }
        },
        modifier = Modifier.clickable(onClick = onClick),
    )
}
