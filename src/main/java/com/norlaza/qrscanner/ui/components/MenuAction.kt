package com.norlaza.qrscanner.ui.components

/** A labelled menu entry and the handler run when it is clicked. */
data class MenuAction(val label: String, val onClick: () -> Unit)
