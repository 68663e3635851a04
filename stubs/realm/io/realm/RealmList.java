package io.realm;

/*
 * Stand-in for Realm Java's RealmList: the list a model keeps of other models. Unmanaged it is a
 * plain list; in a stored row it holds the stored objects.
 */

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
