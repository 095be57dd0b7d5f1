// Stand-in for io.realm.Realm (Realm cannot run on a JVM here): an in-memory store shared by the
// whole process. Objects are kept per class in insertion order; an object whose @PrimaryKey value
// is already stored replaces the stored one. Writes apply at once, so cancelTransaction keeps
// them, and close leaves the store as it is.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static Realm sDefaultInstance;

    private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> mTables = new HashMap<>();

    private boolean mInTransaction;

    public static void init(Context context) {
        if (sDefaultInstance == null) {
            sDefaultInstance = new Realm();
        }
    }

    public static Realm getDefaultInstance() {
        if (sDefaultInstance == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return sDefaultInstance;
    }

    public void beginTransaction() {
        // A second call while a transaction is open passes silently here; Realm throws an
        // IllegalStateException.
        mInTransaction = true;
    }

    public void commitTransaction() {
        mInTransaction = false;
    }

    public void cancelTransaction() {
        mInTransaction = false;
    }

    public boolean isInTransaction() {
        return mInTransaction;
    }

    public void close() {
    }

    public void insert(RealmObject object) {
        // No open transaction is needed here, and an object with a primary key already stored
        // overwrites it; Realm throws in both cases, leaving replacement to insertOrUpdate.
        table(object.getClass()).put(primaryKey(object), object);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    <E extends RealmObject> List<E> all(Class<E> clazz) {
        List<E> objects = new ArrayList<>();
        for (RealmObject object : table(clazz).values()) {
            objects.add(clazz.cast(object));
        }
        return objects;
    }

    void delete(RealmObject object) {
        table(object.getClass()).remove(primaryKey(object), object);
    }

    private LinkedHashMap<Object, RealmObject> table(Class<?> clazz) {
        LinkedHashMap<Object, RealmObject> table = mTables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            mTables.put(clazz, table);
        }
        return table;
    }

    // The @PrimaryKey field's value, or the object itself when its class has no such field.
    private static Object primaryKey(RealmObject object) {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                field.setAccessible(true);
                return fieldValue(field, object);
            }
        }
        return object;
    }

    static Object fieldValue(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
