/*
 * Carries one connectivity flag, which can be changed after construction.
 */
package com.norlario.smarthome.data.model

class NetworkChangeEvent(var isConnected: Boolean)
