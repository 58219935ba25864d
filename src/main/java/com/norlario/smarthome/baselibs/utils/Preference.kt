/*
 * Lets a Kotlin property be backed by the default SharedPreferences, for example var token by
 * Preference("token", ""). getValue picks the getter from the type of default, and setValue picks
 * the putter from the type of the new value. Each write is stored with apply.
 */
package com.norlario.smarthome.baselibs.utils

import android.preference.PreferenceManager
import com.norlario.smarthome.baselibs.app.BaseApplication
import kotlin.reflect.KProperty

/**
 * Property delegate over the app's default SharedPreferences: reads key name (default when unset)
 * and writes it back. Supports Boolean, Int, Long, Float and String.
 */
class Preference<T>(private val name: String, private val default: T) {
    /**
     * Lazy, so BaseApplication.getContext is read on first access rather than at construction.
     */
    private val prefs by lazy { PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext()) }

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        // A null default, or any type other than the four listed, goes to the String branch, where
        // a non-String value fails the cast.
        when (default) {
            is Boolean -> getBoolean(name, default)
            is Int -> getInt(name, default)
            is Long -> getLong(name, default)
            is Float -> getFloat(name, default)
            else -> getString(name, default as String?)
        } as T
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = with(prefs.edit()) {
        when (value) {
            is Boolean -> putBoolean(name, value)
            is Int -> putInt(name, value)
            is Long -> putLong(name, value)
            is Float -> putFloat(name, value)
            else -> putString(name, value as String?)
        }.apply()
    }
}
