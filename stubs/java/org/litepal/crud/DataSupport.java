// LitePal replacement: beans extending it are stored in a table per class, a column per field.
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class DataSupport {

    private static final List<Class<?>> TYPES = Arrays.asList(String.class, int.class, long.class, double.class, boolean.class);

    /** Deletes every row. */
    public static int deleteAll(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        createTable(db, modelClass);
        return db.delete(table(modelClass), null, null);
    }

    /** Inserts every bean as a new row, in one transaction. */
    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        SQLiteDatabase db = LitePal.getDatabase();
        db.beginTransaction();
        try {
            for (T bean : collection) {
                List<Field> fields = createTable(db, bean.getClass());
                Object[] values = new Object[fields.size() + 1];
                StringBuilder marks = new StringBuilder("?");
                for (int i = 0; i < fields.size(); i++) {
                    values[i + 1] = fields.get(i).get(bean);
                    marks.append(", ?");
                }
                // id null: SQLite picks the next one
                db.execSQL("INSERT INTO " + table(bean.getClass()) + " (id" + columns(fields) + ") VALUES (" + marks + ")", values);
            }
            db.setTransactionSuccessful();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            db.endTransaction();
        }
    }

    /** Creates the table if missing; returns its columns: the class's own instance fields of a TYPES type. */
    private static List<Field> createTable(SQLiteDatabase db, Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && TYPES.contains(field.getType()) && !field.getName().equals("id")) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table(type) + " (id INTEGER PRIMARY KEY" + columns(fields) + ")");
        return fields;
    }

    // quoted, so "group" or "order" work
    private static String table(Class<?> type) {
        return '"' + type.getSimpleName().toLowerCase() + '"';
    }

    private static String columns(List<Field> fields) {
        StringBuilder names = new StringBuilder();
        for (Field field : fields) {
            names.append(", \"").append(field.getName()).append('"');
        }
        return names.toString();
    }
}
