/*
 * Stand-in for LitePal's org.litepal.crud.DataSupport (LitePal cannot be had from a registry), over
 * Android's SQLite: every class that extends it is a table named after the class, with an "id"
 * primary key and a column per field (String, numbers, boolean, Date; @Column's unique/nullable/
 * default/ignore honoured), created when first used. Called members only, written from the callers.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;
import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {
    /**
     * The name is fixed because this stub never reads assets/litepal.xml, from which LitePal takes
     * the database name, version and mapped classes, and any subclass gets its table on first use.
     */
    static final String DB_NAME = "litepal.db";
    private static SQLiteDatabase db;
    private static Object dbContext;
    private static final Set<Class<?>> created = new HashSet<Class<?>>();

    /** The row id once saved or found; 0 before. */
    long baseObjId;

    protected DataSupport() {
    }

    // ---------- the database ----------

    /** The database of the application LitePal was given (a new application opens its own). */
    static synchronized SQLiteDatabase database() {
        Object context = LitePalApplication.getContext();
        if (db == null || !db.isOpen() || dbContext != context) {
            if (db != null && db.isOpen()) db.close();
            db = LitePalApplication.getContext().openOrCreateDatabase(DB_NAME, 0, null);
            dbContext = context;
            created.clear();
        }
        return db;
    }

    static String tableName(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                // A model's own id field (matched ignoring case) is never filled, by save or by a
                // query, and only baseObjId holds the row id, whereas LitePal also writes the row
                // id into that field.
                if ("id".equalsIgnoreCase(f.getName())) continue;
                // Fields of any other type, lists and other model classes among them, get no
                // column and are never stored, whereas LitePal maps such fields as associations
                // through foreign keys or join tables.
                if (sqlType(f.getType()) == null) continue;
                Column column = f.getAnnotation(Column.class);
                if (column != null && column.ignore()) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "text";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class || t == Date.class
                || t == byte.class || t == Byte.class) return "integer";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "real";
        return null;
    }

    static synchronized SQLiteDatabase table(Class<?> clazz) {
        SQLiteDatabase d = database();
        if (created.contains(clazz)) return d;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(clazz))
                .append(" (id integer primary key autoincrement");
        for (Field f : fields(clazz)) {
            sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
            Column column = f.getAnnotation(Column.class);
            if (column != null) {
                if (column.unique()) sql.append(" unique");
                if (!column.nullable()) sql.append(" not null");
                if (column.defaultValue().length() > 0) sql.append(" default ").append(DatabaseUtilsQuote(column.defaultValue()));
            }
        }
        d.execSQL(sql.append(')').toString());
        created.add(clazz);
        return d;
    }

    private static String DatabaseUtilsQuote(String s) {
        return "'" + s.replace("'", "''") + "'";
    }

    // ---------- object <-> row ----------

    ContentValues toValues() {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields(getClass())) {
                Object v = f.get(this);
                String name = f.getName();
                if (v == null) cv.putNull(name);
                else if (v instanceof Boolean) cv.put(name, ((Boolean) v) ? 1 : 0);
                else if (v instanceof Date) cv.put(name, ((Date) v).getTime());
                else if (v instanceof Character) cv.put(name, v.toString());
                else if (v instanceof Number) cv.put(name, v.toString());
                else cv.put(name, v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    @SuppressWarnings("unchecked")
    static <T> T newInstance(Class<T> clazz) {
        try {
            Constructor<T> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (NoSuchMethodException e) {
            // a table class with only argument constructors: made without running one
            try {
                Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
                Field f = unsafeClass.getDeclaredField("theUnsafe");
                f.setAccessible(true);
                Method allocate = unsafeClass.getMethod("allocateInstance", Class.class);
                return (T) allocate.invoke(f.get(null), clazz);
            } catch (Exception e2) {
                throw new IllegalStateException("cannot create " + clazz, e2);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + clazz, e);
        }
    }

    static void fill(Object obj, Cursor c) throws IllegalAccessException {
        for (Field f : fields(obj.getClass())) {
            int i = c.getColumnIndex(f.getName());
            if (i < 0 || c.isNull(i)) continue;
            Class<?> t = f.getType();
            if (t == String.class) f.set(obj, c.getString(i));
            else if (t == int.class || t == Integer.class) f.set(obj, c.getInt(i));
            else if (t == long.class || t == Long.class) f.set(obj, c.getLong(i));
            else if (t == short.class || t == Short.class) f.set(obj, c.getShort(i));
            else if (t == byte.class || t == Byte.class) f.set(obj, (byte) c.getInt(i));
            else if (t == boolean.class || t == Boolean.class) f.set(obj, c.getInt(i) != 0);
            else if (t == float.class || t == Float.class) f.set(obj, c.getFloat(i));
            else if (t == double.class || t == Double.class) f.set(obj, c.getDouble(i));
            else if (t == Date.class) f.set(obj, new Date(c.getLong(i)));
            else if (t == char.class || t == Character.class) {
                String s = c.getString(i);
                if (s != null && s.length() > 0) f.set(obj, s.charAt(0));
            }
        }
        if (obj instanceof DataSupport) {
            int id = c.getColumnIndex("id");
            if (id >= 0) ((DataSupport) obj).baseObjId = c.getLong(id);
        }
    }

    static <T> List<T> query(Class<T> clazz, String[] columns, String[] conditions, String orderBy, String limit) {
        SQLiteDatabase d = table(clazz);
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions != null && conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        String[] cols = null;
        if (columns != null && columns.length > 0) {
            cols = Arrays.copyOf(columns, columns.length + 1);
            cols[columns.length] = "id";
        }
        List<T> list = new ArrayList<T>();
        Cursor c = d.query(tableName(clazz), cols, where, args, null, null, orderBy, limit);
        try {
            while (c.moveToNext()) {
                T obj = newInstance(clazz);
                fill(obj, c);
                list.add(obj);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }

    static int count(Class<?> clazz, String[] conditions) {
        SQLiteDatabase d = table(clazz);
        String where = conditions != null && conditions.length > 0 ? " WHERE " + conditions[0] : "";
        String[] args = conditions != null && conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        Cursor c = d.rawQuery("SELECT COUNT(*) FROM " + tableName(clazz) + where, args);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    // ---------- the instance's row ----------

    /** Inserts the object, or updates its row once saved. @return false when the row breaks a constraint. */
    public synchronized boolean save() {
        SQLiteDatabase d = table(getClass());
        ContentValues cv = toValues();
        if (baseObjId > 0) {
            return d.update(tableName(getClass()), cv, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = d.insert(tableName(getClass()), null, cv);
        if (id == -1) return false;
        baseObjId = id;
        return true;
    }

    /** Writes this object's values into row id. @return rows changed */
    public synchronized int update(long id) {
        // Every field is written, nulls and zeros included, whereas LitePal's update and updateAll
        // skip fields still at their type's default unless setToDefault names them.
        return table(getClass()).update(tableName(getClass()), toValues(), "id = ?", new String[]{String.valueOf(id)});
    }

    /** Writes this object's values into the rows the conditions pick. @return rows changed */
    public synchronized int updateAll(String... conditions) {
        return updateAll(getClass(), toValues(), conditions);
    }

    /** Deletes this object's row. @return rows deleted */
    public synchronized int delete() {
        if (baseObjId <= 0) return 0;
        int n = table(getClass()).delete(tableName(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return n;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    protected long getBaseObjId() {
        return baseObjId;
    }

    // ---------- the table ----------

    public static ClusterQuery select(String... columns) {
        return new ClusterQuery().select(columns);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    public static ClusterQuery limit(int value) {
        return new ClusterQuery().limit(value);
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) return query(modelClass, null, null, null, null);
        List<T> list = new ArrayList<T>();
        for (long id : ids) list.addAll(query(modelClass, null, new String[]{"id = ?", String.valueOf(id)}, null, null));
        return list;
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = query(modelClass, null, new String[]{"id = ?", String.valueOf(id)}, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public static int count(Class<?> modelClass) {
        return count(modelClass, null);
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        return count(modelClass, conditions) > 0;
    }

    /** Saves every object in one transaction. */
    public static synchronized <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) return;
        SQLiteDatabase d = table(collection.iterator().next().getClass());
        d.beginTransaction();
        try {
            for (T t : collection) t.save();
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
    }

    /** Deletes the rows the conditions pick (all rows without conditions). @return rows deleted */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase d = table(modelClass);
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions != null && conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return d.delete(tableName(modelClass), where, args);
    }

    /** Sets the values in the rows the conditions pick. @return rows changed */
    public static synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        SQLiteDatabase d = table(modelClass);
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions != null && conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return d.update(tableName(modelClass), values, where, args);
    }
}
