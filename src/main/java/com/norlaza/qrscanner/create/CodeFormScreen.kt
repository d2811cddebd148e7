/*
 * Renders the create or edit form for one code, driven entirely by CodeFormViewModel state. The
 * screen reads the title inputs, error, barcode format and field values from the model, and sends
 * value edits, format picks and the save request back to it. The onSaved callback is not called
 * here; it is passed to model.save, which reports the SaveResult. The form body stays empty until
 * the model reports it has loaded.
 */
package com.norlaza.qrscanner.create

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.norlaza.qrscanner.R
import com.norlaza.qrscanner.data.model.CodeFormat
import com.norlaza.qrscanner.i18n.asText
import com.norlaza.qrscanner.i18n.labelRes
import com.norlaza.qrscanner.ui.components.BackButton
import com.norlaza.qrscanner.ui.components.FieldsForm
import com.norlaza.qrscanner.util.CodeFields

/**
 * Stateless apart from the view model. Hilt supplies the model by default, and callers pass onBack
 * for the top bar and onSaved for a finished save.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CodeFormScreen(
    onBack: () -> Unit,
    onSaved: (SaveResult) -> Unit,
    model: CodeFormViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // Barcodes share one tab label whatever their format, so qrType.labelRes is only consulted for
    // QR codes.
    val typeName =
        if (model.isBarcode) stringResource(R.string.create_barcode_tab)
        else stringResource(model.qrType.labelRes)
    // A null editId means a new code, so the title uses create_title; otherwise it uses
    // edit_title. Both take typeName as the format argument.
    val title = stringResource(
        if (model.editId == null) R.string.create_title else R.string.edit_title,
        typeName,
    )

    // A barcode issue is always reported against the "data" field.
    val errorKey: String? =
        model.barcodeIssue?.let { CodeFields.DATA } ?: model.fieldError?.key
    // Uses the same precedence as errorKey, barcodeIssue first and fieldError second, so the key
    // and text always come from one source. When both are null, no error is shown.
    val errorText: String? =
        model.barcodeIssue?.asText(context) ?: model.fieldError?.let { stringResource(it.messageRes) }

    Scaffold(
        topBar = {
            TopAppBar(title = { TitleText(title) }, navigationIcon = { BackButton(onBack) })
        },
    ) { padding ->
        if (!model.loaded) return@Scaffold

        // Reached only once model.loaded is true. imePadding comes before verticalScroll so the
        // scrolling area shrinks above the keyboard, and the trailing 16.dp padding applies inside
        // the scrolled content.
        Column(
            Modifier
                .fillMaxSize()
                .padding(padding)
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
        ) {
            if (model.isBarcode) {
                Text(stringResource(R.string.field_barcode_format), style = MaterialTheme.typography.labelLarge)
                Row(
                    Modifier
                        .fillMaxWidth()
                        .horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Shows one chip per creatable barcode format. Exactly the chip equal to
                    // model.format is selected, and a tap hands the choice to the model.
                    CodeFormat.creatableBarcodes().forEach { f ->
                        FilterChip(
                            selected = model.format == f,
                            onClick = { model.selectBarcodeFormat(f) },
                            label = { FormatLabel(f) },
                        )
                    }
                }
                Spacer(Modifier.height(12.dp))
            }

            // FieldsForm receives the errorKey and errorText pair computed above, and every edit
            // goes to model.update.
            FieldsForm(
                specs = model.specs,
                values = model.values,
                onValueChange = model::update,
                errorKey = errorKey,
                errorText = errorText,
            )

            Spacer(Modifier.height(24.dp))
            // The button passes onSaved through to model.save instead of calling it, so navigation
            // happens only when the model decides the save succeeded.
            Button(
                onClick = { model.save(onSaved) },
                modifier = Modifier.fillMaxWidth(),
            ) {
                ButtonLabel(model)
            }
        }
    }
}

@Composable
private fun TitleText(title: String) = Text(title)

/**
 * Shows the enum constant name as is, without a string resource.
 */
@Composable
private fun FormatLabel(format: CodeFormat) = Text(format.name)

/** Generate for a new code, Save for an edit. */
@Composable
private fun ButtonLabel(model: CodeFormViewModel) =
    Text(stringResource(if (model.editId == null) R.string.action_generate else R.string.action_save))
