// Stand-in for LitePal (org.litepal), written from this app's callers, not the real library.
// Table = lower-cased simple class name; column = lower-cased field name; "id" is the integer primary key.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

public class LitePal {
    private static SQLiteDatabase database;

    /** Opens the database named in assets/litepal.xml and creates a table for each mapped class. */
    public static void initialize(Context context) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(context.getAssets().open("litepal.xml"));
            String name = ((Element) document.getElementsByTagName("dbname").item(0)).getAttribute("value");
            database = context.openOrCreateDatabase(name + ".db", Context.MODE_PRIVATE, null);
            NodeList mappings = document.getElementsByTagName("mapping");
            for (int i = 0; i < mappings.getLength(); i++) {
                Class<?> type = Class.forName(((Element) mappings.item(i)).getAttribute("class"));
                // Existing tables are never altered, so a field added later gets no column,
                // whereas LitePal upgrades its tables when the version in litepal.xml rises.
                StringBuilder sql = new StringBuilder("create table if not exists " + tableName(type) + " (id integer primary key autoincrement");
                for (Field field : fields(type)) {
                    if (field.getName().equals("id")) continue;
                    Class<?> t = field.getType();
                    sql.append(", ").append(columnName(field)).append(t == String.class ? " text"
                            : t == double.class || t == Double.class ? " real" : " integer");
                }
                database.execSQL(sql.append(")").toString());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static SQLiteDatabase getDatabase() {
        // null until initialize has run, unlike LitePal's getDatabase, which opens and creates the
        // database on its first call.
        return database;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return find(modelClass, null, new String[0]);
    }

    /** sql[0] is the query, the rest are its arguments. */
    public static Cursor findBySQL(String... sql) {
        return database.rawQuery(sql[0], Arrays.copyOfRange(sql, 1, sql.length));
    }

    public static FluentQuery select(String... columns) {
        return new FluentQuery(columns);
    }

    /** conditions[0] is the where clause, the rest are its arguments; none deletes every row. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return database.delete(tableName(modelClass), where(conditions), whereArgs(conditions));
    }

    /** Does nothing and returns 0 when there are no values. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return values.size() == 0 ? 0 : database.update(tableName(modelClass), values, where(conditions), whereArgs(conditions));
    }

    public static <T extends org.litepal.crud.LitePalSupport> void saveAll(Collection<T> models) {
        for (T model : models) model.save();
    }

    // Helpers shared with LitePalSupport.

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.ROOT);
    }

    public static String columnName(Field field) {
        return field.getName().toLowerCase(Locale.ROOT);
    }

    /** The declared non-static fields of the class. */
    public static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** The model's field values but "id"; with skipDefaults, fields holding null, 0 or false are left out. */
    public static ContentValues contentValues(Object model, boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                if (field.getName().equals("id")) continue;
                Object value = field.get(model);
                boolean isDefault = value == null || value.equals(false)
                        || value instanceof Number && ((Number) value).doubleValue() == 0;
                if (skipDefaults && isDefault) continue;
                if (value == null) values.putNull(columnName(field));
                else values.put(columnName(field), value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    static <T> List<T> find(Class<T> modelClass, String[] columns, String[] conditions) {
        Cursor cursor = database.query(tableName(modelClass), columns, where(conditions), whereArgs(conditions), null, null, null);
        List<T> models = new ArrayList<>();
        try {
            List<Field> fields = fields(modelClass);
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int i = cursor.getColumnIndex(columnName(field));
                    if (i < 0 || cursor.isNull(i)) continue;
                    Class<?> t = field.getType();
                    field.set(model, t == String.class ? cursor.getString(i)
                            : t == int.class || t == Integer.class ? (Object) cursor.getInt(i)
                            : t == long.class || t == Long.class ? (Object) cursor.getLong(i)
                            : t == boolean.class || t == Boolean.class ? (Object) (cursor.getInt(i) != 0)
                            : (Object) cursor.getDouble(i));
                }
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return models;
    }

    private static String where(String[] conditions) {
        return conditions.length > 0 ? conditions[0] : null;
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }
}
