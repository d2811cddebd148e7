/*
 * The three states the discovery UI can observe for the catalog.
 */
package com.norlaza.qrscanner.discovery

sealed interface CatalogState {
    data object Loading : CatalogState

    data object Failed : CatalogState

    data class Ready(val products: List<Product>) : CatalogState
}
