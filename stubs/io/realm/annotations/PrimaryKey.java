// Stand-in for Realm's io.realm.annotations.PrimaryKey (Realm cannot run on a JVM here): marks the
// field whose value identifies an object, so that Realm.insert replaces the object with that key.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
