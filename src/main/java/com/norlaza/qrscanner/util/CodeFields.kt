/*
 * Converts between a QR type's named field values and the raw content string stored in a code, and
 * parses saved content back into those values so the editor can reopen it. specs and defaults give
 * the editor its field list and starting values, validate checks the user's input, encode builds
 * the content, and decode returns the same keys that encode reads. Parsing relies on shared
 * helpers: parseContentLines for vCard and iCalendar lines, parseMeFields with splitUnescaped and
 * indexOfUnescaped for semicolon-separated KEY:value lists, and matching escape/unescape pairs.
 * Times move through the field map as epoch-millisecond strings and are formatted in the device's
 * default zone.
 */
package com.norlaza.qrscanner.util

import com.norlaza.qrscanner.R
import com.norlaza.qrscanner.data.model.CodeFormat
import com.norlaza.qrscanner.data.model.QrType
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Structured-field encoding: turns a type + named field values into the raw content string, and decodes
 * saved content back into fields for the editor (round-trip).
 */
object CodeFields {

    // ---- Field keys (shared across templates) ----
    const val URL = "url"
    const val TEXT = "text"
    const val NAME = "name"
    const val PHONE = "phone"
    const val EMAIL = "email"
    const val ORG = "org"
    const val ADDRESS = "address"
    const val WEBSITE = "website"
    const val MESSAGE = "message"
    const val BODY = "body"
    const val SUBJECT = "subject"
    const val SSID = "ssid"
    const val PASSWORD = "password"
    const val SECURITY = "security"
    const val LAT = "lat"
    const val LNG = "lng"
    const val TITLE = "title"
    const val START = "start"
    const val END = "end"
    const val LOCATION = "location"
    const val DESCRIPTION = "description"
    /**
     * HANDLE holds the user name, number or package for every social type, as well as WhatsApp,
     * Play Store and WeChat; decode returns the raw content under this key unchanged.
     */
    const val HANDLE = "handle"
    const val DATA = "data"

    /**
     * These are the values written after T: in WIFI content; SECURITY_NONE also leaves out the P:
     * field in encode, and decodeWifi returns it for an open network that has no password.
     */
    const val SECURITY_WPA = "WPA"
    const val SECURITY_WEP = "WEP"
    const val SECURITY_NONE = "nopass"

    /**
     * Choices for the WIFI security picker; each option pairs the stored value with its label
     * resource.
     */
    private val securityOptions = listOf(
        FieldOption(SECURITY_WPA, R.string.wifi_wpa),
        FieldOption(SECURITY_WEP, R.string.wifi_wep),
        FieldOption(SECURITY_NONE, R.string.wifi_open),
    )

    /** Field specs for the personal MY CARD vCard. */
    val myCardSpecs: List<FieldSpec> = listOf(
        FieldSpec(NAME, R.string.field_name, required = true),
        FieldSpec(PHONE, R.string.field_phone, FieldKind.PHONE),
        FieldSpec(EMAIL, R.string.field_email, FieldKind.EMAIL),
        FieldSpec(ADDRESS, R.string.field_address),
        FieldSpec(ORG, R.string.field_org),
    )

    /** Field specs for plain barcode data. */
    val barcodeSpecs: List<FieldSpec> = listOf(FieldSpec(DATA, R.string.field_barcode_data, required = true))

    /** Field specs for [type], in display order. */
    fun specs(type: QrType): List<FieldSpec> = when (type) {
        // Each list's order is the display order, and validate walks the same order, so the first
        // failing field in this order is the one reported.
        QrType.URL -> listOf(FieldSpec(URL, R.string.field_url, FieldKind.URL, required = true))
        QrType.TEXT, QrType.CLIPBOARD ->
            listOf(FieldSpec(TEXT, R.string.field_text, FieldKind.MULTILINE, required = true))
        QrType.CONTACT -> listOf(
            FieldSpec(NAME, R.string.field_name, required = true),
            FieldSpec(PHONE, R.string.field_phone, FieldKind.PHONE),
            FieldSpec(EMAIL, R.string.field_email, FieldKind.EMAIL),
            FieldSpec(ORG, R.string.field_org),
            FieldSpec(ADDRESS, R.string.field_address),
            FieldSpec(WEBSITE, R.string.field_website, FieldKind.URL),
        )
        QrType.PHONE -> listOf(FieldSpec(PHONE, R.string.field_phone, FieldKind.PHONE, required = true))
        QrType.SMS -> listOf(
            FieldSpec(PHONE, R.string.field_phone, FieldKind.PHONE, required = true),
            FieldSpec(MESSAGE, R.string.field_message, FieldKind.MULTILINE),
        )
        QrType.EMAIL -> listOf(
            FieldSpec(EMAIL, R.string.field_email, FieldKind.EMAIL, required = true),
            FieldSpec(SUBJECT, R.string.field_subject),
            FieldSpec(BODY, R.string.field_body, FieldKind.MULTILINE),
        )
        // SECURITY is not required because encode falls back to WPA when it is blank.
        QrType.WIFI -> listOf(
            FieldSpec(SSID, R.string.field_ssid, required = true),
            FieldSpec(SECURITY, R.string.field_security, FieldKind.CHOICE, options = securityOptions),
            FieldSpec(PASSWORD, R.string.field_password, FieldKind.PASSWORD),
        )
        // Both coordinates use NUMBER, which validate range-checks against ±180 for the LNG key
        // and ±90 for any other key, here LAT.
        QrType.LOCATION -> listOf(
            FieldSpec(LAT, R.string.field_latitude, FieldKind.NUMBER, required = true),
            FieldSpec(LNG, R.string.field_longitude, FieldKind.NUMBER, required = true),
        )
        // START and END are edited as DATETIME but held as epoch-millisecond strings, which
        // validate compares and encode formats.
        QrType.CALENDAR -> listOf(
            FieldSpec(TITLE, R.string.field_title, required = true),
            FieldSpec(START, R.string.field_start, FieldKind.DATETIME, required = true),
            FieldSpec(END, R.string.field_end, FieldKind.DATETIME),
            FieldSpec(LOCATION, R.string.field_location),
            FieldSpec(DESCRIPTION, R.string.field_description, FieldKind.MULTILINE),
        )
        QrType.WHATSAPP -> listOf(FieldSpec(HANDLE, R.string.field_whatsapp, FieldKind.PHONE, required = true))
        QrType.PLAY_STORE -> listOf(FieldSpec(HANDLE, R.string.field_package, required = true))
        QrType.WE_CHAT -> listOf(FieldSpec(HANDLE, R.string.field_wechat, required = true))
        QrType.FACEBOOK, QrType.INSTAGRAM, QrType.TWITTER, QrType.TIKTOK,
        QrType.YOUTUBE, QrType.TELEGRAM, QrType.SPOTIFY, QrType.LINE ->
            listOf(FieldSpec(HANDLE, R.string.field_username, required = true))
    }

    /** Default field values for [type]. */
    fun defaults(type: QrType): Map<String, String> = when (type) {
        QrType.URL -> mapOf(URL to "https://")
        QrType.WIFI -> mapOf(SECURITY to SECURITY_WPA)
        else -> emptyMap()
    }

    /** Validate [values] against [specs]; first failure wins. */
    fun validate(specs: List<FieldSpec>, values: Map<String, String>): FieldError? {
        // Each spec's value is trimmed before checking, and the first failure returns at once.
        specs.forEach { spec ->
            val value = values[spec.key].orEmpty().trim()
            // The cases are ordered: a blank optional value skips the format checks, so an empty
            // EMAIL or NUMBER passes unless the field is required.
            when {
                spec.required &&
                    (value.isEmpty() || (spec.kind == FieldKind.URL && value == "https://")) ->
                    return FieldError(spec.key, R.string.err_field_required)
                value.isEmpty() -> return@forEach
                spec.kind == FieldKind.EMAIL && !value.contains('@') ->
                    return FieldError(spec.key, R.string.err_invalid_email)
                spec.kind == FieldKind.NUMBER -> {
                    val coord = value.toDoubleOrNull()
                    // Example: LNG 181 fails against the 180 limit, LAT 91 fails against 90, and a
                    // non-numeric value such as "12a" parses to null and fails too.
                    val limit = if (spec.key == LNG) 180.0 else 90.0
                    if (coord == null || coord < -limit || coord > limit) {
                        return FieldError(spec.key, R.string.err_invalid_coordinate)
                    }
                }
            }
        }
        // Cross field: end (epoch millis) must not precede start.
        val start = values[START]?.toLongOrNull()
        val end = values[END]?.toLongOrNull()
        // The check runs only when both values parse as longs; a missing or non-numeric START or
        // END skips it, and equal values pass.
        if (start != null && end != null && end < start) {
            return FieldError(END, R.string.err_end_before_start)
        }
        return null
    }

    // ---- Encoders ----

    private fun v(values: Map<String, String>, key: String) = values[key].orEmpty().trim()

    /**
     * Each branch builds the content format for its type; optional parts are left out when blank,
     * so decode reads them back as empty strings.
     */
    fun encode(type: QrType, values: Map<String, String>): String = when (type) {
        QrType.URL -> normalizeUrl(v(values, URL))
        // Text is taken untrimmed, unlike every other field, so leading and trailing whitespace
        // stay in the content.
        QrType.TEXT, QrType.CLIPBOARD -> values[TEXT].orEmpty()
        QrType.CONTACT -> encodeVCard(values)
        QrType.PHONE -> "tel:" + v(values, PHONE)
        QrType.SMS -> {
            val number = v(values, PHONE)
            val body = v(values, MESSAGE)
            // Example: phone 555 with message hi gives SMSTO:555:hi, and with no message the
            // result is SMSTO:555.
            if (body.isEmpty()) "SMSTO:$number" else "SMSTO:$number:$body"
        }
        QrType.EMAIL -> buildString {
            append("MATMSG:TO:").append(meEscape(v(values, EMAIL))).append(';')
            val subject = v(values, SUBJECT)
            if (subject.isNotEmpty()) append("SUB:").append(meEscape(subject)).append(';')
            val body = v(values, BODY)
            if (body.isNotEmpty()) append("BODY:").append(meEscape(body)).append(';')
            append(';')
        }
        QrType.WIFI -> buildString {
            // A blank security value becomes WPA. nopass leaves out P: entirely
            // (WIFI:T:nopass;S:Cafe;;), while WPA gives WIFI:T:WPA;S:Cafe;P:secret;;.
            val security = v(values, SECURITY).ifEmpty { SECURITY_WPA }
            append("WIFI:T:").append(security).append(";S:")
            append(meEscape(v(values, SSID))).append(';')
            if (security != SECURITY_NONE) append("P:").append(meEscape(v(values, PASSWORD))).append(';')
            append(';')
        }
        // Coordinates are inserted exactly as typed, without parsing, for example geo:52.5,13.4.
        QrType.LOCATION -> "geo:" + v(values, LAT) + "," + v(values, LNG)
        QrType.CALENDAR -> buildString {
            append("BEGIN:VEVENT\n")
            append("SUMMARY:").append(icsEscape(v(values, TITLE))).append('\n')
            // A START or END value that does not parse as a long drops its DTSTART or DTEND line
            // instead of failing; formatIcs writes local time with no zone suffix.
            v(values, START).toLongOrNull()?.let { append("DTSTART:").append(formatIcs(it)).append('\n') }
            v(values, END).toLongOrNull()?.let { append("DTEND:").append(formatIcs(it)).append('\n') }
            val location = v(values, LOCATION)
            if (location.isNotEmpty()) append("LOCATION:").append(icsEscape(location)).append('\n')
            val description = v(values, DESCRIPTION)
            if (description.isNotEmpty()) append("DESCRIPTION:").append(icsEscape(description)).append('\n')
            append("END:VEVENT")
        }
        // Social kinds carry only the handle/number; DataConverter owns the URL shapes.
        else -> DataConverter.socialUrl(type, v(values, HANDLE))
    }

    /** A personal vCard built from the MY CARD fields, independent of the QR type template. */
    fun encodeMyCard(values: Map<String, String>): String = encodeVCard(values)

    // ---- Decoders (saved content → field values) ----

    fun decode(type: QrType, raw: String): Map<String, String> = when (type) {
        // URL and TEXT get the raw content untouched; the other branches parse it into the keys
        // encode reads, and parts that are absent come back as empty strings.
        QrType.URL -> mapOf(URL to raw)
        QrType.TEXT, QrType.CLIPBOARD -> mapOf(TEXT to raw)
        QrType.CONTACT -> decodeContact(raw)
        QrType.PHONE -> mapOf(PHONE to DataConverter.extractPhone(raw))
        QrType.SMS -> decodeSms(raw)
        QrType.EMAIL -> decodeEmail(raw)
        QrType.WIFI -> decodeWifi(raw)
        // When extractGeo finds no pair, both coordinates come back empty so the editor still
        // shows both fields.
        QrType.LOCATION -> DataConverter.extractGeo(raw)?.let { (lat, lng) ->
            mapOf(LAT to lat.plain(), LNG to lng.plain())
        } ?: mapOf(LAT to "", LNG to "")
        QrType.CALENDAR -> decodeEvent(raw)
        else -> mapOf(HANDLE to raw)
    }

    /** A short human-readable title for [raw] content. */
    fun title(type: QrType, format: CodeFormat, raw: String): String {
        // Non-matrix formats use their raw data unchanged as the title.
        if (!format.isMatrix) return raw
        val values = decode(type, raw)
        val derived = when (type) {
            QrType.CONTACT -> values[NAME]
            QrType.PHONE, QrType.SMS -> values[PHONE]
            QrType.EMAIL -> values[EMAIL]
            QrType.WIFI -> values[SSID]
            // The title is built only when LAT is non-empty, for example "52.5, 13.4"; otherwise
            // null falls through to the raw-text fallback.
            QrType.LOCATION -> "${values[LAT]}, ${values[LNG]}".takeUnless { values[LAT].isNullOrEmpty() }
            QrType.CALENDAR -> values[TITLE]
            else -> null
        }
        // A missing or blank derived value falls back to the raw content with newlines turned into
        // spaces and cut to 80 characters.
        return derived?.takeIf { it.isNotBlank() } ?: raw.replace('\n', ' ').take(80)
    }

    // ---- Helpers ----

    fun normalizeUrl(value: String): String {
        val trimmed = value.trim()
        return if (trimmed.contains("://")) trimmed else "https://$trimmed"
    }

    private fun encodeVCard(values: Map<String, String>): String = buildString {
        // The single NAME value is written, escaped, to both N and FN.
        append("BEGIN:VCARD\nVERSION:3.0\n")
        append("N:").append(vEscape(v(values, NAME))).append("\nFN:")
        append(vEscape(v(values, NAME))).append('\n')
        v(values, ORG).takeIf { it.isNotEmpty() }?.let { append("ORG:").append(vEscape(it)).append('\n') }
        v(values, PHONE).takeIf { it.isNotEmpty() }?.let { append("TEL:").append(vEscape(it)).append('\n') }
        v(values, EMAIL).takeIf { it.isNotEmpty() }?.let { append("EMAIL:").append(vEscape(it)).append('\n') }
        // The address goes into the third ADR component between empty ones, giving ADR:;;Main St
        // 1;;;;, and joinedFields drops those blank components again on decode.
        v(values, ADDRESS).takeIf { it.isNotEmpty() }
            ?.let { append("ADR:;;").append(vEscape(it)).append(";;;;\n") }
        v(values, WEBSITE).takeIf { it.isNotEmpty() }?.let { append("URL:").append(vEscape(it)).append('\n') }
        append("END:VCARD")
    }

    private fun decodeContact(raw: String): Map<String, String> {
        // Any other content is read as vCard content lines. For MECARD, keys are matched
        // case-insensitively and commas in N, as in "Doe,Jane", become spaces.
        if (raw.startsWith("MECARD:", ignoreCase = true)) {
            val f = parseMeFields(raw.substringAfter(':'))
            return mapOf(
                NAME to f["N"].orEmpty().replace(",", " ").trim(),
                PHONE to f["TEL"].orEmpty(),
                EMAIL to f["EMAIL"].orEmpty(),
                ORG to f["ORG"].orEmpty(),
                ADDRESS to f["ADR"].orEmpty(),
                WEBSITE to f["URL"].orEmpty(),
            )
        }
        val lines = parseContentLines(raw)
        // FN is used when present; otherwise the N components are unescaped and joined with
        // spaces, skipping empty ones, so N:Doe;Jane;;; gives "Doe Jane".
        val name = lines["FN"]?.let { vUnescape(it) } ?: lines["N"]?.let { joinedFields(it) }
        return mapOf(
            NAME to name.orEmpty(),
            PHONE to vUnescape(lines["TEL"].orEmpty()),
            EMAIL to vUnescape(lines["EMAIL"].orEmpty()),
            ORG to splitUnescaped(lines["ORG"].orEmpty(), ';').joinToString(" ") { vUnescape(it) }.trim(),
            ADDRESS to lines["ADR"]?.let { joinedFields(it) }.orEmpty(),
            WEBSITE to vUnescape(lines["URL"].orEmpty()),
        )
    }

    /** Unfold RFC 5545/6350 folded lines and parse `NAME[;params]:value` content lines (uppercased). */
    private fun parseContentLines(raw: String): Map<String, String> {
        // CRLF is normalized first, then each line break followed by a space or tab is removed,
        // joining folded continuation lines before the split.
        val unfolded = raw.replace("\r\n", "\n").replace(Regex("\n[ \t]"), "")
        val out = LinkedHashMap<String, String>()
        unfolded.split('\n').forEach { line ->
            val colon = line.indexOf(':')
            // Lines with no colon, or with a colon as the first character, are skipped.
            if (colon <= 0) return@forEach
            // Parameters after ';' and any group prefix before '.' are removed, so
            // item1.TEL;TYPE=CELL:555 is stored under TEL.
            val name = line.substring(0, colon).substringBefore(';').substringAfterLast('.')
                .uppercase(Locale.ROOT)
            // Only the first occurrence of a name is kept, so a second TEL or EMAIL line is
            // ignored.
            if (name !in out) out[name] = line.substring(colon + 1)
        }
        return out
    }

    private fun decodeSms(raw: String): Map<String, String> {
        val lower = raw.lowercase(Locale.ROOT)
        // The sms: URI form with a query is handled here, so sms:555?body=Hi%20there gives 555 and
        // "Hi there"; all other forms go to extractSms.
        if (lower.startsWith("sms:") && raw.contains('?')) {
            val number = raw.substring(4).substringBefore('?')
            val query = raw.substringAfter('?')
            return mapOf(PHONE to number, MESSAGE to queryParam(query, "body"))
        }
        val (number, body) = DataConverter.extractSms(raw)
        return mapOf(PHONE to number, MESSAGE to body)
    }

    private fun decodeEmail(raw: String): Map<String, String> {
        if (raw.startsWith("MATMSG:", ignoreCase = true)) {
            val f = parseMeFields(raw.substringAfter(':'))
            return mapOf(EMAIL to f["TO"].orEmpty(), SUBJECT to f["SUB"].orEmpty(), BODY to f["BODY"].orEmpty())
        }
        if (raw.startsWith("mailto:", ignoreCase = true)) {
            val rest = raw.substring(7)
            // The empty default means a mailto with no '?' yields a blank subject and body.
            val query = rest.substringAfter('?', "")
            return mapOf(
                EMAIL to rest.substringBefore('?').urlDecode(),
                SUBJECT to queryParam(query, "subject"),
                BODY to queryParam(query, "body"),
            )
        }
        // Content that is neither MATMSG nor mailto is taken as a bare address.
        return mapOf(EMAIL to raw.trim(), SUBJECT to "", BODY to "")
    }

    private fun decodeWifi(raw: String): Map<String, String> {
        // Everything after the first colon, normally the part after WIFI:, is parsed as a
        // MECARD-style field list.
        val f = parseMeFields(raw.substringAfter(':'))
        // WEP is kept. An empty or nopass type becomes WPA when a password exists and nopass
        // otherwise, and any other type, such as WPA2, maps to WPA. Example: T:nopass with P:x
        // decodes as WPA.
        val security = when {
            f["T"].orEmpty().equals(SECURITY_WEP, ignoreCase = true) -> SECURITY_WEP
            f["T"].orEmpty().run { isEmpty() || equals(SECURITY_NONE, ignoreCase = true) } ->
                if (f["P"].isNullOrEmpty()) SECURITY_NONE else SECURITY_WPA
            else -> SECURITY_WPA
        }
        return mapOf(SSID to f["S"].orEmpty(), SECURITY to security, PASSWORD to f["P"].orEmpty())
    }

    /** Backslash-escape the MECARD-style special characters in [value]. */
    private fun meEscape(value: String): String = buildString {
        value.forEach { ch ->
            if (ch in "\\;,:\"") append('\\')
            append(ch)
        }
    }

    /** Reverse the backslash escapes. */
    private fun meUnescape(value: String): String = buildString {
        var i = 0
        while (i < value.length) {
            val ch = value[i]
            // A backslash makes the next character literal; a lone trailing backslash is kept as
            // it is.
            if (ch == '\\' && i + 1 < value.length) {
                append(value[i + 1])
                i += 2
            } else {
                append(ch)
                i++
            }
        }
    }

    /** Parse an escaped `KEY:value;KEY:value;;` field list into a map (first key wins). */
    private fun parseMeFields(body: String): Map<String, String> {
        val out = LinkedHashMap<String, String>()
        // Splitting and the key search both skip escaped characters, so pass\;word stays one field
        // and unescapes to pass;word.
        splitUnescaped(body, ';').forEach { field ->
            val colon = indexOfUnescaped(field, ':')
            // Fields with no key, including the empty ones left by the closing ;;, are skipped.
            if (colon <= 0) return@forEach
            val key = field.substring(0, colon).uppercase(Locale.ROOT)
            if (key !in out) out[key] = meUnescape(field.substring(colon + 1))
        }
        return out
    }

    private fun formatIcs(millis: Long): String =
        LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(ICS_LOCAL)

    /** Parse an iCalendar time stamp (date-time, UTC date-time or date) to epoch millis. */
    fun parseIcsTime(value: String): Long? = runCatching {
        val time = value.trim()
        when {
            // There are three shapes: a trailing Z is read as UTC yyyyMMdd'T'HHmmss, an
            // 8-character value is a date taken at local midnight, and anything else is a local
            // date-time.
            time.endsWith("Z") ->
                LocalDateTime.parse(time.dropLast(1), ICS_LOCAL).toInstant(ZoneOffset.UTC).toEpochMilli()
            time.length == 8 ->
                LocalDate.parse(time, ICS_DATE).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
            else -> LocalDateTime.parse(time, ICS_LOCAL).atZone(ZoneId.systemDefault()).toInstant()
                .toEpochMilli()
        }
    }.getOrNull()

    private fun decodeEvent(raw: String): Map<String, String> {
        val lines = parseContentLines(raw)
        // A time stamp that fails to parse leaves START or END empty. parseContentLines strips
        // parameters such as TZID, so those values are read in the device zone.
        val start = lines["DTSTART"]?.let { parseIcsTime(it) }
        val end = lines["DTEND"]?.let { parseIcsTime(it) }
        return mapOf(
            TITLE to icsUnescape(lines["SUMMARY"].orEmpty()),
            START to start?.toString().orEmpty(),
            END to end?.toString().orEmpty(),
            LOCATION to icsUnescape(lines["LOCATION"].orEmpty()),
            DESCRIPTION to icsUnescape(lines["DESCRIPTION"].orEmpty()),
        )
    }

    /** Escape a vCard/iCal text value: `\\` `\;` `\,`, then newlines are replaced. */
    private fun vEscape(value: String): String = value
        .replace("\\", "\\\\")
        .replace(";", "\\;")
        .replace(",", "\\,")
        .replace("\n", "\\n")

    private fun vUnescape(value: String): String = buildString {
        var i = 0
        while (i < value.length) {
            val ch = value[i]
            if (ch == '\\' && i + 1 < value.length) {
                val next = value[i + 1]
                // \n or \N becomes a newline; any other escaped character, such as \; or \,, is
                // kept literally.
                append(if (next == 'n' || next == 'N') '\n' else next)
                i += 2
            } else {
                append(ch)
                i++
            }
        }
    }

    /**
     * iCalendar text uses the same escapes as vCard here.
     */
    private fun icsEscape(value: String) = vEscape(value)
    private fun icsUnescape(value: String) = vUnescape(value)

    /** Split on [sep] characters not preceded by a backslash, keeping escapes intact. */
    private fun splitUnescaped(value: String, sep: Char): List<String> {
        val parts = mutableListOf<String>()
        val cur = StringBuilder()
        var i = 0
        while (i < value.length) {
            val ch = value[i]
            // Escaped pairs are copied together with their backslash, so a separator inside them
            // does not split, and unescaping happens later.
            if (ch == '\\' && i + 1 < value.length) {
                cur.append(ch).append(value[i + 1])
                i += 2
            } else if (ch == sep) {
                parts += cur.toString()
                cur.clear()
                i++
            } else {
                cur.append(ch)
                i++
            }
        }
        // The last part is always added, so an empty input gives one empty string and a trailing
        // separator gives a trailing empty part.
        parts += cur.toString()
        return parts
    }

    private fun indexOfUnescaped(value: String, target: Char): Int {
        var i = 0
        while (i < value.length) {
            when {
                // A backslash skips both itself and the character after it.
                value[i] == '\\' -> i += 2
                value[i] == target -> return i
                else -> i++
            }
        }
        return -1
    }

    private fun joinedFields(value: String) =
        splitUnescaped(value, ';').map { vUnescape(it) }.filter { it.isNotBlank() }.joinToString(" ")

    private fun queryParam(query: String, name: String): String =
        query.split('&').firstOrNull { it.substringBefore('=').equals(name, ignoreCase = true) }
            ?.substringAfter('=', "")?.urlDecode().orEmpty()

    private fun String.urlDecode(): String =
        runCatching { URLDecoder.decode(this, "UTF-8") }.getOrDefault(this)

    /**
     * Whole numbers print without a fraction, so 52.0 gives "52" while 52.5 stays "52.5".
     */
    private fun Double.plain(): String = if (this == toLong().toDouble()) toLong().toString() else toString()

    /**
     * This is the basic iCalendar form with no separators, shared by formatIcs and parseIcsTime.
     */
    private val ICS_LOCAL = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss")
    private val ICS_DATE = DateTimeFormatter.ofPattern("yyyyMMdd")
}
