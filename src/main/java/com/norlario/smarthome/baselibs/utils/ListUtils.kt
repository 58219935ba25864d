/*
 * One-line helpers that filter, map or test model lists. Each returns a new list or a Boolean and
 * leaves its input as it was.
 */
package com.norlario.smarthome.baselibs.utils

import com.norlario.smarthome.data.model.Action
import com.norlario.smarthome.data.model.Device
import com.norlario.smarthome.data.model.DeviceConfig
import com.norlario.smarthome.data.model.GateWayInfo
import com.norlario.smarthome.data.model.SceneAll
import com.norlario.smarthome.data.model.TableRoomArea

object ListUtils {
    fun filterAction(list: List<Action>): List<Action> = list.filter { it.isSelect }

    /**
     * Keeps the actions whose controlDeviceId differs from id, in their original order.
     */
    fun filterActionSelect(list: List<Action>,id: String): List<Action> = list.filter { it.controlDeviceId != id }

    fun filterDeviceConfig(list: List<DeviceConfig>): List<DeviceConfig> = list.filter { it.isSelect }

    /**
     * Also true for an empty list, because none finds no null featureRealValue there.
     */
    fun allHaveValue(list: List<DeviceConfig>): Boolean = list.none { it.featureRealValue == null }

    fun roomMap(list: List<TableRoomArea>): List<String> = list.map { it.roomName }

    /**
     * Removes duplicates before sorting in natural string order, so ["b","a","b"] gives ["a","b"].
     */
    fun deviceMap(list: List<Device>): List<String> = list.map { it.devicetypeid }.distinct().sorted()

    /**
     * Keeps input order, so each name lines up with the type at the same index of the deviceMap
     * result.
     */
    fun deviceTypeName(list: List<String>): List<String> = list.map { Const.deviceTypeName(it) }

    fun filterSceneAll(sceneId: String,list: List<SceneAll>): List<SceneAll> = list.filter { it.sceneId != sceneId }

    // 列表中存在编辑状态的子项则返回true(any)
    fun anySceneAll(list: List<SceneAll>): Boolean = list.any { it.isEdit }

    // 列表中存在则返回true(any)
    fun anyGateWayInfo(zigbeeId: String,list: List<GateWayInfo>): Boolean = list.any { it.zigbeeId == zigbeeId }

}
