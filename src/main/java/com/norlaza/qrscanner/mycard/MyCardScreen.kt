/*
 * Shows the user's own contact card from the state flow of MyCardViewModel: nothing while loading,
 * an intro and an input form when no card is saved, and a read-only card with its QR image and
 * favorite, share and edit buttons once one exists. The edit screen reuses the same form and view
 * model, prefilling it from the saved card and passing that card's id to save. Form values, the
 * validation error and saving all live in the view model, so the composables only forward field
 * changes and clicks to it.
 */
package com.norlaza.qrscanner.mycard

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norlaza.qrscanner.R
import com.norlaza.qrscanner.data.db.QrCodeEntity
import com.norlaza.qrscanner.data.model.CodeFormat
import com.norlaza.qrscanner.data.model.QrType
import com.norlaza.qrscanner.detail.ToolButton
import com.norlaza.qrscanner.ui.components.BackButton
import com.norlaza.qrscanner.ui.components.FieldsForm
import com.norlaza.qrscanner.ui.components.rememberCodeBitmap
import com.norlaza.qrscanner.util.CodeActions
import com.norlaza.qrscanner.util.CodeFields
import com.norlaza.qrscanner.util.CodeText

/**
 * "My card": generate your own contact QR code (or view your saved one), share or edit it.
 */
@Composable
fun MyCardScreen(
    onEdit: () -> Unit,
    modifier: Modifier = Modifier,
    model: MyCardViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below started, so a
    // hidden screen does not keep observing the card.
    val state by model.state.collectAsStateWithLifecycle()
    // Binding the delegated state to s is what lets the Ready branch smart-cast and read s.card,
    // since a delegated property cannot be smart-cast.
    when (val s = state) {
        // Loading draws nothing, so the screen stays blank until the first Empty or Ready state
        // arrives.
        CardState.Loading -> Unit
        // imePadding together with verticalScroll keeps lower fields reachable while the soft
        // keyboard is open.
        CardState.Empty -> Column(
            modifier = modifier
                .fillMaxSize()
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
        ) {
            Text(stringResource(R.string.my_card_intro), style = MaterialTheme.typography.bodyLarge)
            Spacer(Modifier.height(16.dp))
            // With cardId null and an empty onSaved, nothing here navigates after saving; the
            // screen only switches to the card view when the state flow moves from Empty to Ready.
            MyCardForm(model, cardId = null, submitLabel = stringResource(R.string.my_card_generate), onSaved = {})
        }
        is CardState.Ready -> CardView(
            entity = s.card,
            onToggleFavorite = { model.toggleFavorite(s.card) },
            onEdit = onEdit,
            modifier = modifier,
        )
    }
}

/** Form shared by the inline "generate" flow and the edit screen. */
@Composable
private fun MyCardForm(model: MyCardViewModel, cardId: Long?, submitLabel: String, onSaved: () -> Unit) {
    // errorKey marks which field to flag and errorMessage resolves its string resource; when
    // model.error is null both are null and no field shows an error.
    FieldsForm(
        specs = CodeFields.myCardSpecs,
        values = model.values,
        onValueChange = model::update,
        errorKey = model.error?.key,
        errorText = model.error?.let { stringResource(it.messageRes) },
    )
    Spacer(Modifier.height(24.dp))
    // The click hands both the card id and the callback to save, so the caller decides what
    // happens afterwards, e.g. onBack on the edit screen.
    Button(onClick = { model.save(cardId, onSaved) }, modifier = Modifier.fillMaxWidth()) {
        Text(submitLabel)
    }
}

/** Read-only "virtual card": structured rows + QR + share/edit/favorite. */
@Composable
private fun CardView(
    entity: QrCodeEntity,
    onToggleFavorite: () -> Unit,
    onEdit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Decoding is remembered per rawValue, so it reruns only when the card's content changes, not
    // on recompositions such as a favorite toggle.
    val fields = remember(entity.rawValue) { CodeFields.decode(QrType.CONTACT, entity.rawValue) }
    // The bitmap can be null; then no QR image is drawn and share is given null instead of an
    // image.
    val bitmap = rememberCodeBitmap(entity.rawValue, CodeFormat.QR_CODE)
    // Absent keys become empty strings, so a card without a name still renders, just with an empty
    // headline.
    val name = fields[CodeFields.NAME].orEmpty()
    val org = fields[CodeFields.ORG].orEmpty()
    // Each icon is paired with its field and null or blank values are dropped, e.g. a card with
    // only phone and email filled yields two rows and no address row.
    val infoRows = listOf(
        Icons.Filled.Phone to fields[CodeFields.PHONE],
        Icons.Filled.Email to fields[CodeFields.EMAIL],
        Icons.Filled.LocationOn to fields[CodeFields.ADDRESS],
    ).mapNotNull { (icon, value) -> value?.takeIf { it.isNotBlank() }?.let { icon to it } }

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 3.dp),
        ) {
            Column(Modifier.padding(20.dp)) {
                Text(name, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.SemiBold)
                // The organisation line is omitted entirely when blank rather than leaving an
                // empty gap.
                if (org.isNotBlank()) {
                    Text(
                        org,
                        style = MaterialTheme.typography.titleSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                Spacer(Modifier.height(16.dp))
                infoRows.forEach { (icon, value) ->
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.padding(vertical = 4.dp),
                    ) {
                        Icon(
                            icon,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.primary,
                            modifier = Modifier.size(24.dp),
                        )
                        Spacer(Modifier.width(12.dp))
                        Text(value, style = MaterialTheme.typography.bodyLarge)
                    }
                }
                Spacer(Modifier.height(16.dp))
                bitmap?.let {
                    Image(it.asImageBitmap(), contentDescription = null, modifier = Modifier.size(200.dp))
                }
            }
        }

        // Top alignment lines the buttons up at their tops even when their labels differ in
        // height.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top) {
            // Icon and label both follow entity.favorite, so they only flip when a new entity with
            // the changed flag arrives through the state.
            ToolButton(
                icon = if (entity.favorite) Icons.Filled.Star else Icons.Filled.StarBorder,
                label = stringResource(if (entity.favorite) R.string.action_unfavorite else R.string.action_favorite),
                onClick = onToggleFavorite,
            )
            ToolButton(
                icon = Icons.Filled.Share,
                label = stringResource(R.string.action_share),
                onClick = {
                    CodeActions.share(
                        context,
                        CodeText.readable(context, QrType.CONTACT, CodeFormat.QR_CODE, entity.rawValue),
                        bitmap,
                    )
                },
            )
            ToolButton(icon = Icons.Filled.Edit, label = stringResource(R.string.action_edit), onClick = onEdit)
        }
    }
}

/** Edit screen for the saved card. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyCardEditScreen(onBack: () -> Unit, model: MyCardViewModel = hiltViewModel()) {
    val state by model.state.collectAsStateWithLifecycle()
    // card is null in Loading and Empty, so in those states the form saves with a null id.
    val card = (state as? CardState.Ready)?.card
    // Keying on the card id runs prefill once per distinct card rather than on every state
    // emission, so text typed into the form is not overwritten when the same card is emitted
    // again.
    LaunchedEffect(card?.id) { card?.let(model::prefill) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.my_card_edit), style = MaterialTheme.typography.titleLarge) },
                navigationIcon = { BackButton(onBack) },
            )
        },
    ) { padding ->
        if (state !is CardState.Loading) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .imePadding()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
            ) {
                // Passing onBack as onSaved returns to the previous screen once save invokes the
                // callback.
                MyCardForm(model, cardId = card?.id, submitLabel = stringResource(R.string.action_save), onSaved = onBack)
            }
        }
    }
}
