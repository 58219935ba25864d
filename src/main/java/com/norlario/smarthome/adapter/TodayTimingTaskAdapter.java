/*
 * Renders today's timed tasks as a two-level list, with hour headers at level 0 and tasks at level
 * 1, each using its own layout. Headers are highlighted when their hour is in the list given to
 * the constructor. Task rows get an outdated background once their time has passed the current
 * clock time.
 */
package com.norlario.smarthome.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norlario.smarthome.R;
import com.norlario.smarthome.data.model.TodayTimingTaskFirstItem;
import com.norlario.smarthome.data.model.TodayTimingTaskSecondItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TodayTimingTaskAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    /**
     * Hour strings whose headers are drawn in the highlight colour, compared exactly with the text
     * before the first colon of a header title.
     */
    private List<String> sparsePosition;

    public TodayTimingTaskAdapter(List<MultiItemEntity> data, List<String> sparsePositions) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_expandable_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_expandable_lv1);
        sparsePosition = sparsePositions;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity) {
        switch (baseViewHolder.getItemViewType()) {
            case TYPE_LEVEL_0:
                final TodayTimingTaskFirstItem lv0 = (TodayTimingTaskFirstItem) multiItemEntity;
                // Grey is set first so a recycled header loses an earlier highlight; title "08:00"
                // gives "08", which turns white only if "08" is in the list, while "8" would not
                // match.
                baseViewHolder.setText(R.id.tv_time, lv0.title).setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.gray_text));
                for (String item : sparsePosition) {
                    String arry[] = lv0.title.split(":");
                    if (arry[0].equals(item)) {
                        baseViewHolder.setText(R.id.tv_time, lv0.title).setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.white_text));
                    }
                }
                break;
            case TYPE_LEVEL_1:
                final TodayTimingTaskSecondItem lv1 = (TodayTimingTaskSecondItem) multiItemEntity;
                Date currentTime = new Date(System.currentTimeMillis());
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                String currentDate = formatter.format(currentTime);
                try {
                    Date taskDate = formatter.parse(lv1.getTime());
                    // Both times go through the same HH:mm pattern, so only hour and minute are
                    // compared: a task at 08:30 is outdated at 09:15, while one at exactly 09:15
                    // is not, because before is strict.
                    Date curDate = formatter.parse(currentDate);
                    if (taskDate.before(curDate)) {
                        baseViewHolder.setBackgroundRes(R.id.iv_item, R.drawable.shape_today_task_bg_outdate);
                    } else {
                        baseViewHolder.setBackgroundRes(R.id.iv_item, R.drawable.shape_login_bg);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                baseViewHolder.setText(R.id.tv_time, lv1.getTime() + "   " + lv1.getScheduleName());
                break;
        }
    }

}
