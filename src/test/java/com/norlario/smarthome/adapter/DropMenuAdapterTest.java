/*
 * Checks that DropDownMenu with a DropMenuAdapter reports choices from both menus, rooms and
 * device types, through FilterUrl and the done listener. A stored room named 客厅 is chosen at row 1
 * of the first menu, and row 3 of the second menu must yield 插座. Each choice opens a tab by
 * clicking it, finds that tab's ListView by walking DropDownMenu's child indices, and clicks a
 * row.
 */
package com.norlario.smarthome.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norlario.smarthome.data.model.TableRoomArea;
import com.norlario.smarthome.view.filterview.DropDownMenu;
import com.norlario.smarthome.view.filterview.entity.FilterUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DropMenuAdapterTest {
    @Test
    public void roomAndTypeChoicesReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TableRoomArea room = new TableRoomArea();
        room.setRoomName("客厅");
        // Stored before the adapter is built, so the room menu can list it.
        room.save();
        DropDownMenu menu = new DropDownMenu(activity, null);
        List<String> choices = new ArrayList<>();
        // As the screens do: read the choice from FilterUrl, show it on its tab, close the menu.
        menu.setMenuAdapter(new DropMenuAdapter(activity, new String[]{"全部区域", "全部设备"}, (position, positionTitle, urlValue) -> {
            // Records tab position and title joined, e.g. 0 and 客厅 give 0客厅.
            choices.add(FilterUrl.instance().position + FilterUrl.instance().positionTitle);
            menu.setPositionIndicatorText(FilterUrl.instance().position, FilterUrl.instance().positionTitle);
            menu.close();
        }));
        choose(menu, 0, 1);
        choose(menu, 1, 3);
        // Each choice is reported once, in order.
        assertEquals(Arrays.asList("0客厅", "1插座"), choices);
        // setPositionIndicatorText replaced the first tab's label 全部区域 with the chosen room.
        assertEquals("客厅", tab(menu, 0).getText().toString());
    }

    private static TextView tab(DropDownMenu menu, int position) {
        // Child 0 of DropDownMenu is its tab strip.
        return (TextView) ((ViewGroup) menu.getChildAt(0)).getChildAt(position);
    }

    private static void choose(DropDownMenu menu, int tab, int row) {
        tab(menu, tab).performClick();
        // The body is child 1; inside it, child 0 is the content and child 1 the menu container,
        // whose children follow tab order.
        ViewGroup menus = (ViewGroup) ((ViewGroup) menu.getChildAt(1)).getChildAt(1);
        ListView list = (ListView) menus.getChildAt(tab);
        // Confirms the tab click opened that menu.
        assertEquals(ViewGroup.VISIBLE, list.getVisibility());
        // Passes no view; the position and the id are both the row number.
        list.performItemClick(null, row, row);
    }
}
