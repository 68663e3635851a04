package io.realm;

/*
 * Stand-in for Realm Java's Realm: a thread's handle on an in-process store (RealmStore). As with
 * Realm, one instance per thread and configuration is shared and counted, and closes when every
 * getInstance has been matched by close; writes happen in transactions, and a failing transaction
 * is cancelled. Async transactions run one after another on a background thread, and their
 * callbacks are posted to the Looper of the thread that started them.
 */

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Realm implements Closeable {

    public interface Transaction {

        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private static final ThreadLocal<Map<String, Realm>> INSTANCES = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };

    private static final ExecutorService ASYNC_WRITES = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "RealmAsyncTransaction");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;
    private final RealmConfiguration configuration;
    private final Handler handler;
    private final List<RealmResults<?>> observed = new CopyOnWriteArrayList<>();
    private int references;
    private boolean closed;

    private Realm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
        Looper looper = Looper.myLooper();
        handler = looper != null ? new Handler(looper) : null;
    }

    /** Keeps the app's context for the stores' folder and sets the default configuration. */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    static synchronized File directory() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return applicationContext.getFilesDir();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    /**
     * This method is package-private here, unlike Realm, where getInstance(RealmConfiguration) is
     * public; code outside io.realm can only reach an instance through getDefaultInstance.
     */
    static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Map<String, Realm> instances = INSTANCES.get();
        Realm realm = instances.get(configuration.path);
        if (realm == null) {
            RealmStore store = RealmStore.forPath(configuration.path);
            store.openTyped(configuration);
            realm = new Realm(configuration, store);
            instances.put(configuration.path, realm);
            store.openRealms.add(realm);
        }
        realm.references++;
        return realm;
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        checkIfValid();
        if (store.isWriter()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + store.path);
        }
        store.begin();
        try {
            transaction.execute(this);
            store.commit();
        } catch (RuntimeException | Error e) {
            if (store.isWriter()) {
                store.rollback();
            }
            throw e;
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    /**
     * Returns nothing here, unlike Realm, which returns a RealmAsyncTask that the caller can use
     * to cancel the pending write.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        checkIfValid();
        final Handler callbacks;
        if (onSuccess != null || onError != null) {
            Looper looper = Looper.myLooper();
            if (looper == null) {
                throw new IllegalStateException("Callback cannot be delivered on current thread.");
            }
            callbacks = new Handler(looper);
        } else {
            callbacks = null;
        }
        final RealmConfiguration writeConfiguration = configuration;
        ASYNC_WRITES.execute(new Runnable() {
            @Override
            public void run() {
                Throwable failure = null;
                Realm backgroundRealm = null;
                try {
                    backgroundRealm = Realm.getInstance(writeConfiguration);
                    backgroundRealm.executeTransaction(transaction);
                } catch (Throwable e) {
                    failure = e;
                } finally {
                    if (backgroundRealm != null) {
                        backgroundRealm.close();
                    }
                }
                if (failure == null) {
                    if (onSuccess != null) {
                        callbacks.post(new Runnable() {
                            @Override
                            public void run() {
                                onSuccess.onSuccess();
                            }
                        });
                    }
                } else if (onError != null) {
                    final Throwable error = failure;
                    callbacks.post(new Runnable() {
                        @Override
                        public void run() {
                            onError.onError(error);
                        }
                    });
                } else {
                    Log.e("Realm", "Async transaction failed", failure);
                }
            }
        });
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        store.use(clazz);
        return new RealmQuery<>(this, clazz);
    }

    /** Writes a copy of the object (and of the models it links to) into the store, replacing the row with its primary key. */
    public void insertOrUpdate(RealmObject object) {
        copyIn(object);
    }

    /** As insertOrUpdate, for a class with a primary key; returns the stored object. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        if (store.use(object.getClass()).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return (E) copyIn(object);
    }

    /** Unmanaged copies, which stay usable after the Realm closes and are not written back. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkIfValid();
        List<E> copies = new ArrayList<>();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (E object : realmObjects) {
            if (object == null || object.store == null || !object.isValid()) {
                throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            }
            copies.add((E) detach(object, done));
        }
        return copies;
    }

    /** An unmanaged copy of one object, as above. */
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        return copyFromRealm(Collections.singletonList(realmObject)).get(0);
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        // Unlike Realm, close does not check the calling thread. Realm throws
        // IllegalStateException when an instance is closed from a thread other than the one that
        // opened it. Here the reference count is lowered on any thread, and the path is removed
        // from the caller's own thread-local map.
        if (--references > 0) {
            return;
        }
        if (store.isWriter()) {
            store.rollback();
        }
        closed = true;
        observed.clear();
        store.openRealms.remove(this);
        INSTANCES.get().remove(configuration.path);
    }

    /**
     * Only the closed flag is checked here. Realm also throws IllegalStateException when an
     * instance is used from a thread other than the one that opened it, and no such check is made
     * in this stub.
     */
    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void observe(RealmResults<?> results) {
        for (RealmResults<?> each : observed) {
            if (each == results) {
                return;
            }
        }
        observed.add(results);
    }

    void unobserve(RealmResults<?> results) {
        for (RealmResults<?> each : observed) {
            if (each == results) {
                observed.remove(each);
                return;
            }
        }
    }

    /** Called by the store after any thread's commit: tells this thread's listeners on its Looper. */
    void committed(Set<String> classNames) {
        for (final RealmResults<?> results : observed) {
            if (classNames.contains(results.className()) && handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!closed) {
                            results.notifyListeners();
                        }
                    }
                });
            }
        }
    }

    private Object copyIn(RealmObject object) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        store.checkWriter();
        return store.copyIn(object, new IdentityHashMap<Object, Object>());
    }

    private static Object detach(Object object, IdentityHashMap<Object, Object> done) {
        if (done.containsKey(object)) {
            return done.get(object);
        }
        Object copy = RealmStore.newInstance(object.getClass());
        done.put(object, copy);
        for (java.lang.reflect.Field field : RealmStore.fields(object.getClass()).values()) {
            Object value = RealmStore.read(field, object);
            if (value instanceof RealmObject) {
                value = detach(value, done);
            } else if (value instanceof List) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (List<?>) value) {
                    list.add(element instanceof RealmObject ? detach(element, done) : element);
                }
                value = list;
            } else if (value instanceof byte[]) {
                value = ((byte[]) value).clone();
            }
            RealmStore.write(field, copy, value);
        }
        return copy;
    }
}
