/*
 * An empty marker class with no members, fields or methods.
 */
package com.norlaza.qrscanner;

public final class QrApp_ComponentTreeDeps {
}
