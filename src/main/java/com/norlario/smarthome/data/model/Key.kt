/*
 * Holds nullable string fields that all default to null; cfgType alone cannot be reassigned after
 * construction.
 */
package com.norlario.smarthome.data.model

data class Key(var controlDeviceId: String? = null,
               var keyId: String? = null,
               var keyName: String? = null,
               var roomId: String? = null,
               var roomName: String? = null,
               var isScene: String? = null,
               var cfgId: String? = null,
               val cfgType: String? = null)
