package com.norlaza.qrscanner.data.model

/** App appearance override. */
enum class DesignType { SYSTEM, LIGHT, DARK }
