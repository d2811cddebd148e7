package com.norlaza.qrscanner.ads

import android.app.Application

/**
 * Thin wrapper around the ads SDK. This build initialises no ad SDK.
 */
object AdsSdk {
    /** No-op: initialises no ad SDK. */
    fun init(app: Application) = Unit
}
