package com.norlaza.qrscanner.util

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.widget.Toast
import androidx.core.content.FileProvider
import com.norlaza.qrscanner.R
import com.norlaza.qrscanner.data.model.CodeFormat
import com.norlaza.qrscanner.data.model.QrType
import java.io.File

/** What a scanned code can actually *do*, plus the single shared way each action is performed. */
object CodeActions {

    /**
     * Contextual actions for a decoded [type]. Barcodes (1D) carry only text, so they offer none.
     *
     * NAVIGATE is offered for LOCATION only when [DataConverter.extractGeo] finds coordinates in
     * [raw], and COPY_WIFI_PASSWORD only when the parsed password is non-empty.
     */
    fun actionsFor(type: QrType, format: CodeFormat, raw: String): List<CodeAction> {
        // 1D codes get no actions, so their payload is never decoded here.
        if (!format.isMatrix) return emptyList()
        val f = CodeFields.decode(type, raw)
        return when (type) {
            QrType.URL -> listOf(CodeAction.OPEN_URL)
            QrType.PHONE -> listOf(CodeAction.CALL, CodeAction.SMS)
            // The order differs from PHONE: an SMS code lists SMS first, then CALL.
            QrType.SMS -> listOf(CodeAction.SMS, CodeAction.CALL)
            QrType.EMAIL -> listOf(CodeAction.EMAIL)
            QrType.LOCATION -> if (DataConverter.extractGeo(raw) != null) {
                listOf(CodeAction.NAVIGATE)
            } else {
                emptyList()
            }
            QrType.CALENDAR -> listOf(CodeAction.ADD_EVENT)
            // A missing password key counts as empty, so an open network offers no copy action.
            QrType.WIFI -> if (f[CodeFields.PASSWORD].orEmpty().isEmpty()) {
                emptyList()
            } else {
                listOf(CodeAction.COPY_WIFI_PASSWORD)
            }
            QrType.CONTACT -> buildList {
                add(CodeAction.ADD_CONTACT)
                // CALL and EMAIL are added only for non-blank values, so a contact without a phone
                // never dials an empty number.
                if (!f[CodeFields.PHONE].isNullOrBlank()) add(CodeAction.CALL)
                if (!f[CodeFields.EMAIL].isNullOrBlank()) add(CodeAction.EMAIL)
            }
            // Free text only offers to open a URL when it looks like one.
            QrType.TEXT, QrType.CLIPBOARD -> if (DataConverter.looksLikeUrl(raw)) {
                listOf(CodeAction.OPEN_URL)
            } else {
                emptyList()
            }
            // Other types offer OPEN_URL only when the payload contains a scheme separator.
            else -> if (raw.contains("://")) listOf(CodeAction.OPEN_URL) else emptyList()
        }
    }

    /** Runs [action]; a missing handler app is toasted instead of crashing. */
    fun perform(context: Context, action: CodeAction, codeType: QrType, raw: String) {
        // Fields are decoded again from the raw payload. Missing keys become empty strings through
        // orEmpty below, so no action fails on an absent field.
        val f = CodeFields.decode(codeType, raw)
        when (action) {
            CodeAction.OPEN_URL -> launch(
                context,
                Intent(Intent.ACTION_VIEW, Uri.parse(CodeFields.normalizeUrl(raw.trim()))),
            )
            CodeAction.CALL -> launch(
                context,
                Intent(Intent.ACTION_DIAL, Uri.parse("tel:${Uri.encode(f[CodeFields.PHONE].orEmpty())}")),
            )
            CodeAction.SMS -> launch(
                context,
                Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:${Uri.encode(f[CodeFields.PHONE].orEmpty())}"))
                    .putExtra("sms_body", f[CodeFields.MESSAGE].orEmpty()),
            )
            CodeAction.EMAIL -> {
                val to = f[CodeFields.EMAIL].orEmpty()
                val subject = f[CodeFields.SUBJECT].orEmpty()
                val body = f[CodeFields.BODY].orEmpty()
                // Recipient, subject and body go both into the mailto URI and into the extras.
                val uri = Uri.parse(
                    "mailto:${Uri.encode(to)}?subject=${Uri.encode(subject)}&body=${Uri.encode(body)}",
                )
                launch(
                    context,
                    Intent(Intent.ACTION_SENDTO, uri)
                        .putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
                        .putExtra(Intent.EXTRA_SUBJECT, subject)
                        .putExtra(Intent.EXTRA_TEXT, body),
                )
            }
            CodeAction.NAVIGATE -> {
                // extractGeo returns null exactly when actionsFor offered no chip
                val (lat, lon) = DataConverter.extractGeo(raw) ?: return
                // The coordinates appear twice, for example "geo:48.85,2.35?q=48.85,2.35". The q
                // part asks the maps app to mark the point rather than only centre on it.
                launch(context, Intent(Intent.ACTION_VIEW, Uri.parse("geo:$lat,$lon?q=$lat,$lon")))
            }
            CodeAction.ADD_CONTACT -> launch(
                context,
                Intent(ContactsContract.Intents.Insert.ACTION).apply {
                    // Setting the raw-contact MIME type lets the intent resolve to a contacts
                    // editor.
                    type = ContactsContract.RawContacts.CONTENT_TYPE
                    putExtra(ContactsContract.Intents.Insert.NAME, f[CodeFields.NAME].orEmpty())
                    putExtra(ContactsContract.Intents.Insert.PHONE, f[CodeFields.PHONE].orEmpty())
                    putExtra(ContactsContract.Intents.Insert.EMAIL, f[CodeFields.EMAIL].orEmpty())
                    putExtra(ContactsContract.Intents.Insert.COMPANY, f[CodeFields.ORG].orEmpty())
                    putExtra(ContactsContract.Intents.Insert.POSTAL, f[CodeFields.ADDRESS].orEmpty())
                },
            )
            CodeAction.ADD_EVENT -> launch(
                context,
                Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI).apply {
                    putExtra(CalendarContract.Events.TITLE, f[CodeFields.TITLE].orEmpty())
                    putExtra(CalendarContract.Events.EVENT_LOCATION, f[CodeFields.LOCATION].orEmpty())
                    putExtra(CalendarContract.Events.DESCRIPTION, f[CodeFields.DESCRIPTION].orEmpty())
                    // toLongOrNull, not toLong: the scanned value may not be a number.
                    f[CodeFields.START]?.toLongOrNull()?.let { putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, it) }
                    f[CodeFields.END]?.toLongOrNull()?.let { putExtra(CalendarContract.EXTRA_EVENT_END_TIME, it) }
                },
            )
            CodeAction.COPY_WIFI_PASSWORD -> copy(context, f[CodeFields.PASSWORD].orEmpty())
        }
    }

    /** Copies [text] to the clipboard and confirms with a toast. */
    fun copy(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("code", text))
        Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show()
    }

    /** Shares [text], attaching [image] as a cached PNG when one is available. */
    fun share(context: Context, text: String, image: Bitmap?) {
        // If writing or exposing the image fails, uri is null and the share falls back to text
        // only.
        val uri = image?.let { runCatching { cacheImage(context, it) }.getOrNull() }
        val intent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_TEXT, text)
            if (uri != null) {
                type = "image/png"
                putExtra(Intent.EXTRA_STREAM, uri)
                // FLAG_GRANT_READ_URI_PERMISSION covers URIs in data and clipData, not extras.
                // Without clipData, the receiver could not open the stream.
                clipData = ClipData.newRawUri("", uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                type = "text/plain"
            }
        }
        launch(context, Intent.createChooser(intent, context.getString(R.string.action_share)))
    }

    private fun cacheImage(context: Context, bitmap: Bitmap): Uri {
        val dir = File(context.cacheDir, "shared").apply { mkdirs() }
        // The name is fixed, so each share overwrites the last image and the cache holds at most
        // one.
        val file = File(dir, "code.png")
        // PNG is lossless, so the quality value of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The authority and the "shared" directory must match a FileProvider declared for this
        // app. Otherwise this throws, and share catches it.
        return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    }

    private fun launch(context: Context, intent: Intent) {
        // Only a missing handler is caught here; any other exception from startActivity
        // propagates.
        try {
            context.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            Toast.makeText(context, R.string.no_app_found, Toast.LENGTH_SHORT).show()
        }
    }
}
