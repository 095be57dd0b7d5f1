// Stand-in for io.realm.RealmQuery (Realm cannot run on a JVM here): filters the objects of one
// class in the in-memory Realm by field values.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Unlike Realm, only Integer equality conditions exist, and matches are gathered eagerly into a
 * fixed list rather than evaluated lazily.
 */
public class RealmQuery<E extends RealmObject> {
    private final Realm mRealm;

    private final Class<E> mClass;

    private final List<Field> mFields = new ArrayList<>();

    private final List<Object> mValues = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        mRealm = realm;
        mClass = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        try {
            Field field = mClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            mFields.add(field);
            mValues.add(value);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                    + mClass.getSimpleName() + "'.");
        }
        return this;
    }

    public E findFirst() {
        List<E> matches = matches();
        return matches.isEmpty() ? null : matches.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(mRealm, matches());
    }

    private List<E> matches() {
        List<E> matches = new ArrayList<>();
        for (E object : mRealm.all(mClass)) {
            boolean match = true;
            for (int i = 0; i < mFields.size() && match; i++) {
                match = Objects.equals(Realm.fieldValue(mFields.get(i), object), mValues.get(i));
            }
            if (match) {
                matches.add(object);
            }
        }
        return matches;
    }
}
