/*
 * Suspending callable wrapper that forwards each call to the view model's debugCancel.
 */
package com.norlaza.qrscanner.settings

private class DebugCancelAction(
    private val viewModel: SettingsViewModel
) {
    suspend operator fun invoke() {
        viewModel.debugCancel()
    }
}
