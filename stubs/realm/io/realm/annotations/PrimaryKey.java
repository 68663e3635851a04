package io.realm.annotations;

/*
 * Stand-in for Realm Java's @PrimaryKey: marks the field that keys a model's rows, so
 * insertOrUpdate and copyToRealmOrUpdate replace the row with the same key.
 */

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
