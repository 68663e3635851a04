// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database): one in-process
// tree of values per process. Writes change the tree at once; the listeners on the changed locations hear
// of it on the main looper, as they would from the real service.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Unlike the real Firebase Realtime Database, which syncs with its server, this stub keeps the
 * whole tree in memory for this process only. Nothing survives a restart, and nothing is shared
 * with other devices or processes.
 */
public class FirebaseDatabase {

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    /** Children are ordered as the service orders keys: whole numbers first, by value, then the rest as text. */
    private static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Long x = index(a), y = index(b);
            if (x != null && y != null) return x.compareTo(y);
            if (x != null) return -1;
            if (y != null) return 1;
            return a.compareTo(b);
        }
    };

    private static FirebaseDatabase instance;

    private final TreeMap<String, Object> root = new TreeMap<>(KEY_ORDER);
    private final List<Registration> registrations = new ArrayList<>();
    private final Random random = new Random();
    private final int[] lastRandom = new int[12];
    private long lastPushTime;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    /** A listener and what it was last told about the children at its location. */
    private static class Registration {
        final List<String> path;
        final ChildEventListener listener;
        Map<String, Object> seen = new LinkedHashMap<>();

        Registration(List<String> path, ChildEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    synchronized void write(List<String> path, Object value, final DatabaseReference.CompletionListener completion, final DatabaseReference ref) {
        Object stored = normalize(value);
        if (path.isEmpty()) {
            root.clear();
            if (stored instanceof Map) root.putAll((Map<String, Object>) stored);
        } else {
            put(root, path, 0, stored);
        }
        dispatch();
        // The completion is posted as soon as the local tree has changed, always with a null
        // error. The real client calls it only once the server has accepted the write, and passes
        // a DatabaseError when the write is rejected.
        if (completion != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    completion.onComplete(null, ref);
                }
            });
        }
    }

    synchronized void addChildListener(List<String> path, ChildEventListener listener) {
        registrations.add(new Registration(path, listener));
        // The children already there are reported as added.
        dispatch();
    }

    synchronized void removeChildListener(List<String> path, ChildEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.listener == listener && registration.path.equals(path)) registrations.remove(i);
        }
    }

    synchronized void readOnce(List<String> path, final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), toPlain(get(path)));
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    /** A key of 8 characters of time and 12 random ones, so that keys made later sort later. */
    synchronized String pushKey() {
        long now = System.currentTimeMillis();
        if (now == lastPushTime) {
            int i = lastRandom.length - 1;
            while (i >= 0 && lastRandom[i] == 63) lastRandom[i--] = 0;
            if (i >= 0) lastRandom[i]++;
        } else {
            lastPushTime = now;
            for (int i = 0; i < lastRandom.length; i++) lastRandom[i] = random.nextInt(64);
        }
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        for (int i = 0; i < lastRandom.length; i++) key[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        return new String(key);
    }

    /** Tells each child listener what changed below its location since it last heard. */
    private void dispatch() {
        for (final Registration registration : registrations) {
            Map<String, Object> now = new LinkedHashMap<>();
            Object node = get(registration.path);
            if (node instanceof Map) {
                for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) now.put(child.getKey(), toPlain(child.getValue()));
            }
            Map<String, Object> before = registration.seen;
            registration.seen = now;
            for (final Map.Entry<String, Object> old : before.entrySet()) {
                if (!now.containsKey(old.getKey())) {
                    final DataSnapshot snapshot = new DataSnapshot(old.getKey(), old.getValue());
                    postTo(registration, new Runnable() {
                        @Override
                        public void run() {
                            registration.listener.onChildRemoved(snapshot);
                        }
                    });
                }
            }
            String previous = null;
            for (Map.Entry<String, Object> child : now.entrySet()) {
                final DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
                final String previousKey = previous;
                if (!before.containsKey(child.getKey())) {
                    postTo(registration, new Runnable() {
                        @Override
                        public void run() {
                            registration.listener.onChildAdded(snapshot, previousKey);
                        }
                    });
                } else if (!before.get(child.getKey()).equals(child.getValue())) {
                    postTo(registration, new Runnable() {
                        @Override
                        public void run() {
                            registration.listener.onChildChanged(snapshot, previousKey);
                        }
                    });
                }
                previous = child.getKey();
            }
        }
    }

    /** A listener removed before its event runs hears nothing more. */
    private void postTo(final Registration registration, final Runnable event) {
        post(new Runnable() {
            @Override
            public void run() {
                boolean attached;
                synchronized (FirebaseDatabase.this) {
                    attached = registrations.contains(registration);
                }
                if (attached) event.run();
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<String, Object>) node).get(key);
        }
        return node;
    }

    /** Sets the value under path; a null value removes it, and a parent left empty goes too. */
    private static void put(Map<String, Object> node, List<String> path, int i, Object value) {
        String key = path.get(i);
        if (i == path.size() - 1) {
            if (value == null) node.remove(key);
            else node.put(key, value);
            return;
        }
        Object child = node.get(key);
        if (!(child instanceof Map)) {
            if (value == null) return;
            child = new TreeMap<String, Object>(KEY_ORDER);
            node.put(key, child);
        }
        put((Map<String, Object>) child, path, i + 1, value);
        if (((Map<String, Object>) child).isEmpty()) node.remove(key);
    }

    /** The stored form: maps and lists become ordered nodes, numbers Long or Double; empty nodes are null. */
    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && Math.abs(d) < Long.MAX_VALUE) return (long) d;
            return d;
        }
        if (value instanceof Number) return ((Number) value).longValue();
        Map<String, Object> entries = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) entries.put(String.valueOf(entry.getKey()), entry.getValue());
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) entries.put(String.valueOf(i), list.get(i));
        } else if (value instanceof Object[]) {
            return normalize(Arrays.asList((Object[]) value));
        } else {
            // The real client also stores objects of custom classes through their public getters
            // and fields. This stub takes only null, strings, booleans, numbers, maps, lists and
            // object arrays, and throws for any other type.
            throw new IllegalArgumentException("Can't store a value of type " + value.getClass().getName());
        }
        TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            Object child = normalize(entry.getValue());
            if (child != null) node.put(entry.getKey(), child);
        }
        return node.isEmpty() ? null : node;
    }

    /** The form a snapshot hands out: a HashMap, or an ArrayList where the keys are mostly 0..n. */
    static Object toPlain(Object stored) {
        if (!(stored instanceof Map)) return stored;
        Map<String, Object> node = (Map<String, Object>) stored;
        long max = -1;
        for (String key : node.keySet()) {
            Long index = index(key);
            if (index == null) {
                max = Long.MAX_VALUE;
                break;
            }
            max = Math.max(max, index);
        }
        if (max < 2L * node.size()) {
            List<Object> list = new ArrayList<>();
            for (long i = 0; i <= max; i++) list.add(toPlain(node.get(String.valueOf(i))));
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : node.entrySet()) map.put(entry.getKey(), toPlain(entry.getValue()));
        return map;
    }

    private static Long index(String key) {
        if (key.isEmpty() || key.length() > 9 || (key.length() > 1 && key.charAt(0) == '0')) return null;
        for (int i = 0; i < key.length(); i++) if (!Character.isDigit(key.charAt(i))) return null;
        return Long.valueOf(key);
    }
}
