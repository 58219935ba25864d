/*
 * Drives three RecyclerView adapters inside a Robolectric activity and checks their data after
 * user-like actions: expanding and collapsing device groups, dragging a scene to a new place, and
 * rebinding one setting row to different items. Each test builds its model list in memory and
 * passes the adapter to show(), which attaches it to a one-column grid and forces a fixed
 * 1000×2000 layout so that view holders exist. click() and the drag callback then change state,
 * and layout() runs again so later findViewHolderForAdapterPosition calls see the new positions.
 * names() turns the adapter's flat list back into titles and device names so it can be compared as
 * one string.
 */
package com.norlario.smarthome.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norlario.smarthome.R;
import com.norlario.smarthome.data.model.DeviceConfig;
import com.norlario.smarthome.data.model.DeviceConfigFirstItem;
import com.norlario.smarthome.data.model.DeviceConfigSecondItem;
import com.norlario.smarthome.data.model.SceneAll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpandAndDragAdapterTest {
    @Test
    public void clickingAGroupShowsAndHidesItsDevices() {
        // Two groups, "1" and "2", each get two devices named type-index, so the fully expanded
        // flat list is 1, 1-0, 1-1, 2, 2-0, 2-1.
        List<MultiItemEntity> list = new ArrayList<>();
        for (String type : new String[]{"1", "2"}) {
            DeviceConfigFirstItem group = new DeviceConfigFirstItem(type);
            for (int i = 0; i < 2; i++) {
                DeviceConfigSecondItem device = new DeviceConfigSecondItem();
                device.setDevicename(type + "-" + i);
                device.setDevicetypeid(type);
                group.addSubItem(device);
            }
            list.add(group);
        }
        DeviceConfigAdapter adapter = new DeviceConfigAdapter(list);
        RecyclerView recyclerView = show(adapter);
        // Groups start collapsed, so positions 0 and 1 are the two headers; clicking position 1
        // expands group "2" and inserts its devices after it.
        click(recyclerView, 1);
        assertEquals("[1, 2, 2-0, 2-1]", names(adapter.getData()));
        // Expanding group "1" inserts its two devices at positions 1 and 2, which pushes group "2"
        // down to position 3.
        click(recyclerView, 0);
        assertEquals("[1, 1-0, 1-1, 2, 2-0, 2-1]", names(adapter.getData()));
        // Position 3 is now group "2"; collapsing it and then group "1" leaves only the two
        // headers, and the item count agrees with that data.
        click(recyclerView, 3);
        click(recyclerView, 0);
        assertEquals("[1, 2]", names(adapter.getData()));
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void draggingASceneReordersTheSharedList() {
        List<SceneAll> scenes = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            SceneAll scene = new SceneAll();
            scene.setSceneName(name);
            scene.setImageId("1");
            scenes.add(scene);
        }
        // As SceneFragment does: drag attached but off, then turned on from iv_1 after a long press.
        SceneAdapter2 adapter = new SceneAdapter2(R.layout.item_scene2, scenes);
        // The callback moves items through the adapter, so a drag reorders the same scenes list
        // the test holds.
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        adapter.disableDragItem();
        RecyclerView recyclerView = show(adapter);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.setToggleDragOnLongPress(false);
        adapter.enableDragItem(itemTouchHelper, R.id.iv_1, false);
        // Moving position 0 onto position 2 carries "a" past both "b" and "c", turning abc into
        // bca rather than the cba that a single swap of the two ends would give.
        callback.onMove(recyclerView, recyclerView.findViewHolderForAdapterPosition(0), recyclerView.findViewHolderForAdapterPosition(2));
        // The relayout rebinds position 0, so its text view must now show the new first scene.
        layout(recyclerView);
        StringBuilder names = new StringBuilder();
        for (SceneAll scene : scenes) names.append(scene.getSceneName());
        assertEquals("bca", names.toString());
        TextView first = recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content);
        assertEquals("b", first.getText().toString());
    }

    @Test
    public void aRecycledSettingRowWritesOnlyIntoItsNewItem() {
        List<DeviceConfig> configs = new ArrayList<>();
        // Each row is feature type, value, real value and delay: two rows of type "34" with
        // delays, one "36", two "19" with comma lists (one carrying a JSON real value), and one
        // "8".
        for (String[] each : new String[][]{{"34", "30", null, "5000"}, {"34", "70", null, "8000"}, {"36", "1=1,2", null, null},
                {"19", "114=1,2", "{\"114\":\"21\"}", null}, {"19", "101=1,2", null, null}, {"8", "3", "0", null}}) {
            DeviceConfig config = new DeviceConfig();
            config.setFeatureType(each[0]);
            config.setFeatureValue(each[1]);
            config.setFeatureRealValue(each[2]);
            config.setDelayTime(each[3]);
            configs.add(config);
        }
        DeviceSettingOneAdapter adapter = new DeviceSettingOneAdapter(R.layout.item_device_setting_one, configs);
        // Only one holder is taken and then rebound by hand as if recycled, so any listener left
        // over from an earlier bind must write into the new item and never into the old one.
        RecyclerView.ViewHolder row = show(adapter).findViewHolderForAdapterPosition(0);
        SeekBar seekBar = row.itemView.findViewById(R.id.seekbar);
        // Rebinding to item 1 can move the seek bar and fire its listener, yet item 0 must keep
        // "30" and "5000".
        adapter.onBindViewHolder((BaseViewHolder) row, 1); // the row of item 0 is reused for item 1
        assertEquals("30", configs.get(0).getFeatureValue());
        assertEquals("5000", configs.get(0).getDelayTime());
        // Item 2, of type "36", hides the seek bar.
        adapter.onBindViewHolder((BaseViewHolder) row, 2);
        assertEquals(View.GONE, seekBar.getVisibility());
        adapter.onBindViewHolder((BaseViewHolder) row, 3);
        assertEquals(5, seekBar.getProgress()); // "21" was stored from position 5
        adapter.onBindViewHolder((BaseViewHolder) row, 4);
        assertEquals(View.GONE, seekBar.getVisibility());
        // Moving on to item 4 hides the bar again, and item 3's JSON must be unchanged, so hiding
        // the bar wrote nothing back into the previous item.
        assertEquals("{\"114\":\"21\"}", configs.get(3).getFeatureRealValue());
        adapter.onBindViewHolder((BaseViewHolder) row, 5);
        // Item 5, of type "8", started with real value "0"; after binding, both fields read "3",
        // so binding copies the value into the real value for this type.
        assertEquals("3", configs.get(5).getFeatureValue());
        assertEquals("3", configs.get(5).getFeatureRealValue());
    }

    /**
     * Builds a fresh activity on each call, so every test and every adapter gets its own window
     * and view tree.
     */
    private static RecyclerView show(RecyclerView.Adapter adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        layout(recyclerView);
        return recyclerView;
    }

    private static void layout(RecyclerView recyclerView) {
        // Exact 1000×2000 specs give a fixed viewport that is tall enough for the few rows used
        // here to get view holders.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1000, 2000);
    }

    private static void click(RecyclerView recyclerView, int position) {
        // The click may insert or remove rows, so layout runs afterwards to give the new positions
        // their holders.
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        layout(recyclerView);
    }

    private static String names(List<MultiItemEntity> items) {
        List<String> names = new ArrayList<>();
        for (MultiItemEntity item : items)
            names.add(item instanceof DeviceConfigFirstItem ? ((DeviceConfigFirstItem) item).title : ((DeviceConfigSecondItem) item).getDevicename());
        return names.toString();
    }
}
