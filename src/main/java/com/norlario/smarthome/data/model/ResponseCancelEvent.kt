/*
 * Wraps a single integer result that is fixed at construction.
 */
package com.norlario.smarthome.data.model

class ResponseCancelEvent(val result: Int)
