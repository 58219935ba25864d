/*
 * Walks the user through finding which infrared code set controls their air conditioner, talking
 * to the gateway through app.sendRequest and hearing back in requestSendResponse on the main
 * thread. initData asks for the code sets of the category and brand with cmd 2504, and the reply
 * fills list and jsonArray. Send transmits the current step's key for list[index] with cmd 2507,
 * and a successful reply enables the yes and no buttons. No moves to the next code set and
 * restarts at step 0. Yes moves to the next step, and after the last step registers the remote
 * with cmd 2505, whose reply opens InfraredAcActivity.
 */
package com.norlario.smarthome.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.norlario.smarthome.R
import com.norlario.smarthome.app.App
import com.norlario.smarthome.baselibs.app.AppManager
import com.norlario.smarthome.baselibs.base.BaseActivity
import com.norlario.smarthome.baselibs.utils.Const
import com.norlario.smarthome.data.model.RequestSendEvent
import com.norlario.smarthome.view.LoadingDialog
import com.norlario.smarthome.zigbeegate.RequestSend
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RemoteControlSelectTypeActivity : BaseActivity() {

    private var category = ""
    private var brand = ""
    /**
     * getIntent fills this and the other string fields from the extras, and the 2504, 2507 and
     * 2505 payloads all read them, so they must be set before initData sends its request.
     */
    private var deviceId = ""
    private var deviceType = ""
    private var deviceSubType = ""
    private var extDeviceType = ""
    private var deviceName = ""
    private lateinit var app: App
    /**
     * Holds each entry of the 2504 reply's value array as a string, in array order; index picks
     * the entry being tried and is sent as idx.
     */
    private var list = mutableListOf<String>()
    private var index = 0
    /**
     * Set from the 2504 reply. Its length is the total shown in tv_plan.
     */
    private lateinit var jsonArray: JSONArray
    /**
     * Runs from 0 to 2 and picks the tip, fc and fv for the key the user is asked to send.
     */
    private var stepIndex = 0
    /**
     * stepTips, featureValueFc and featureValueFv are indexed together by stepIndex, so all three
     * must keep the same length. Step 0 sends fc "111" with fv "1", and step 2 sends fc "114" with
     * fv "26".
     */
    private var stepTips = arrayOf(
        "步骤1/3：发射空调 开关 键",
        "步骤2/3：发射空调 制冷 键",
        "步骤3/3：发射空调 温度26度 键"
    )
    private var featureValueFc = arrayOf("111", "112", "114")
    private var featureValueFv = arrayOf("1", "1", "26")
    private lateinit var loadingDialog: LoadingDialog


    override fun getLayoutId() = R.layout.activity_remote_control_select_type

    @SuppressLint("SetTextI18n")
    override fun initView() {
        app = this.application as App
        // Registers this screen with AppManager, whose finishAllActivity is called once
        // registration succeeds.
        AppManager.getInstance().addActivity(this)
        loadingDialog = LoadingDialog(this)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }


        // list[index] needs the 2504 reply to have filled list before a key is sent; with no code
        // set there is nothing to send.
        findViewById<Button>(R.id.btn_send).setOnClickListener {
            if (list.isEmpty()) return@setOnClickListener
            val featureValue = JSONObject()
            // fc and fv come from the same stepIndex, so at step 1 the payload is fc "112" with fv
            // "1".
            featureValue.put("fc", featureValueFc[stepIndex])
            featureValue.put("fv", featureValueFv[stepIndex])
            val map = hashMapOf<String, Any>(
                "deviceId" to deviceId,
                "featureType" to "19",
                "featureValue" to featureValue,
                "category" to category,
                "brand" to brand,
                "idx" to list[index]
            )
            // The dialog stays up until requestSendResponse gets a reply for cmd 2507.
            loadingDialog.show()
            app.sendRequest(
                RequestSend(
                    Const.CLIENT_SESSION,
                    Const.CLIENT_ID,
                    "2507",
                    "0",
                    JSONObject(map).toString()
                ).byte
            )

        }


        // The answer buttons stay disabled until a key has been sent
        findViewById<Button>(R.id.btn_no).apply {
            background = null
            isEnabled = false
        }

        // The device did not react: move on to the next code set and restart the steps
        findViewById<Button>(R.id.btn_no).setOnClickListener {
            // Wraps around. With 3 code sets, index goes 2 to 3, which is reset to 0, so tv_plan
            // shows 1/3 again.
            index++
            if (index == list.size) {
                index = 0
            }
            // index is zero-based, so the label adds one. The second code set of 3 reads 2/3.
            findViewById<TextView>(R.id.tv_plan).text = "${index + 1}/${jsonArray.length()}"
            findViewById<TextView>(R.id.tv_step).text = stepTips[0]
            stepIndex = 0
            findViewById<Button>(R.id.btn_no).apply {
                background = null
                isEnabled = false
            }
            findViewById<Button>(R.id.btn_yes).apply {
                background = null
                isEnabled = false
            }
        }

        findViewById<Button>(R.id.btn_yes).apply {
            background = null
            isEnabled = false
        }

        // The device reacted: go to the next step, or register the remote after the last one
        findViewById<Button>(R.id.btn_yes).setOnClickListener {
            // Step 2 is the last of the three tips, so a yes here registers the remote. Only the
            // 2505 branch below leaves stepIndex unchanged.
            if (stepIndex == 2) {
                val map = hashMapOf<String, Any>(
                    "deviceId" to deviceId,
                    "controlDeviceId" to "0",
                    "deviceType" to deviceType,
                    "deviceSubType" to deviceSubType,
                    "extDeviceType" to extDeviceType,
                    "extControlDeviceType" to "1",
                    "category" to category,
                    "brand" to brand,
                    "remoteName" to deviceName,
                    "idx" to list[index]
                )
                loadingDialog.show()
                app.sendRequest(
                    RequestSend(
                        Const.CLIENT_SESSION,
                        Const.CLIENT_ID,
                        "2505",
                        "0",
                        JSONObject(map).toString()
                    ).byte
                )

            } else {
                // From step 0 this moves to 1 and shows the tip for the cooling key.
                stepIndex++
                findViewById<TextView>(R.id.tv_step).text = stepTips[stepIndex]
            }

            // The picture follows stepIndex after it changes, so it shows the next step, or stays
            // on step 2 after registration is sent.
            findViewById<ImageView>(R.id.iv_ac).setImageResource( Const.getAcImage(stepIndex))

            // Both answers are disabled again, so the user has to send the new step's key before
            // answering.
            findViewById<Button>(R.id.btn_no).apply {
                background = null
                isEnabled = false
            }
            findViewById<Button>(R.id.btn_yes).apply {
                background = null
                isEnabled = false
            }
        }

    }

    override fun initData() {
        // Sends the query for code sets that the rest of the flow needs. Send does nothing until
        // its reply fills list.
        loadingDialog.show()
        app.sendRequest(
            RequestSend(
                Const.CLIENT_SESSION,
                Const.CLIENT_ID,
                "2504",
                "0",
                JSONObject(hashMapOf("category" to category, "brand" to brand)).toString()
            ).byte
        )
    }

    override fun getIntent(intent: Intent) {
        category = intent.getStringExtra("category")
        brand = intent.getStringExtra("brand")
        deviceId = intent.getStringExtra("deviceId")
        deviceType = intent.getStringExtra("deviceType")
        deviceSubType = intent.getStringExtra("deviceSubType")
        extDeviceType = intent.getStringExtra("extDeviceType")
        deviceName = intent.getStringExtra("deviceName")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    @Throws(JSONException::class)
    fun requestSendResponse(event: RequestSendEvent) {
        // A result of "0" marks success, and cmd in the reply's data says which request it
        // answers.
        if ("0" == event.result) {
            val cmd = event.data.optString("cmd")
            if ("2504" == cmd) {
                // A new reply is appended to list, so each entry keeps the same position it had in
                // value.
                jsonArray = event.data.optJSONArray("value")
                findViewById<TextView>(R.id.tv_plan).text = "1/${jsonArray.length()}"

                for (i in 0 until jsonArray.length()) {
                    list.add(jsonArray.get(i).toString())
                }

            } else if ("2507" == cmd) {
                // A 2507 success means the key went out, so the user can now say whether the unit
                // reacted.
                findViewById<Button>(R.id.btn_no).apply {
                    background = resources.getDrawable(R.drawable.shape_btn_transparent)
                    isEnabled = true
                }

                findViewById<Button>(R.id.btn_yes).apply {
                    background = resources.getDrawable(R.drawable.shape_btn_transparent)
                    isEnabled = true
                }
            } else if ("2505" == cmd) {
                // The new remote's controlDeviceId from the reply is passed to InfraredAcActivity
                // together with the device fields from the intent.
                val value = event.data.optJSONObject("value")
                val controlDeviceId = value.optString("controlDeviceId")

                val bundle = Bundle()
                bundle.putString("controlDeviceId", controlDeviceId)
                bundle.putString("deviceId", deviceId)
                bundle.putString("deviceType", deviceType)
                bundle.putString("deviceSubType", deviceSubType)
                bundle.putString("extDeviceType", extDeviceType)
                startActivity(InfraredAcActivity::class.java, bundle)
                // Called after startActivity, so the new screen is already requested when the
                // tracked activities are finished.
                AppManager.getInstance().finishAllActivity()
            }

            // Runs for every successful event, whatever its cmd.
            loadingDialog.dismiss()

        } else if (event.data.optString("cmd") in arrayOf("2504", "2505", "2507")) {
            loadingDialog.dismiss()
        }
    }

}
