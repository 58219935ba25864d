/*
 * Shows a device's weekly and monthly readings as a line chart with totals. On start it sends
 * command 2499 with the device id and subtype from the intent and shows a loading dialog. The
 * matching response arrives as an EventBus event on the main thread; it fills the week and month
 * string arrays, sets the two total labels, draws the week chart and dismisses the dialog. The
 * week and month tabs redraw the chart from whatever those arrays hold at the time, so a tab
 * tapped before the response plots the zero defaults.
 */
package com.norlario.smarthome.ui.activity

import android.content.Intent
import android.graphics.Color
import android.support.v4.content.ContextCompat
import com.norlario.smarthome.R
import com.norlario.smarthome.app.App
import com.norlario.smarthome.baselibs.base.BaseActivity
import com.norlario.smarthome.baselibs.utils.Const
import com.norlario.smarthome.data.model.RequestSendEvent
import com.norlario.smarthome.view.LoadingDialog
import com.norlario.smarthome.zigbeegate.RequestSend
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import kotlinx.android.synthetic.main.activity_magage_detection.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.text.DecimalFormat
import java.util.ArrayList

class ManageDetectionActivity : BaseActivity() {
    private lateinit var app: App
    private lateinit var loadingDialog: LoadingDialog
    private val xDataWeek: Array<String> = arrayOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
    private val xDataMonth: Array<String> = arrayOf("第一周", "第二周", "第三周", "第四周", "第五周")
    private var controlDeviceId: String = ""
    private var deviceSubType: String = ""
    /**
     * Seven two-decimal strings, one per label in xDataWeek at the same index; setData parses them
     * back to floats, and the zero defaults let the chart draw before data arrives.
     */
    private var weekData: Array<String> = arrayOf("0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00")
    private var monthData: Array<String> = arrayOf("0.00", "0.00", "0.00", "0.00", "0.00")


    override fun getLayoutId(): Int {
        return R.layout.activity_magage_detection
    }

    override fun getIntent(intent: Intent) {
        controlDeviceId = intent.getStringExtra("controlDeviceId")
        deviceSubType = intent.getStringExtra("deviceSubType")
    }

    override fun initView() {
        tv_title.setText(R.string.manage_detection)
        loadingDialog = LoadingDialog(this)
        // Zoom and drag are off so the chart keeps all points in view.
        chart.isDoubleTapToZoomEnabled = false
        chart.isDragEnabled = false

        val rightAxis = chart.axisRight
        rightAxis.isEnabled = false
        val description = chart.description
        description.isEnabled = false
        chart.animateXY(1000, 1000)

        val legend = chart.legend
        legend.isEnabled = false
        val leftAxis = chart.axisLeft
        leftAxis.textColor = Color.WHITE
        leftAxis.axisMinimum = 0f

        val xAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.textColor = Color.WHITE
        // Granularity 1 puts axis labels only at whole x values, which the formatter in setData
        // turns into array indexes.
        xAxis.granularity = 1f

        iv_back.setOnClickListener { finish() }
        re_week.setOnClickListener {
            re_week.setBackgroundResource(R.mipmap.icon_plug_bottom_select)
            re_month.setBackgroundResource(R.mipmap.icon_plug_bottom)
            // The chart is cleared and given empty data before setData installs the new data set.
            chart.clear()
            chart.data = LineData()
            setData("本周", xDataWeek, weekData)
        }

        re_month.setOnClickListener {
            re_week.setBackgroundResource(R.mipmap.icon_plug_bottom)
            re_month.setBackgroundResource(R.mipmap.icon_plug_bottom_select)
            chart.clear()
            chart.data = LineData()
            setData("本月", xDataMonth, monthData)
        }
    }

    override fun initData() {
        app = application as App
        loadingDialog.show()
        val requestBody = hashMapOf<String, String>()
        requestBody["controlDeviceId"] = controlDeviceId
        requestBody["deviceType"] = "3"
        requestBody["deviceSubType"] = deviceSubType
        // The command string "2499" here is the same cmd value that requestSendResponse checks
        // before it accepts a reply.
        app.sendRequest(RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2499", "0", JSONObject(requestBody).toString()).byte)
    }

    /**
     * Plots netData[i] at x = i for each label in data, so netData needs at least as many entries
     * as data. For the week view, x runs from 0 to 6 and x = 2 is labelled xDataWeek[2].
     */
    private fun setData(des: String, data: Array<String>, netData: Array<String>) {
        val description = Description()
        description.text = des
        description.textColor = Color.WHITE
        chart.description = description
        val values = ArrayList<Entry>()
        // The formatter reads the array passed in this call, so the axis labels follow whichever
        // tab was drawn last.
        chart.xAxis.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                return data[value.toInt()]
            }
        }
        for (i in 0 until data.count()) {
            val value: Float = netData[i].toFloat()
            values.add(Entry(i.toFloat(), value))
        }
        // create a data set without a label
        val set1 = LineDataSet(values, null)
        // Point labels use two decimals, so a value of 3.5 shows as "3.50".
        set1.setValueFormatter { value, entry, dataSetIndex, viewPortHandler -> DecimalFormat("0.00").format(value) }
        set1.setValueTextColor(Color.WHITE)
        set1.color = Color.parseColor("#FEC404")
        set1.setCircleColor(Color.parseColor("#FFCE00"))
        set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        set1.setDrawFilled(true)
        set1.lineWidth = 1.2f
        // Colour int 0 is fully transparent, so the circle holes show the background.
        set1.circleColorHole = 0
        set1.fillDrawable = ContextCompat.getDrawable(this, R.drawable.fade_mp)
        chart.data = LineData(set1)
        chart.animateXY(1000, 1000)
        chart.invalidate()
    }

    /**
     * Only a successful result ("0") for cmd "2499" is handled; any other event is ignored and the
     * loading dialog stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun requestSendResponse(event: RequestSendEvent) {
        if ("0" == event.result && "2499" == event.data.optString("cmd")) {
            val jsonValue = event.data.optJSONObject("value")
            val monthArray = jsonValue.optJSONArray("month")
            val weekArray = jsonValue.optJSONArray("week")
            val df2 = DecimalFormat("0.00")
            // Each element goes through toString and toFloat, so numbers and numeric strings are
            // read the same way. For example, 1.234 is stored as "1.23".
            weekData[0] = df2.format(weekArray[0].toString().toFloat())
            weekData[1] = df2.format(weekArray[1].toString().toFloat())
            weekData[2] = df2.format(weekArray[2].toString().toFloat())
            weekData[3] = df2.format(weekArray[3].toString().toFloat())
            weekData[4] = df2.format(weekArray[4].toString().toFloat())
            weekData[5] = df2.format(weekArray[5].toString().toFloat())
            weekData[6] = df2.format(weekArray[6].toString().toFloat())
            monthData[0] = df2.format(monthArray[0].toString().toFloat())
            monthData[1] = df2.format(monthArray[1].toString().toFloat())
            monthData[2] = df2.format(monthArray[2].toString().toFloat())
            monthData[3] = df2.format(monthArray[3].toString().toFloat())
            monthData[4] = df2.format(monthArray[4].toString().toFloat())
            // The total adds the raw floats, not the rounded strings. Seven values of 0.004 give
            // 0.028, shown as "0.03", even though each day shows "0.00".
            tv_week.text = df2.format(
                    weekArray[0].toString().toFloat() +
                            weekArray[1].toString().toFloat() +
                            weekArray[2].toString().toFloat() +
                            weekArray[3].toString().toFloat() +
                            weekArray[4].toString().toFloat() +
                            weekArray[5].toString().toFloat() +
                            weekArray[6].toString().toFloat()

            )
            tv_month.text = df2.format(
                    monthArray[0].toString().toFloat() +
                            monthArray[1].toString().toFloat() +
                            monthArray[2].toString().toFloat() +
                            monthArray[3].toString().toFloat() +
                            monthArray[4].toString().toFloat()
            )
            // The week view is redrawn after every accepted response, whichever tab background is
            // currently selected.
            setData("本周", xDataWeek, weekData)
            loadingDialog.dismiss()
        }
    }
}
