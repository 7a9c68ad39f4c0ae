// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only what the app calls.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stores entity objects in an SQLite database. Each entity class has one table (named after the
 * class, dots replaced by '_'), created on first use, with a column per non-static,
 * non-transient field of the class and its superclasses (collections and maps are not stored).
 * A field named "id" is the primary key; an integer id is an auto-increment key: an insert lets
 * SQLite assign it, whatever the entity held, and writes it back into the entity. saveOrUpdate
 * replaces the row whose id the entity holds, if there is one. Values are always bound as parameters.
 */
public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final String TAG = "DbUtils";
    private static final String ID = "id";
    private static final Map<Class<?>, Table> TABLES = new ConcurrentHashMap<Class<?>, Table>();

    private final SQLiteDatabase database;
    private final Set<String> createdTables = new HashSet<String>();
    private boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context, String dbName, int dbVersion,
            DbUpgradeListener listener) {
        File file = context.getDatabasePath(dbName);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Each call opens its own connection; xUtils instead hands back one cached DbUtils per
        // database name.
        DbUtils db = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            // With no listener, the old tables are kept as they are and only the version number
            // moves; xUtils drops every table in that case.
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void close() {
        database.close();
    }

    // ---------------------------------------------------------------- save

    public void save(Object entity) throws DbException {
        try {
            insert(entity, false);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        forEachInTransaction(entities, new EntityAction() {
            public void run(Object entity) throws DbException {
                insert(entity, false);
            }
        });
    }

    public void saveOrUpdate(Object entity) throws DbException {
        try {
            saveOrUpdateEntity(entity);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        forEachInTransaction(entities, new EntityAction() {
            public void run(Object entity) throws DbException {
                saveOrUpdateEntity(entity);
            }
        });
    }

    // ---------------------------------------------------------------- find

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        try {
            Table table = table(entityType);
            requireId(table);
            ensureTable(table);
            if (idValue == null) {
                return null;
            }
            List<Object> args = new ArrayList<Object>();
            args.add(toSqlValue(idValue));
            List<T> found = query(entityType, table, "SELECT * FROM " + quote(table.name)
                    + " WHERE " + quote(ID) + " = ? LIMIT 1", args);
            return found.isEmpty() ? null : found.get(0);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        try {
            Table table = table(entityType);
            // The table is created when it is missing, so a class never stored gives an empty
            // list; xUtils returns null when the table does not exist.
            ensureTable(table);
            return query(entityType, table, "SELECT * FROM " + quote(table.name)
                    + orderBy(table), new ArrayList<Object>());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        try {
            Class<T> entityType = (Class<T>) selector.getEntityType();
            Table table = table(entityType);
            ensureTable(table);
            List<Object> args = new ArrayList<Object>();
            String sql = "SELECT * FROM " + quote(table.name)
                    + where(table, selector.getWhereBuilder(), args) + orderBy(table);
            return query(entityType, table, sql, args);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    // ---------------------------------------------------------------- delete

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        try {
            deleteByIdValue(table(entityType), idValue);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void delete(Object entity) throws DbException {
        try {
            deleteEntity(entity);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        try {
            Table table = table(entityType);
            ensureTable(table);
            List<Object> args = new ArrayList<Object>();
            String sql = "DELETE FROM " + quote(table.name) + where(table, whereBuilder, args);
            execute(sql, args, false);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(List<?> entities) throws DbException {
        forEachInTransaction(entities, new EntityAction() {
            public void run(Object entity) throws DbException {
                deleteEntity(entity);
            }
        });
    }

    // ---------------------------------------------------------------- update

    /**
     * Updates the row with the entity's id, setting the listed columns (every column but the id
     * when none is listed; names that are not columns are ignored).
     */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        try {
            updateEntity(entity, updateColumnNames);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /**
     * Writes the entity's values of the listed columns (every column but the id when none is
     * listed) into every row matching whereBuilder.
     */
    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames)
            throws DbException {
        try {
            if (entity == null) {
                return;
            }
            Table table = table(entity.getClass());
            ensureTable(table);
            List<Field> columns = updateColumns(table, updateColumnNames);
            if (columns.isEmpty()) {
                return;
            }
            List<Object> args = new ArrayList<Object>();
            String sql = "UPDATE " + quote(table.name) + " SET " + assignments(columns, entity, args)
                    + where(table, whereBuilder, args);
            execute(sql, args, false);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void updateAll(List<?> entities, final String... updateColumnNames) throws DbException {
        forEachInTransaction(entities, new EntityAction() {
            public void run(Object entity) throws DbException {
                updateEntity(entity, updateColumnNames);
            }
        });
    }

    // ---------------------------------------------------------------- internals

    private interface EntityAction {
        void run(Object entity) throws DbException;
    }

    /** Runs the action on each entity in one transaction; nothing when the list is null or empty. */
    private void forEachInTransaction(List<?> entities, EntityAction action) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        try {
            database.beginTransaction();
            try {
                for (Object entity : entities) {
                    action.run(entity);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void insert(Object entity, boolean replace) throws DbException {
        if (entity == null) {
            return;
        }
        Table table = table(entity.getClass());
        ensureTable(table);
        List<String> names = new ArrayList<String>();
        List<Object> args = new ArrayList<Object>();
        boolean assignId = false;
        if (table.id != null) {
            Object idValue = get(table.id, entity);
            assignId = table.integerId && (!replace || isUnset(idValue));
            if (!assignId) {
                names.add(quote(ID));
                args.add(toSqlValue(idValue));
            }
        }
        for (Field column : table.columns) {
            names.add(quote(column.getName()));
            args.add(toSqlValue(get(column, entity)));
        }
        StringBuilder sql = new StringBuilder(replace ? "INSERT OR REPLACE INTO " : "INSERT INTO ")
                .append(quote(table.name));
        if (names.isEmpty()) {
            sql.append(" DEFAULT VALUES");
        } else {
            sql.append(" (").append(join(names)).append(") VALUES (");
            for (int i = 0; i < names.size(); i++) {
                sql.append(i == 0 ? "?" : ", ?");
            }
            sql.append(')');
        }
        long rowId = execute(sql.toString(), args, true);
        if (assignId) {
            setId(table.id, entity, rowId);
        }
    }

    private void saveOrUpdateEntity(Object entity) throws DbException {
        if (entity == null) {
            return;
        }
        Table table = table(entity.getClass());
        Object idValue = table.id == null ? null : get(table.id, entity);
        insert(entity, !isUnset(idValue) && findById(entity.getClass(), idValue) != null);
    }

    private void deleteEntity(Object entity) throws DbException {
        if (entity == null) {
            return;
        }
        Table table = table(entity.getClass());
        requireId(table);
        deleteByIdValue(table, get(table.id, entity));
    }

    private void deleteByIdValue(Table table, Object idValue) throws DbException {
        requireId(table);
        ensureTable(table);
        if (idValue == null) {
            return;
        }
        List<Object> args = new ArrayList<Object>();
        args.add(toSqlValue(idValue));
        execute("DELETE FROM " + quote(table.name) + " WHERE " + quote(ID) + " = ?", args, false);
    }

    private void updateEntity(Object entity, String[] updateColumnNames) throws DbException {
        if (entity == null) {
            return;
        }
        Table table = table(entity.getClass());
        requireId(table);
        ensureTable(table);
        List<Field> columns = updateColumns(table, updateColumnNames);
        if (columns.isEmpty()) {
            return;
        }
        List<Object> args = new ArrayList<Object>();
        String sql = "UPDATE " + quote(table.name) + " SET " + assignments(columns, entity, args)
                + " WHERE " + quote(ID) + " = ?";
        args.add(toSqlValue(get(table.id, entity)));
        execute(sql, args, false);
    }

    private static List<Field> updateColumns(Table table, String[] names) {
        if (names == null || names.length == 0) {
            return table.columns;
        }
        Set<String> wanted = new HashSet<String>();
        Collections.addAll(wanted, names);
        List<Field> columns = new ArrayList<Field>();
        for (Field column : table.columns) {
            if (wanted.contains(column.getName())) {
                columns.add(column);
            }
        }
        return columns;
    }

    private static String assignments(List<Field> columns, Object entity, List<Object> args)
            throws DbException {
        StringBuilder sb = new StringBuilder();
        for (Field column : columns) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(quote(column.getName())).append(" = ?");
            args.add(toSqlValue(get(column, entity)));
        }
        return sb.toString();
    }

    /** " WHERE col op ?" (value added to args), or "" for no condition. */
    private static String where(Table table, WhereBuilder whereBuilder, List<Object> args)
            throws DbException {
        if (whereBuilder == null) {
            return "";
        }
        String name = whereBuilder.getColumnName();
        if (!table.all.containsKey(name)) {
            throw new DbException("no column " + name + " in " + table.name);
        }
        String op = whereBuilder.getOperator();
        Object value = toSqlValue(whereBuilder.getValue());
        if (value == null) {
            if ("=".equals(op)) {
                return " WHERE " + quote(name) + " IS NULL";
            }
            if ("!=".equals(op) || "<>".equals(op)) {
                return " WHERE " + quote(name) + " IS NOT NULL";
            }
        }
        args.add(value);
        return " WHERE " + quote(name) + " " + op + " ?";
    }

    private static String orderBy(Table table) {
        return " ORDER BY " + (table.id != null ? quote(ID) : "rowid");
    }

    private <T> List<T> query(Class<T> entityType, Table table, String sql, List<Object> args)
            throws DbException {
        log(sql);
        String[] selectionArgs = new String[args.size()];
        for (int i = 0; i < selectionArgs.length; i++) {
            Object arg = args.get(i);
            selectionArgs[i] = arg == null ? null : String.valueOf(arg);
        }
        List<T> result = new ArrayList<T>();
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        try {
            while (cursor.moveToNext()) {
                T entity = newInstance(entityType);
                for (Field field : table.all.values()) {
                    readField(cursor, field, entity);
                }
                result.add(entity);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private long execute(String sql, List<Object> args, boolean insert) {
        log(sql);
        SQLiteStatement statement = database.compileStatement(sql);
        try {
            for (int i = 0; i < args.size(); i++) {
                Object arg = args.get(i);
                if (arg == null) {
                    statement.bindNull(i + 1);
                } else if (arg instanceof Long) {
                    statement.bindLong(i + 1, (Long) arg);
                } else if (arg instanceof Double) {
                    statement.bindDouble(i + 1, (Double) arg);
                } else {
                    statement.bindString(i + 1, String.valueOf(arg));
                }
            }
            return insert ? statement.executeInsert() : statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    private void ensureTable(Table table) {
        if (createdTables.contains(table.name)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(quote(table.name)).append(" (");
        boolean first = true;
        if (table.id != null) {
            sql.append(quote(ID)).append(' ').append(sqlType(table.id.getType()))
                    .append(" PRIMARY KEY");
            first = false;
        }
        for (Field column : table.columns) {
            if (!first) {
                sql.append(", ");
            }
            sql.append(quote(column.getName())).append(' ').append(sqlType(column.getType()));
            first = false;
        }
        sql.append(')');
        log(sql.toString());
        database.execSQL(sql.toString());
        createdTables.add(table.name);
    }

    private void log(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }

    private static void requireId(Table table) throws DbException {
        if (table.id == null) {
            throw new DbException(table.name + " has no id field");
        }
    }

    private static Table table(Class<?> type) throws DbException {
        if (type == null) {
            throw new DbException("entity type is null");
        }
        Table table = TABLES.get(type);
        if (table == null) {
            table = new Table(type);
            if (table.all.isEmpty()) {
                throw new DbException(type.getName() + " has no fields to store");
            }
            TABLES.put(type, table);
        }
        return table;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(part);
        }
        return sb.toString();
    }

    private static boolean isIntegral(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class;
    }

    private static String sqlType(Class<?> t) {
        if (isIntegral(t) || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static boolean isUnset(Object idValue) {
        return idValue == null || (idValue instanceof Number && ((Number) idValue).longValue() == 0);
    }

    /** The value to bind: Long, Double, String or null. */
    private static Object toSqlValue(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short
                || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        // Any other type, such as a Date, is written as its toString() text, and readField has no
        // branch to read it back, so such a field keeps its default value after a load; xUtils
        // converts a Date to and from a number instead.
        return String.valueOf(value);
    }

    private static Object get(Field field, Object entity) throws DbException {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void setId(Field id, Object entity, long rowId) throws DbException {
        Class<?> t = id.getType();
        try {
            if (t == int.class || t == Integer.class) {
                id.set(entity, (int) rowId);
            } else if (t == long.class || t == Long.class) {
                id.set(entity, rowId);
            } else if (t == short.class || t == Short.class) {
                id.set(entity, (short) rowId);
            } else if (t == byte.class || t == Byte.class) {
                id.set(entity, (byte) rowId);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static <T> T newInstance(Class<T> type) throws DbException {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new DbException("cannot create " + type.getName(), e);
        }
    }

    private static void readField(Cursor cursor, Field field, Object entity) throws DbException {
        int index = cursor.getColumnIndex(field.getName());
        if (index < 0) {
            return;
        }
        Class<?> t = field.getType();
        try {
            if (cursor.isNull(index)) {
                if (!t.isPrimitive()) {
                    field.set(entity, null);
                }
            } else if (t == int.class || t == Integer.class) {
                field.set(entity, cursor.getInt(index));
            } else if (t == long.class || t == Long.class) {
                field.set(entity, cursor.getLong(index));
            } else if (t == short.class || t == Short.class) {
                field.set(entity, cursor.getShort(index));
            } else if (t == byte.class || t == Byte.class) {
                field.set(entity, (byte) cursor.getInt(index));
            } else if (t == boolean.class || t == Boolean.class) {
                field.set(entity, cursor.getInt(index) != 0);
            } else if (t == float.class || t == Float.class) {
                field.set(entity, cursor.getFloat(index));
            } else if (t == double.class || t == Double.class) {
                field.set(entity, cursor.getDouble(index));
            } else if (t == String.class) {
                field.set(entity, cursor.getString(index));
            } else if (t == char.class || t == Character.class) {
                String s = cursor.getString(index);
                if (s != null && s.length() > 0) {
                    field.set(entity, s.charAt(0));
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** The columns of one entity class. */
    private static final class Table {
        final String name;
        /** The "id" field, or null. */
        final Field id;
        final boolean integerId;
        /** The stored fields except id. */
        final List<Field> columns = new ArrayList<Field>();
        /** Every stored field by name, id included. */
        final Map<String, Field> all = new LinkedHashMap<String, Field>();

        Table(Class<?> type) {
            name = type.getName().replace('.', '_').replace('$', '_');
            Field idField = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || Collection.class.isAssignableFrom(field.getType())
                            || Map.class.isAssignableFrom(field.getType())
                            || all.containsKey(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    all.put(field.getName(), field);
                    if (ID.equals(field.getName())) {
                        idField = field;
                    } else {
                        columns.add(field);
                    }
                }
            }
            id = idField;
            integerId = idField != null && isIntegral(idField.getType());
        }
    }
}
