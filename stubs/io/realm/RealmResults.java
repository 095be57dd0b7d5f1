// Stand-in for io.realm.RealmResults (Realm cannot run on a JVM here): the objects a query found
// in the in-memory Realm.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * A fixed snapshot, unlike Realm's live results, which update when the Realm changes.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm mRealm;

    private final List<E> mObjects;

    RealmResults(Realm realm, List<E> objects) {
        mRealm = realm;
        mObjects = objects;
    }

    @Override
    public E get(int location) {
        return mObjects.get(location);
    }

    @Override
    public int size() {
        return mObjects.size();
    }

    public boolean deleteAllFromRealm() {
        for (E object : mObjects) {
            mRealm.delete(object);
        }
        boolean deleted = !mObjects.isEmpty();
        mObjects.clear();
        return deleted;
    }
}
