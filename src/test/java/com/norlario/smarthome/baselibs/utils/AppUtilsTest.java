/*
 * Checks AppUtils helpers: cutting strings into fixed-size pieces, masking the middle of a string,
 * IP and phone checks, and clearing the gateway tables in LitePal.
 */
package com.norlario.smarthome.baselibs.utils;

import com.norlario.smarthome.data.model.TableDevice;
import com.norlario.smarthome.data.model.TableRoomArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void getStrListCutsConsecutiveChunksWithAShortLast() {
        // "abcdefg" in pieces of 3 gives two full pieces and a last piece of 1; an exact multiple
        // gives no empty piece at the end.
        assertEquals(Arrays.asList("abc", "def", "g"), AppUtils.getStrList("abcdefg", 3));
        assertEquals(Arrays.asList("abc"), AppUtils.getStrList("abc", 3));
    }

    @Test
    public void stringFormatMasksTheMiddleOnly() {
        // An 11-char string keeps 3 chars at each end and masks the 5 between them; "abcd" has
        // nothing left between the two ends of 3, so it comes back unchanged.
        assertEquals("138*****678", AppUtils.stringFormat("13812345678", 3));
        assertEquals("abcd", AppUtils.stringFormat("abcd", 3));
    }

    @Test
    public void ipAndPhoneValidation() {
        assertTrue(AppUtils.isIP("192.168.1.254"));
        // Each octet must lie in 0–255, and there must be exactly four of them.
        assertFalse(AppUtils.isIP("192.168.1.256"));
        assertFalse(AppUtils.isIP("192.168.1"));
        assertTrue(AppUtils.isPhone("13812345678"));
        // Eleven digits pass and ten do not.
        assertFalse(AppUtils.isPhone("1381234567"));
    }

    @Test
    public void clearDataBaseEmptiesTheGatewayTables() {
        // Blank rows are saved so that both tables are non-empty before clearing.
        new TableRoomArea().save();
        new TableDevice().save();
        AppUtils.clearDataBase();
        assertTrue(LitePal.findAll(TableRoomArea.class).isEmpty());
        assertTrue(LitePal.findAll(TableDevice.class).isEmpty());
    }
}
