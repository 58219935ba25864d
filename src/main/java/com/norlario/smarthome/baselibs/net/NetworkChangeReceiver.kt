/*
 * Listens for broadcasts, checks connectivity through NetworkUtils and posts a NetworkChangeEvent
 * with the result on the default EventBus.
 */
package com.norlario.smarthome.baselibs.net

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.norlario.smarthome.baselibs.utils.NetworkUtils
import com.norlario.smarthome.baselibs.utils.Preference
import com.norlario.smarthome.data.model.NetworkChangeEvent

import org.greenrobot.eventbus.EventBus

class NetworkChangeReceiver : BroadcastReceiver() {
    private var hasNetwork : Boolean by Preference("has_network",true)
    override fun onReceive(context: Context, intent: Intent) {
        val networkAvailable = NetworkUtils.isNetworkAvailable(context)
        if(networkAvailable) {
            // An available network is posted only when hasNetwork reads false. With its default of
            // true, regaining connectivity posts nothing.
            if (networkAvailable != hasNetwork) {
                EventBus.getDefault().post(NetworkChangeEvent(networkAvailable))
            }
        } else {
            // Loss of network is posted on every broadcast without checking hasNetwork, so
            // repeated broadcasts repeat the event.
            EventBus.getDefault().post(NetworkChangeEvent(networkAvailable))
        }

    }
}
