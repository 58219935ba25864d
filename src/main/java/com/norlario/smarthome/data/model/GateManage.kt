/*
 * Holds gateway details. Every field is a nullable String defaulting to null, so even counts like
 * deviceCount stay as text.
 */
package com.norlario.smarthome.data.model

data class GateManage(
    var channel: String ?= null, //信道
    var coorSoftVersion: String ?= null,
    var deviceCount: String ?= null,
    var gatewayId: String ?= null,
    var gatewayName: String ?= null,
    var gatewayVersion: String ?= null,
    var isMain: String ?= null,
    var mac: String ?= null,
    var zigbeeId: String ?= null
)
