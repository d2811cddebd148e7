/*
 * Defines the checked failure that CatalogParser throws when a whole catalog must be rejected.
 */
package com.norlaza.qrscanner.discovery

class CatalogException(message: String) : Exception(message)
