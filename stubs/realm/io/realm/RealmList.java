package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for Realm Java's RealmList: the list a model keeps of other models. Unmanaged it is a
 * plain list; in a stored row it holds the stored objects.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
