package io.realm;

/**
 * Stand-in for Realm Java's FieldAttribute, as given to RealmObjectSchema.addField.
 */
public enum FieldAttribute {
    PRIMARY_KEY
}
