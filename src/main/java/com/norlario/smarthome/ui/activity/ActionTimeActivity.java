/*
 * Lets the user choose the days a task repeats on and the time it runs, then returns both to the
 * calling screen. initView builds eight fixed Week rows, getIntent marks the rows and time passed
 * in, and the item click listener keeps the "only once" row exclusive with the weekday rows. The
 * sure button folds the selected rows into one bitmask and returns it with the time and the row
 * list. mList and mTime are shared by all of these steps, and a bottom dialog with two
 * NumberPickers writes mTime.
 */
package com.norlario.smarthome.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlario.smarthome.R;
import com.norlario.smarthome.adapter.ActionTimeAdapter;
import com.norlario.smarthome.aop.SingleClick;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.norlario.smarthome.data.model.Week;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:任务设置的日期和时间
 */
public class ActionTimeActivity extends BaseActivity {


    @BindView(R.id.rv_action_time)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindArray(R.array.weekday)
    String[] weekDayArray;
    /**
     * Always holds eight rows in the fixed order built by initView; later code reaches rows by
     * index 0 to 7, so that order must not change.
     */
    private List<Week> mList = new ArrayList<>();
    private ActionTimeAdapter mAdapter;
    /**
     * Time text in "H:mm" form, read from the intent and rewritten by the time dialog.
     */
    private String mTime;
    /**
     * Bitmask of the selected weekdays, rebuilt on each press of the sure button.
     */
    private int weekDay;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_action_time;
    }

    @Override
    protected void initView() {
        // Row 0 is the "only once" choice with value 0, so selecting it adds nothing to the
        // bitmask.
        Week week = new Week();
        week.setDay(getString(R.string.only_one));
        week.setValue(0);
        mList.add(week);
        // Each weekday row gets its own power of two, so summing the selected values gives the
        // same result as OR-ing them.
        Week week1 = new Week();
        week1.setDay(weekDayArray[0]);
        week1.setValue(2);
        mList.add(week1);
        Week week2 = new Week();
        week2.setDay(weekDayArray[1]);
        week2.setValue(4);
        mList.add(week2);
        Week week3 = new Week();
        week3.setDay(weekDayArray[2]);
        week3.setValue(8);
        mList.add(week3);
        Week week4 = new Week();
        week4.setDay(weekDayArray[3]);
        week4.setValue(16);
        mList.add(week4);
        Week week5 = new Week();
        week5.setDay(weekDayArray[4]);
        week5.setValue(32);
        mList.add(week5);
        Week week6 = new Week();
        week6.setDay(weekDayArray[5]);
        week6.setValue(64);
        mList.add(week6);
        // The last label in the array takes the lowest bit (1), so the values do not rise in list
        // order.
        Week week7 = new Week();
        week7.setDay(weekDayArray[6]);
        week7.setValue(1);
        mList.add(week7);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter is given mList itself, so changes made to the rows later show up after
        // notifyDataSetChanged.
        mAdapter = new ActionTimeAdapter(R.layout.item_action_time, mList);
        mAdapter.setOnItemClickListener(onItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getIntent(Intent intent) {
        // Needs mList and mAdapter from initView, and expects a non-null "dayList" extra.
        mTime = intent.getStringExtra("time");
        List<String> stringArrayList = intent.getStringArrayListExtra("dayList");
        mTvTime.setText(mTime);
        // Rows are matched by label text, so each incoming string must equal a row's day text
        // exactly; a duplicate string just selects the same row again.
        for (Week week : mList) {
            for (String day : stringArrayList) {
                if (week.getDay().equals(day)) {
                    week.setSelect(true);
                }
            }
        }
        // When the only entry is the "only once" label, that row is selected and every weekday row
        // is cleared and disabled, which matches the state a click on row 0 produces.
        if (stringArrayList.size() == 1 && getString(R.string.only_one).equals(stringArrayList.get(0))) {
            mList.get(0).setSelect(true);
            mList.get(0).setEnable(true);
            mList.get(1).setSelect(false);
            mList.get(1).setEnable(false);
            mList.get(2).setSelect(false);
            mList.get(2).setEnable(false);
            mList.get(3).setSelect(false);
            mList.get(3).setEnable(false);
            mList.get(4).setSelect(false);
            mList.get(4).setEnable(false);
            mList.get(5).setSelect(false);
            mList.get(5).setEnable(false);
            mList.get(6).setSelect(false);
            mList.get(6).setEnable(false);
            mList.get(7).setSelect(false);
            mList.get(7).setEnable(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Week week = (Week) adapter.getItem(position);
            // A click on row 0 makes "only once" the sole choice: it is selected and rows 1 to 7
            // are deselected and disabled.
            if (position == 0) {
                mList.get(0).setSelect(true);
                mList.get(0).setEnable(true);
                mList.get(1).setSelect(false);
                mList.get(1).setEnable(false);
                mList.get(2).setSelect(false);
                mList.get(2).setEnable(false);
                mList.get(3).setSelect(false);
                mList.get(3).setEnable(false);
                mList.get(4).setSelect(false);
                mList.get(4).setEnable(false);
                mList.get(5).setSelect(false);
                mList.get(5).setEnable(false);
                mList.get(6).setSelect(false);
                mList.get(6).setEnable(false);
                mList.get(7).setSelect(false);
                mList.get(7).setEnable(false);
                mAdapter.notifyDataSetChanged();
            } else {
                // A click on a weekday clears "only once", enables every row and toggles only the
                // clicked day, so several days can be picked.
                mList.get(0).setSelect(false);
                mList.get(0).setEnable(true);
                mList.get(1).setEnable(true);
                mList.get(2).setEnable(true);
                mList.get(3).setEnable(true);
                mList.get(4).setEnable(true);
                mList.get(5).setEnable(true);
                mList.get(6).setEnable(true);
                mList.get(7).setEnable(true);
                if (week.isSelect()) {
                    week.setSelect(false);
                } else {
                    week.setSelect(true);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    };


    @SingleClick
    @OnClick({R.id.btn_cancle, R.id.btn_sure, R.id.re_action_time})
    public void onViewClicked(View view) {
        // Handles the cancel button, the sure button and the row that opens the time dialog.
        switch (view.getId()) {
            case R.id.btn_cancle:
                finish();
                break;
            case R.id.btn_sure:
                // Reset before summing so that pressing the button more than once does not add to
                // an old total. For example, if the rows with values 2 and 8 are selected, weekDay
                // becomes 10; with only "only once" selected it stays 0.
                weekDay = 0;
                for (Week week : mList) {
                    if (week.isSelect()) {
                        weekDay += week.getValue();
                    }
                }
                // With no time chosen the screen stays open and the computed mask is dropped.
                if (TextUtils.isEmpty(mTvTime.getText().toString())) {
                    ToastUtils.showLong(R.string.not_yet_select_execute_time);
                    return;
                }
                Intent mIntent = new Intent();
                mIntent.putExtra("time", mTvTime.getText().toString());
                mIntent.putExtra("week", weekDay);
                // The whole row list is returned along with the mask. The result code is 222, not
                // RESULT_OK.
                mIntent.putExtra("weekList", (Serializable) mList);
                setResult(222, mIntent);
                finish();
                break;
            case R.id.re_action_time:
                showBottomDialog();
                break;
        }
    }


    /**
     * Builds a new dialog on each call, with an hour picker (0 to 23) and a minute picker (0 to
     * 59), both preset from mTime when it is set.
     */
    private void showBottomDialog() {
        //创建dialog
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_bottom_task_config_time, null);

        NumberPicker h = contentView.findViewById(R.id.id_numberpicker_h);
        NumberPicker m = contentView.findViewById(R.id.id_numberpicker_m);
        //修改选中时的横线颜色
        setDividerColor(h);
        // Both pickers get the same divider colour and height through the reflection helpers
        // below.
        setNumberPickerDivider(h);

        setDividerColor(m);
        setNumberPickerDivider(m);

        h.setMaxValue(23);
        h.setMinValue(0);

        m.setMaxValue(59);
        m.setMinValue(0);
        // Each part is trimmed after splitting on ":", so "07:05" and the "7:05" form written by
        // the sure button below both parse. A part that is not a number throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(mTime)) {
            String[] times = mTime.split(":");
            h.setValue(Integer.parseInt(times[0].trim()));
            m.setValue(Integer.parseInt(times[1].trim()));
        }
        Button btn_cancle = contentView.findViewById(R.id.btn_cancle);
        Button btn_sure = contentView.findViewById(R.id.btn_sure);

        btn_cancle.setOnClickListener(v -> dialog.dismiss());

        btn_sure.setOnClickListener(v -> {
            // The hour has no zero padding and the minute has two digits, so 7:05 is shown as "7:05".
            mTvTime.setText(h.getValue() + ":" + String.format("%02d", m.getValue()));
            // mTime is kept in step with the label, so the next time the dialog opens it starts
            // from the chosen time.
            mTime = mTvTime.getText().toString();
            dialog.dismiss();
        });

        //将布局设置给Dialog
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);//可设置dialog的位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参数值
        lp.x = 0; //新位置X坐标
        lp.y = 0; //新位置Y坐标
        // The window spans the full screen width and sits at the bottom because of the gravity set
        // above.
        lp.width = getResources().getDisplayMetrics().widthPixels; //宽度
        // Measuring with 0 specs (UNSPECIFIED) gives the layout's natural height, which then
        // becomes the window height.
        contentView.measure(0, 0);
        lp.height = contentView.getMeasuredHeight();

        lp.alpha = 9f; //透明度
        dialogWindow.setAttributes(lp);
        dialog.setCancelable(true); //可以用“返回键”取消
        dialog.show();
    }

    /**
     * Reads NumberPicker's private "mSelectionDivider" field by reflection and replaces it with a
     * grey ColorDrawable. If the field is missing, the stack trace is printed and the picker keeps
     * its own divider.
     */
    private void setDividerColor(NumberPicker picker) {
        Field pf;
        try {
            pf = NumberPicker.class.getDeclaredField("mSelectionDivider");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            pf = null;
        }
        if (pf != null) {
            pf.setAccessible(true);
            try {
                ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#aeaeae"));
                pf.set(picker, colorDrawable);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks through NumberPicker's declared fields for "mSelectionDividerHeight", sets it to 1 on
     * the given picker, and stops at the first match. If no field has that name, nothing changes.
     */
    private void setNumberPickerDivider(NumberPicker numberPicker) {

        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    pf.set(numberPicker, 1);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

}
