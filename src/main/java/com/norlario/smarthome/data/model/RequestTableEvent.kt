/*
 * Pairs a result string with a JSON object, both fixed.
 */
package com.norlario.smarthome.data.model

import org.json.JSONObject

class RequestTableEvent(val result: String, val data: JSONObject)
