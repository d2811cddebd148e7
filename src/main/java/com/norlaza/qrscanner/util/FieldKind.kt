package com.norlaza.qrscanner.util

/** Input flavor of a form field. */
enum class FieldKind { TEXT, MULTILINE, PHONE, EMAIL, URL, NUMBER, PASSWORD, CHOICE, DATETIME }
