package com.norlaza.qrscanner.discovery

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.net.URI
import java.util.Locale

/**
 * Strict `https`-only handler for site URLs.
 *
 * Every URL is checked here before it reaches an intent:
 *  - the scheme must be exactly `https`, and
 *  - the host must be exactly [HOST], with no userinfo and no port other than 443.
 *
 * Allowed links go out via `ACTION_VIEW` in the user's browser.
 */
object MukoLinks {
    private const val HOST = "links.example"

    /** The site's top page. */
    const val HOME = "https://links.example/"

    /** True only for an `https://` URL on [HOST]. Never throws. */
    fun isAllowed(url: String?): Boolean =
        if (url.isNullOrBlank() || url.length > 2048) {
            false
        } else {
            try {
                // URI throws on malformed input and leaves host null when the authority is not a
                // plain server name; both cases end as false.
                val u = URI(url)
                // A port of -1 means none was written, so the https default of 443 applies.
                u.scheme == "https" &&
                    u.host?.lowercase(Locale.ROOT) == HOST &&
                    // Require a clean authority: no userinfo and only the default port.
                    u.rawUserInfo == null &&
                    (u.port == -1 || u.port == 443)
            } catch (_: Throwable) {
                false
            }
        }

    /** Opens [url] in the browser if allowed; returns whether it was handed off. */
    fun open(
        context: Context,
        url: String,
    ): Boolean {
        if (!isAllowed(url)) return false
        // NEW_TASK lets a non-Activity context launch the browser.
        val intent =
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // With no browser installed, or when the launch is refused, this returns false instead of
        // crashing.
        return try {
            context.startActivity(intent)
            true
        } catch (_: ActivityNotFoundException) {
            false
        } catch (_: SecurityException) {
            false
        }
    }
}
