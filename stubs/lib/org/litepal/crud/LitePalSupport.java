// Stand-in for LitePal (org.litepal), written from this app's callers, not the real library.
package org.litepal.crud;

import org.litepal.LitePal;

import java.lang.reflect.Field;

/** Base class of the stored models. It holds no fields, so Gson sees only the model's own. */
public class LitePalSupport {

    /** Inserts every field as a new row and writes the new row id into the model's "id" field. */
    public boolean save() {
        long rowId = LitePal.getDatabase().insert(LitePal.tableName(getClass()), null, LitePal.contentValues(this, false));
        try {
            Field id = getClass().getDeclaredField("id");
            id.setAccessible(true);
            id.set(this, id.getType() == long.class ? (Object) rowId : (Object) (int) rowId);
        } catch (ReflectiveOperationException ignored) {
        }
        return rowId != -1;
    }

    /** Writes the fields that hold a non-default value (not null, 0 or false) into the matching rows. */
    public int updateAll(String... conditions) {
        return LitePal.updateAll(getClass(), LitePal.contentValues(this, true), conditions);
    }
}
