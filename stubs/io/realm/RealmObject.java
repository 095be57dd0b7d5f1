// Stand-in for io.realm.RealmObject (Realm cannot run on a JVM here): the base of the stored model
// classes. Objects are kept as they are in the in-memory Realm.
package io.realm;

/**
 * Empty here, unlike Realm's class, which has methods such as isValid and deleteFromRealm.
 */
public abstract class RealmObject {
}
