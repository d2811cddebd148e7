/*
 * Lists the kinds of record that history rows are grouped by.
 */
package com.norlaza.qrscanner.data.model

enum class HistoryKind { SCANNED, CREATED, MY_CARD }
