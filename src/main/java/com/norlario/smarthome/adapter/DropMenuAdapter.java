/*
 * Builds the two drop-down panels of a filter menu: an area list, starting with "all areas" and
 * followed by every room name stored through LitePal, and a device type list, starting with "all
 * devices" and followed by the first eleven entries of deviceTypeArray. A tap writes the picked
 * text and the panel index (0 for areas, 1 for types) into the shared FilterUrl singleton and then
 * calls the listener with fixed arguments. The listener therefore has to read FilterUrl to learn
 * what was picked. Tab count and labels come from the titles array.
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

public class DropMenuAdapter implements MenuAdapter {
    private final Context mContext;
    /**
     * Its length is the menu count, and its entries are the tab labels, indexed by position.
     */
    private String[] titles;
    /**
     * May be null; onFilterDone then does nothing, but FilterUrl is still updated.
     */
    private OnFilterDoneListener onFilterDoneListener;

    public DropMenuAdapter(Context context, String[] titles, OnFilterDoneListener onFilterDoneListener) {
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
        // Position 3 gets no bottom margin, and every other position gets 50 dp.
        if (position == 3) {
            return 0;
        }
        return UIUtil.dp(mContext, 50);
    }

    @Override
    public View getView(int position, FrameLayout parentContainer) {
        // Positions 0 and 1 build a new panel on every call; any other position returns the
        // container's existing child there, which is null if there is none.
        View view = parentContainer.getChildAt(position);
        switch (position) {
            case 0:
                view = createLeftListView();
                break;
            case 1:
                view = createRightListView();
                break;
        }
        return view;
    }

    private View createLeftListView() {
        SingleListView<String> view = new SingleListView<String>(mContext)
                .adapter(new SimpleTextAdapter<String>(null, mContext) {
                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        // Padding of 15 dp on the left, top and bottom, and none on the right.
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
                    FilterUrl.instance().position = 0;
                    FilterUrl.instance().positionTitle = item;
                    onFilterDone();
                });
        List<TableRoomArea> tableRoomAreaList;
        // Reads every stored room area each time the panel is built, so rooms added since the last
        // build appear.
        tableRoomAreaList = LitePal.findAll(TableRoomArea.class);
        List<String> dataTitle = new ArrayList<>();
        dataTitle.add(mContext.getString(R.string.all_area));
        if (tableRoomAreaList.size() > 0) {
            for (int i = 0; i < tableRoomAreaList.size(); i++) {
                dataTitle.add(tableRoomAreaList.get(i).getRoomName());
            }
        }
        // The "all areas" entry is always index 0 and is the one preselected; room names follow in
        // query order.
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
                    // Position 1 marks the choice as a device type, telling it apart from the area
                    // panel.
                    FilterUrl.instance().position = 1;
                    FilterUrl.instance().positionTitle = item;
                    onFilterDone();
                });
        List<String> list = new ArrayList<>();
        list.add(mContext.getString(R.string.tv_all_device));
        // Indices 0 to 10 are read one by one, so deviceTypeArray needs at least eleven entries,
        // or an ArrayIndexOutOfBoundsException is thrown.
        list.add(mContext.getResources().getStringArray(R.array.deviceTypeArray)[0]);
        list.add(mContext.getResources().getStringArray(R.array.deviceTypeArray)[1]);
        list.add(mContext.getResources().getStringArray(R.array.deviceTypeArray)[2]);
        list.add(mContext.getResources().getStringArray(R.array.deviceTypeArray)[3]);
        list.add(mContext.getResources().getStringArray(R.array.deviceTypeArray)[4]);
        list.add(mContext.getResources().getStringArray(R.array.deviceTypeArray)[5]);
        list.add(mContext.getResources().getStringArray(R.array.deviceTypeArray)[6]);
        list.add(mContext.getResources().getStringArray(R.array.deviceTypeArray)[7]);
        list.add(mContext.getResources().getStringArray(R.array.deviceTypeArray)[8]);
        list.add(mContext.getResources().getStringArray(R.array.deviceTypeArray)[9]);
        list.add(mContext.getResources().getStringArray(R.array.deviceTypeArray)[10]);

        // "All devices" sits at index 0 and is preselected.
        view.setList(list, 0);
        return view;
    }

    /**
     * 通知筛选完成
     */
    private void onFilterDone() {
        // Always sends 0 and empty strings, whichever panel fired; the choice itself travels only
        // through FilterUrl.
        if (null != onFilterDoneListener) {
            onFilterDoneListener.onFilterDone(0, "", "");
        }
    }

}
