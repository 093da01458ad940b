package com.litesuits.orm.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.internal.UnsafeAllocator;
import com.litesuits.orm.db.annotation.Collate;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for LiteOrm's TableManager: maps a bean class to its table (the @Table name, else the
 * class name) and columns (its own and inherited fields, less static, transient and @Ignore ones),
 * creates the table on first use and adds columns a newer bean has. Numbers and booleans are
 * INTEGER/REAL, BigDecimal and enums TEXT, Date INTEGER millis, other objects JSON text.
 */
public class TableManager {

    private static final Map<Class<?>, EntityTable> TABLES = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    private final Set<String> mCheckedTables = Collections.synchronizedSet(new HashSet<String>());

    public static final class EntityTable {
        public final String name;
        public final Field key;
        public final boolean autoKey;
        public final List<Field> columns = new ArrayList<>();
        public final Map<String, Field> byColumn = new HashMap<>();

        EntityTable(Class<?> claxx) {
            Table table = claxx.getAnnotation(Table.class);
            name = table != null ? table.value() : claxx.getSimpleName();
            Field pk = null;
            for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    String column = f.getName().toLowerCase(Locale.ROOT);
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                            || f.isAnnotationPresent(Ignore.class) || byColumn.containsKey(column)) {
                        continue;
                    }
                    f.setAccessible(true);
                    columns.add(f);
                    byColumn.put(column, f);
                    if (pk == null && f.isAnnotationPresent(PrimaryKey.class)) {
                        pk = f;
                    }
                }
            }
            // Without a @PrimaryKey field, key stays null and the table is created with no primary
            // key, whereas LiteOrm's TableManager throws for a class that has no primary key.
            key = pk;
            autoKey = pk != null && pk.getAnnotation(PrimaryKey.class).value() == AssignType.AUTO_INCREMENT;
        }
    }

    public static EntityTable getTable(Class<?> claxx) {
        EntityTable table = TABLES.get(claxx);
        if (table == null) {
            table = new EntityTable(claxx);
            TABLES.put(claxx, table);
        }
        return table;
    }

    /**
     * Creates the bean's table if the database lacks it and adds the columns it lacks.
     */
    public void checkOrCreateTable(SQLiteDatabase db, Class<?> claxx) {
        EntityTable table = getTable(claxx);
        String tableKey = table.name.toLowerCase(Locale.ROOT);
        if (mCheckedTables.contains(tableKey)) {
            return;
        }
        // the database's own transaction lock orders the check; a Java lock held here while waiting for a
        // connection would deadlock with a thread that holds the connection and waits for the lock
        db.beginTransaction();
        try {
            if (mCheckedTables.contains(tableKey)) {
                return;
            }
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
            for (int i = 0; i < table.columns.size(); i++) {
                Field f = table.columns.get(i);
                sql.append(i > 0 ? ", " : "").append(columnDef(f));
                if (f == table.key) {
                    sql.append(table.autoKey ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            db.execSQL(sql.append(")").toString());
            Set<String> existing = new HashSet<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table.name) + ")", null);
            try {
                int nameIndex = cursor.getColumnIndex("name");
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(nameIndex).toLowerCase(Locale.ROOT));
                }
            } finally {
                cursor.close();
            }
            for (Field f : table.columns) {
                if (f != table.key && !existing.contains(f.getName().toLowerCase(Locale.ROOT))) {
                    db.execSQL("ALTER TABLE " + quote(table.name) + " ADD COLUMN " + columnDef(f));
                }
            }
            mCheckedTables.add(tableKey);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static String columnDef(Field f) {
        Class<?> t = f.getType();
        String type;
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == Date.class) {
            type = "INTEGER";
        } else if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            type = "REAL";
        } else if (t == byte[].class) {
            type = "BLOB";
        } else {
            type = "TEXT";
        }
        Collate collate = f.getAnnotation(Collate.class);
        return quote(f.getName()) + " " + type + (collate != null ? " COLLATE " + collate.value() : "");
    }

    /**
     * The value a bean field is stored as: null, Long/Integer, Double/Float, byte[] or String.
     */
    public static Object toSqlValue(Object v) {
        if (v == null || v instanceof String || v instanceof byte[]) {
            return v;
        } else if (v instanceof Boolean) {
            return (Boolean) v ? 1L : 0L;
        } else if (v instanceof BigDecimal) {
            return ((BigDecimal) v).toPlainString();
        } else if (v instanceof Number) {
            return v;
        } else if (v instanceof Date) {
            return ((Date) v).getTime();
        } else if (v instanceof Enum) {
            return ((Enum<?>) v).name();
        } else if (v instanceof CharSequence || v instanceof Character) {
            return v.toString();
        }
        return GSON.toJson(v);
    }

    public static Object getValue(Object bean, Field f) {
        try {
            return toSqlValue(f.get(bean));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets a bean field from the cursor's column i; a NULL leaves a primitive field as it is.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void readField(Object bean, Field f, Cursor c, int i) {
        Class<?> t = f.getType();
        try {
            if (c.isNull(i)) {
                if (!t.isPrimitive()) {
                    f.set(bean, null);
                }
                return;
            }
            Object v;
            if (t == String.class) {
                v = c.getString(i);
            } else if (t == int.class || t == Integer.class) {
                v = c.getInt(i);
            } else if (t == long.class || t == Long.class) {
                v = c.getLong(i);
            } else if (t == boolean.class || t == Boolean.class) {
                v = c.getLong(i) != 0;
            } else if (t == double.class || t == Double.class) {
                v = c.getDouble(i);
            } else if (t == float.class || t == Float.class) {
                v = c.getFloat(i);
            } else if (t == BigDecimal.class) {
                v = new BigDecimal(c.getString(i));
            } else if (t == Date.class) {
                v = new Date(c.getLong(i));
            } else if (t == byte[].class) {
                v = c.getBlob(i);
            } else if (t.isEnum()) {
                v = Enum.valueOf((Class<Enum>) t, c.getString(i));
            } else {
                v = GSON.fromJson(c.getString(i), f.getGenericType());
            }
            f.set(bean, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A bean for a row: by its no-argument constructor, else (a Parcelable's only constructor) without one. */
    public static <T> T newInstance(Class<T> claxx) {
        try {
            try {
                Constructor<T> constructor = claxx.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (NoSuchMethodException e) {
                return UnsafeAllocator.create().newInstance(claxx);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + claxx.getName(), e);
        }
    }
}
