/*
 * Holds one alert event as a mutable JSON object, without parsing it.
 */
package com.norlario.smarthome.data.model

import org.json.JSONObject

data class AlertEvent(
    var data: JSONObject
)
