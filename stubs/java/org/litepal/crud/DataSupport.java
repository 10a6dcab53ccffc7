// Replacement for the LitePal library's table base class: a bean class extending it is stored in a
// table named after the class (simple name, lower case) in LitePal's database, one column per field.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public abstract class DataSupport {

    /**
     * Deletes every row of the class's table, or, when conditions are given, the rows matching
     * conditions[0] (a where clause with ? placeholders) bound to the remaining conditions.
     * Returns the number of rows deleted.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = createTable(db, modelClass);
        if (conditions == null || conditions.length == 0) {
            return db.delete(table, null, null);
        }
        return db.delete(table, conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    /** Inserts every bean as a new row, all in one transaction. */
    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        SQLiteDatabase db = LitePal.getDatabase();
        Set<Class<?>> created = new HashSet<>();
        db.beginTransaction();
        try {
            for (T bean : collection) {
                Class<?> type = bean.getClass();
                String table = created.add(type) ? createTable(db, type) : tableName(type);
                ContentValues values = new ContentValues();
                for (Field field : columns(type)) {
                    String column = quote(field.getName());
                    Object value = field.get(bean);
                    if (value == null) {
                        values.putNull(column);
                    } else if (value instanceof Integer) {
                        values.put(column, (Integer) value);
                    } else if (value instanceof Long) {
                        values.put(column, (Long) value);
                    } else if (value instanceof Double) {
                        values.put(column, (Double) value);
                    } else if (value instanceof Boolean) {
                        values.put(column, (Boolean) value ? 1 : 0);
                    } else {
                        values.put(column, (String) value);
                    }
                }
                db.insertOrThrow(table, null, values);
            }
            db.setTransactionSuccessful();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            db.endTransaction();
        }
    }

    /** Reads every row of the class's table, in insertion order, into new instances. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = createTable(db, modelClass);
        List<Field> fields = columns(modelClass);
        String[] names = new String[fields.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = quote(fields.get(i).getName());
        }
        List<T> result = new ArrayList<>();
        try (Cursor cursor = db.query(table, names, null, null, null, null, "id")) {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T bean = constructor.newInstance();
                for (int i = 0; i < names.length; i++) {
                    if (!cursor.isNull(i)) {
                        setField(fields.get(i), bean, cursor, i);
                    }
                }
                result.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static void setField(Field field, Object bean, Cursor cursor, int i) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(bean, cursor.getString(i));
        } else if (type == int.class || type == Integer.class) {
            field.set(bean, cursor.getInt(i));
        } else if (type == long.class || type == Long.class) {
            field.set(bean, cursor.getLong(i));
        } else if (type == double.class || type == Double.class) {
            field.set(bean, cursor.getDouble(i));
        } else {
            field.set(bean, cursor.getInt(i) != 0);
        }
    }

    /** Creates the class's table if it is missing and returns its quoted name. */
    private static String createTable(SQLiteDatabase db, Class<?> type) {
        String table = tableName(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            sql.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
        }
        db.execSQL(sql.append(')').toString());
        return table;
    }

    private static String tableName(Class<?> type) {
        return quote(type.getSimpleName().toLowerCase(Locale.ROOT));
    }

    /** Quotes a table or column name, so names such as "group" or "order" work. */
    private static String quote(String name) {
        return '"' + name + '"';
    }

    /**
     * The stored fields: declared non-static, non-transient fields of a supported type, from the
     * class up to (not including) DataSupport, except one named "id". A field hidden by a subclass
     * field of the same name is left out.
     */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        Set<String> names = new HashSet<>();
        names.add("id");
        for (Class<?> c = type; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null || !names.add(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        return null;
    }
}
