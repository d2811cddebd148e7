/*
 * A callback that takes a variant and opens its download URL through openDiscoveryUrl, adding a
 * handoff message chosen from the variant's download kind.
 */
package com.norlaza.qrscanner.discovery

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import com.norlaza.qrscanner.R

internal class OpenVariantAction(
    private val context: Context,
    private val scope: CoroutineScope,
    private val snackbar: SnackbarHostState,
    private val failedUrl: MutableState<String?>,
) : (Variant) -> Unit {
    /**
     * downloadUrl must be non-null; a PAGE kind picks the page handoff string, and any other kind
     * picks the file string.
     */
    override fun invoke(variant: Variant) {
        // The handoff message tells whether a page or a file is being opened.
        variant.downloadUrl!!.let { url ->
            openDiscoveryUrl(context, scope, snackbar, failedUrl, url,
                context.getString(if (variant.downloadKind == DownloadKind.PAGE) R.string.discovery_handoff_page else R.string.discovery_handoff_file))
        }
    }
}
