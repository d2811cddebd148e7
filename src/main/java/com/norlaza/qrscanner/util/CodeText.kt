package com.norlaza.qrscanner.util

import android.content.Context
import com.norlaza.qrscanner.R
import com.norlaza.qrscanner.data.model.CodeFormat
import com.norlaza.qrscanner.data.model.QrType
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Turns a raw code payload into something a person can read — the flat, plain-language parallel
 * to [CodeFields]' structured decoding. Callers supply the [android.content.Context] for string
 * resources.
 */
object CodeText {

    /**
     * Built once and shared, since DateTimeFormatter is immutable.
     */
    private val dateTimeFormatter = DateTimeFormatter
        .ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)

    /** Formats epoch milliseconds as a localized date (medium) and time (short) in the system zone. */
    fun formatDateTime(millis: Long): String = Instant.ofEpochMilli(millis)
        .atZone(ZoneId.systemDefault())
        .format(dateTimeFormatter)

    /**
     * Maps a stored option key back to its label and epoch milliseconds to a date; a value that
     * cannot be mapped is shown raw.
     */
    fun displayValue(context: Context, spec: FieldSpec, value: String): String = when (spec.kind) {
        // An option key that matches no option is shown as stored rather than dropped.
        FieldKind.CHOICE -> spec.options.firstOrNull { it.value == value }?.let { context.getString(it.labelRes) } ?: value
        // Non-numeric text such as "noon" is shown as-is instead of failing to parse.
        FieldKind.DATETIME -> value.toLongOrNull()?.let { formatDateTime(it) } ?: value
        else -> value
    }

    /**
     * The code's non-blank fields as label→value pairs. A 1D code has no structure to recover, so
     * each barcode field shows the payload itself; a matrix with no filled fields falls back to a
     * single content field holding the raw text.
     */
    fun fields(context: Context, type: QrType, format: CodeFormat, raw: String): List<DisplayField> {
        if (!format.isMatrix) {
            // Every barcode field shows the same whole payload.
            return CodeFields.barcodeSpecs.map { DisplayField(context.getString(it.labelRes), raw) }
        }
        val values = CodeFields.decode(type, raw)
        return CodeFields.specs(type).mapNotNull { spec ->
            values[spec.key].orEmpty()
                .takeIf { it.isNotBlank() }
                ?.let { DisplayField(context.getString(spec.labelRes), displayValue(context, spec, it)) }
        }.ifEmpty { listOf(DisplayField(context.getString(R.string.field_content), raw)) }
    }

    /**
     * Produces one "Label: value" line per field, for example "SSID: Home\nPassword: abc".
     */
    fun readable(context: Context, type: QrType, format: CodeFormat, raw: String): String {
        if (!format.isMatrix) return raw
        // Links, free text and social profiles are already readable as they are.
        if (type == QrType.URL || type == QrType.TEXT || type == QrType.CLIPBOARD ||
            type in QrType.socialTypes
        ) {
            return raw
        }
        if (type == QrType.PHONE) {
            // A phone code reads as just the extracted number, without its scheme or label.
            return DataConverter.extractPhone(raw)
        }
        return fields(context, type, format, raw).joinToString("\n") { "${it.label}: ${it.value}" }
    }
}
