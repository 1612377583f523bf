/*
 * Stand-in for afinal's FinalDb (net.tsz.afinal), which cannot be had: a small object store over
 * android SQLite, written from its callers in com.demo (save, findAll, findAllByWhere, deleteByWhere).
 * A class is kept in a table named after it (dots become underscores) with an "id" primary key and one
 * text column per other declared field; the table is made on first use.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {
    private static FinalDb instance;
    private final SQLiteDatabase db;
    private final Set<String> checked = new HashSet<>();

    private FinalDb(Context context) {
        File file = context.getDatabasePath("afinal.db");
        file.getParentFile().mkdirs();
        db = SQLiteDatabase.openOrCreateDatabase(file, null);
    }

    public static synchronized FinalDb create(Context context) {
        if (instance == null) instance = new FinalDb(context.getApplicationContext());
        return instance;
    }

    private static String table(Class<?> clazz) {
        return clazz.getName().replace('.', '_');
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Field f : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic()) continue;
            f.setAccessible(true);
            list.add(f);
        }
        return list;
    }

    private synchronized void check(Class<?> clazz) {
        String table = table(clazz);
        if (checked.contains(table)) return;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(clazz)) {
            if (!"id".equals(f.getName())) sql.append(", ").append(f.getName()).append(" TEXT");
        }
        db.execSQL(sql.append(')').toString());
        checked.add(table);
    }

    /** Stores the object as a new row; its id field, if any, gets the new row's id. */
    public void save(Object entity) {
        check(entity.getClass());
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field f : fields(entity.getClass())) {
                if ("id".equals(f.getName())) {
                    idField = f;
                    continue;
                }
                Object v = f.get(entity);
                if (v != null) values.put(f.getName(), String.valueOf(v));
            }
            long id = db.insert(table(entity.getClass()), null, values);
            // This save always writes the new row id into an int or long id field, whereas
            // afinal's own save leaves the id field alone and only its saveBindId sets it.
            if (idField != null && (idField.getType() == int.class || idField.getType() == Integer.class)) idField.set(entity, (int) id);
            else if (idField != null && (idField.getType() == long.class || idField.getType() == Long.class)) idField.set(entity, id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, null, null);
    }

    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return query(clazz, null, orderBy);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        return query(clazz, where, null);
    }

    public void deleteByWhere(Class<?> clazz, String where) {
        check(clazz);
        db.delete(table(clazz), where, null);
    }

    private <T> List<T> query(Class<T> clazz, String where, String orderBy) {
        check(clazz);
        List<T> list = new ArrayList<>();
        Cursor c = db.query(table(clazz), null, where, null, null, null, orderBy);
        try {
            while (c.moveToNext()) {
                T item = clazz.newInstance();
                for (Field f : fields(clazz)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) continue;
                    // Only int, long and String fields are read back, so a boolean, float, double
                    // or Date field that save stored as text stays at its default here, whereas
                    // afinal's own FinalDb converts those types too.
                    Class<?> t = f.getType();
                    if (t == int.class || t == Integer.class) f.set(item, c.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(item, c.getLong(i));
                    else if (t == String.class) f.set(item, c.getString(i));
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }
}
