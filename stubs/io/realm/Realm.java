/*
 * Stand-in for the Realm mobile database, which needs native code that cannot load here: a small
 * in-memory store, one per application, holding the stored objects of each model class.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class Realm implements Closeable {
    private static final Map<Context, Store> STORES = new WeakHashMap<>();

    static final class Store {
        final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
        final List<Realm> open = new ArrayList<>();
        long version;
    }

    final Store store;
    final List<Runnable> listeners = new ArrayList<>();

    private Realm(Store store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static Realm getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (STORES) {
            Store store = STORES.get(app);
            if (store == null) {
                store = new Store();
                STORES.put(app, store);
            }
            Realm realm = new Realm(store);
            synchronized (store) {
                store.open.add(realm);
            }
            return realm;
        }
    }

    public static boolean deleteRealmFile(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (STORES) {
            return STORES.remove(app) != null;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Changes made before an exception stay in the store here, whereas Realm rolls the transaction
     * back. Listeners of every open instance are posted after each call, even if the transaction
     * changed nothing.
     */
    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            try {
                transaction.execute(this);
            } finally {
                store.version++;
            }
            Handler main = new Handler(Looper.getMainLooper());
            for (Realm realm : store.open) {
                for (Runnable listener : realm.listeners) {
                    main.post(listener);
                }
            }
        }
    }

    /**
     * Stores and returns the same instance and needs no open transaction; Realm requires a
     * transaction and returns a managed copy.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        synchronized (store) {
            List<RealmObject> table = store.tables.get(object.getClass());
            if (table == null) {
                table = new ArrayList<>();
                store.tables.put(object.getClass(), table);
            }
            if (!table.contains(object)) {
                table.add(object);
            }
            object.realm = this;
            store.version++;
        }
        return object;
    }

    void remove(RealmObject object) {
        synchronized (store) {
            List<RealmObject> table = store.tables.get(object.getClass());
            if (table != null && table.remove(object)) {
                store.version++;
            }
            object.realm = null;
        }
    }

    List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = store.tables.get(clazz);
        return table == null ? new ArrayList<RealmObject>() : new ArrayList<>(table);
    }

    @Override
    public void close() {
        synchronized (store) {
            store.open.remove(this);
            listeners.clear();
        }
    }
}
