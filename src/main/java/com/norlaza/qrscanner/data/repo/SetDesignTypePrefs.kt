/*
 * Writes the chosen design type into a mutable preferences snapshot as the enum constant's name
 * string.
 */
package com.norlaza.qrscanner.data.repo

import androidx.datastore.preferences.core.MutablePreferences

import com.norlaza.qrscanner.data.model.DesignType

internal fun setDesignTypePrefs(preferences: MutablePreferences, type: DesignType) {
    preferences[PrefsRepository.Keys.designType] = type.name
}
