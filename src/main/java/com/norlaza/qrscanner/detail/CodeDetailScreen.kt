/*
 * Shows one saved code on a screen that also serves as the result view right after a scan, driven
 * by the state flow of CodeDetailViewModel. CodeDetailScreen watches that state, runs automatic
 * actions for fresh scans, navigates back when the state reports Missing, and hosts the delete
 * confirmation. DetailBody turns the entity into an image, a metadata line, the decoded fields,
 * action buttons and a row of tool buttons. The image prefers the photo saved with the scan, which
 * is decoded off the main thread, and otherwise uses a bitmap generated from the raw value.
 */
package com.norlaza.qrscanner.detail

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norlaza.qrscanner.R
import com.norlaza.qrscanner.data.db.QrCodeEntity
import com.norlaza.qrscanner.data.model.CodeFormat
import com.norlaza.qrscanner.data.model.HistoryKind
import com.norlaza.qrscanner.data.model.QrType
import com.norlaza.qrscanner.i18n.labelRes
import com.norlaza.qrscanner.ui.components.BackButton
import com.norlaza.qrscanner.ui.components.CodeImage
import com.norlaza.qrscanner.ui.components.rememberCodeBitmap
import com.norlaza.qrscanner.util.CodeActions
import com.norlaza.qrscanner.util.CodeText
import com.norlaza.qrscanner.util.DisplayField
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 코드 단일 화면 — "스캔 직후 결과 화면"까지 겸한다. [fresh]=방금 스캔한 것이면
 * 설정에 맞춘 자동 동작을 실행한다. 내용이 지워졌으면([DetailState.Missing])
 * [onBack]으로 나간다.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CodeDetailScreen(
    fresh: Boolean,
    onBack: () -> Unit,
    onEdit: (QrCodeEntity) -> Unit,
    model: CodeDetailViewModel = hiltViewModel(),
) {
    val state by model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    var confirmDelete by remember { mutableStateOf(false) }
    // Null for every state other than Loaded, so the body, the delete icon and the dialog all stay
    // hidden until the entity arrives.
    val item = (state as? DetailState.Loaded)?.item

    // 지워졌으면 뒤로. 방금 스캔한 코드라면 자동 실행도 여기서 건다.
    LaunchedEffect(state) {
        // The effect is keyed on state, so it restarts with each new state value; the two checks
        // are independent, and in the Missing case item is null, so no automatic action runs.
        if (state is DetailState.Missing) onBack()
        if (fresh) item?.let { model.applyAutoActions(context, it) }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { DetailTitle(item) },
                navigationIcon = { BackButton(onBack) },
                actions = {
                    if (item != null) {
                        // Only raises the flag; the actual deletion waits for the dialog's confirm
                        // button.
                        IconButton(onClick = { confirmDelete = true }) {
                            Icon(Icons.Default.Delete, stringResource(R.string.action_delete))
                        }
                    }
                },
            )
        },
        bottomBar = {},
    ) { padding ->
        item?.let { entity ->
            DetailBody(
                entity = entity,
                onFavorite = { model.toggleFavorite(entity) },
                onEdit = { onEdit(entity) },
                modifier = Modifier.padding(padding),
            )
        }
    }

    // The dialog is placed outside the Scaffold and gated on item, so it vanishes if the entity is
    // no longer loaded, even while confirmDelete is still true.
    item?.let { entity ->
        if (confirmDelete) {
            // The flag is cleared before delete is called; if the deletion turns state into
            // Missing, the effect above navigates back.
            AlertDialog(
                onDismissRequest = { confirmDelete = false },
                confirmButton = {
                    TextButton(onClick = {
                        confirmDelete = false
                        model.delete(entity)
                    }) { Text(stringResource(R.string.delete_confirm)) }
                },
                dismissButton = {
                    TextButton(onClick = { confirmDelete = false }) {
                        Text(stringResource(R.string.action_cancel))
                    }
                },
                text = { Text(stringResource(R.string.delete_message)) },
            )
        }
    }
}

@Composable
private fun DetailBody(
    entity: QrCodeEntity,
    onFavorite: () -> Unit,
    onEdit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val type = QrType.fromName(entity.type)
    val format = CodeFormat.fromName(entity.format)
    // Always generated, because it is the fallback whenever no saved photo can be used.
    val synthesized = rememberCodeBitmap(entity.rawValue, format)
    // 카메라로 찍은 바코드는 저장된 컷이 본품이다 — 없거나 불러올 수 없으면
    // 값에서 합성한 것으로 물러난다.
    val photoState by produceState(
        initialValue = false to (null as Bitmap?),
        key1 = entity.imagePath,
    ) {
        // Decoding runs on the IO dispatcher; the pair's first element becomes true only once the
        // attempt finishes, whether or not a bitmap came back.
        value = true to withContext(Dispatchers.IO) { loadBitmap(entity) }
    }
    val (photoReady, photo) = photoState
    // While a stored photo is still loading, the bitmap is null so the generated image does not
    // flash first. For example, if imagePath is set but decoding fails, photoReady becomes true
    // with photo null, and the generated bitmap is shown; with no imagePath at all, the generated
    // bitmap is used from the start.
    val bitmap = photo ?: if (entity.imagePath != null && !photoReady) null else synthesized
    // 분류·해석·액션은 순수 함수 결과라 통째로 기억한다 — 다시 그려질 때마다
    // 헛일이다.
    val fields = remember(entity.rawValue, entity.type, entity.format) {
        CodeText.fields(context, type, format, entity.rawValue)
    }
    val actions = remember(entity.rawValue, entity.type, entity.format) {
        CodeActions.actionsFor(type, format, entity.rawValue)
    }
    // The kind is stored as an enum name string, so only entries saved as CREATED or MY_CARD get
    // the edit tool.
    val editable = entity.kind == HistoryKind.CREATED.name || entity.kind == HistoryKind.MY_CARD.name
    // A kind string that matches no HistoryKind entry gives an empty label, so the metadata line
    // then begins with the separator.
    val kind = HistoryKind.entries.firstOrNull { it.name == entity.kind }?.let { stringResource(it.labelRes) }.orEmpty()

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Matrix formats are drawn at 200 dp and the other formats at 300 dp; rawPhoto is true
        // only when the saved photo is the one shown.
        CodeImage(
            bitmap = bitmap,
            format = format,
            size = if (format.isMatrix) 200.dp else 300.dp,
            rawPhoto = photo != null,
        )
        Text(
            "$kind · ${format.name} · ${CodeText.formatDateTime(entity.createdAt)}",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )

        // 해석된 필드 — 길게 눌러 복사.
        Card(Modifier.fillMaxWidth()) {
            // Wrapping the fields makes their text selectable, which is how long-press copying
            // works here.
            SelectionContainer {
                DetailFields(fields)
            }
        }

        // 액션 버튼. 두 개씩 줄바꿈.
        actions.chunked(2).forEach { row ->
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Each button gets equal weight, so two buttons split the row evenly.
                row.forEach { action ->
                    Button(
                        onClick = { CodeActions.perform(context, action, type, entity.rawValue) },
                        modifier = Modifier.weight(1f),
                    ) {
                        Text(stringResource(action.labelRes), maxLines = 1)
                    }
                }
                // An odd last row gets a spacer, so its single button stays half width like the
                // buttons above. For example, three actions chunk into rows of 2 and 1, and the
                // second row gets the spacer; a single action with no other actions fills the
                // whole width.
                if (row.size == 1 && actions.size > 1) Spacer(Modifier.weight(1f))
            }
        }

        // 도구 아이콘: 복사 / 공유 / 즐겨찾기 / 편집
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            ToolButton(Icons.Default.ContentCopy, stringResource(R.string.action_copy)) {
                // Copies the readable text built from the type and format, not the raw value.
                CodeActions.copy(context, CodeText.readable(context, type, format, entity.rawValue))
            }
            ToolButton(Icons.Default.Share, stringResource(R.string.action_share)) {
                // The bitmap passed here is whatever is on screen: the photo, the generated image,
                // or null while the photo is still loading.
                CodeActions.share(
                    context,
                    CodeText.readable(context, type, format, entity.rawValue),
                    bitmap,
                )
            }
            // The icon and label reflect the current favorite flag; the toggle itself is handled
            // by the callback passed down from the screen.
            ToolButton(
                if (entity.favorite) Icons.Default.Star else Icons.Default.StarBorder,
                stringResource(if (entity.favorite) R.string.action_unfavorite else R.string.action_favorite),
                onFavorite,
            )
            if (editable) {
                ToolButton(Icons.Default.Edit, stringResource(R.string.action_edit), onEdit)
            }
        }
    }
}

/**
 * An icon with its label beneath; the icon has no content description because the label text
 * already names the action.
 */
@Composable
fun ToolButton(icon: ImageVector, label: String, onClick: () -> Unit) {
    TextButton(onClick = onClick) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(icon, contentDescription = null)
            Text(label, style = MaterialTheme.typography.labelMedium)
        }
    }
}

/** The code's display name, or the screen's title while it loads. */
@Composable
private fun DetailTitle(item: QrCodeEntity?) =
    Text(item?.displayName ?: stringResource(R.string.detail_title), maxLines = 1)

/** Each decoded field as its label over its value. */
@Composable
private fun DetailFields(fields: List<DisplayField>) {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        fields.forEach { field ->
            Column {
                // Each label sits above its value in the muted on-surface-variant color.
                Text(field.label, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                Text(field.value, style = MaterialTheme.typography.bodyLarge)
            }
        }
    }
}

/** The photo saved with a scanned code, or null when there is none or it cannot be read. */
private fun loadBitmap(entity: QrCodeEntity): Bitmap? = entity.imagePath?.let { BitmapFactory.decodeFile(it) }
