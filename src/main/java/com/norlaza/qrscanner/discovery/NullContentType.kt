/*
 * A content type function that returns null for every item it receives.
 */
package com.norlaza.qrscanner.discovery

internal object NullContentType : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        return null
    }
}
