/*
 * Builds the drop-down panels for a second filter menu in the same way as the first: an area list
 * of "all areas" plus LitePal room names, and a type list of "all devices" plus the first three
 * entries of deviceTypeArray. Position 2 is an empty FrameLayout. Taps store the picked text and
 * panel index in the FilterUrl singleton and then call the listener with fixed arguments, so the
 * choice is read from FilterUrl. Margins are 140 dp, and both lists hide their vertical scroll
 * bar.
 */
package com.norlario.smarthome.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.norlario.smarthome.R;
import com.norlario.smarthome.data.model.TableRoomArea;
import com.norlario.smarthome.view.filterview.adapter.MenuAdapter;
import com.norlario.smarthome.view.filterview.adapter.SimpleTextAdapter;
import com.norlario.smarthome.view.filterview.entity.FilterUrl;
import com.norlario.smarthome.view.filterview.interfaces.OnFilterDoneListener;
import com.norlario.smarthome.view.filterview.typeview.SingleListView;
import com.norlario.smarthome.view.filterview.util.UIUtil;
import com.norlario.smarthome.view.filterview.view.FilterCheckedTextView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class DropMenuAnotherAdapter implements MenuAdapter {
    private final Context mContext;
    /**
     * Its length sets the menu count, and its entries label the tabs by position.
     */
    private String[] titles;
    /**
     * May be null; taps still update FilterUrl but nothing is notified.
     */
    private OnFilterDoneListener onFilterDoneListener;

    public DropMenuAnotherAdapter(Context context, String[] titles, OnFilterDoneListener onFilterDoneListener) {
        mContext = context;
        this.titles = titles;
        this.onFilterDoneListener = onFilterDoneListener;
    }

    @Override
    public int getMenuCount() {
        return titles.length;
    }

    @Override
    public String getMenuTitle(int position) {
        return titles[position];
    }

    @Override
    public int getBottomMargin(int position) {
        // Position 3 gets no bottom margin, and the other positions get 140 dp.
        if (position == 3) {
            return 0;
        }
        return UIUtil.dp(mContext, 140);
    }

    @Override
    public View getView(int position, FrameLayout parentContainer) {
        // Positions 0 to 2 always get a newly built view; any later position returns the existing
        // child, or null if there is none.
        View view = parentContainer.getChildAt(position);
        switch (position) {
            case 0:
                view = createLeftListView();
                break;
            case 1:
                view = createRightListView();
                break;
            case 2:
                view = CreateEmptyView();
                break;
        }
        return view;
    }

    private View CreateEmptyView() {
        // A bare layout with no content, so tab 2 opens an empty panel.
        return new FrameLayout(mContext);
    }

    private View createLeftListView() {
        SingleListView<String> view = new SingleListView<String>(mContext)
                .adapter(new SimpleTextAdapter<String>(null, mContext) {
                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        int p = UIUtil.dp(mContext, 15);
                        checkedTextView.setPadding(p, p, 0, p);
                    }

                    @Override
                    public String provideText(String string) {
                        return string;
                    }
                })
                .onItemClick(item -> {
                    //处理单项选择
                    FilterUrl.instance().singleListPosition = item;
                    // Index 0 marks an area choice; the tapped text goes into both
                    // singleListPosition and positionTitle.
                    FilterUrl.instance().position = 0;
                    FilterUrl.instance().positionTitle = item;
                    onFilterDone();
                });
        List<TableRoomArea> tableRoomAreaList;
        // Queries every stored room area each time the panel is built.
        tableRoomAreaList = LitePal.findAll(TableRoomArea.class);
        List<String> dataTitle = new ArrayList<>();
        dataTitle.add(mContext.getString(R.string.all_area));
        for (int i = 0; i < tableRoomAreaList.size(); i++) {
            dataTitle.add(tableRoomAreaList.get(i).getRoomName());
        }
        view.setVerticalScrollBarEnabled(false);
        // Index 0, "all areas", is preselected.
        view.setList(dataTitle, 0);
        return view;
    }

    private View createRightListView() {
        SingleListView<String> view = new SingleListView<String>(mContext)
                .adapter(new SimpleTextAdapter<String>(null, mContext) {
                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        int p = UIUtil.dp(mContext, 15);
                        checkedTextView.setPadding(p, p, 0, p);
                    }

                    @Override
                    public String provideText(String string) {
                        return string;
                    }
                })
                .onItemClick(item -> {
                    //处理单项选择
                    FilterUrl.instance().singleListPosition = item;
                    // Index 1 marks a device type choice.
                    FilterUrl.instance().position = 1;
                    FilterUrl.instance().positionTitle = item;
                    onFilterDone();
                });
        List<String> list = new ArrayList<>();
        list.add(mContext.getString(R.string.tv_all_device));
        // Only indices 0 to 2 are read, so the array needs at least three entries.
        list.add(mContext.getResources().getStringArray(R.array.deviceTypeArray)[0]);
        list.add(mContext.getResources().getStringArray(R.array.deviceTypeArray)[1]);
        list.add(mContext.getResources().getStringArray(R.array.deviceTypeArray)[2]);
        view.setVerticalScrollBarEnabled(false);
        view.setList(list, 0);
        return view;
    }

    /**
     * 通知筛选完成
     */
    private void onFilterDone() {
        if (null != onFilterDoneListener) {
            // The arguments are always 0 and empty strings; listeners read the selection from
            // FilterUrl.
            onFilterDoneListener.onFilterDone(0, "", "");
        }
    }

}
