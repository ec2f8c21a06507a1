// Stand-in for Realm Java (io.realm.Realm), in memory: the native library cannot run on the JVM.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One open Realm per thread and configuration, counted like the real one: getInstance on a thread
 * that already holds it returns the same instance, and only the last close closes it. Objects live
 * in a store shared by every Realm opened on the same configuration file. Write transactions take
 * the store's lock, so they run one at a time. A failed transaction is not rolled back.
 */
public class Realm {
    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Map<String, Map<Class<?>, List<RealmObject>>> STORES = new HashMap<>();
    private static final Map<String, ReentrantLock> WRITE_LOCKS = new HashMap<>();
    private static final ThreadLocal<Map<String, Realm>> OPEN = ThreadLocal.withInitial(HashMap::new);
    static volatile Context applicationContext;

    private final String fileName;
    private final Map<Class<?>, List<RealmObject>> store;
    private final ReentrantLock writeLock;
    private int references;
    private boolean inTransaction;

    private Realm(String fileName) {
        this.fileName = fileName;
        synchronized (STORES) {
            store = STORES.computeIfAbsent(fileName, name -> new HashMap<>());
            writeLock = WRITE_LOCKS.computeIfAbsent(fileName, name -> new ReentrantLock());
        }
    }

    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        Map<String, Realm> open = OPEN.get();
        Realm realm = open.get(configuration.fileName);
        if (realm == null) {
            realm = new Realm(configuration.fileName);
            open.put(configuration.fileName, realm);
        }
        realm.references++;
        return realm;
    }

    public void close() {
        if (references > 0 && --references == 0) {
            OPEN.get().remove(fileName);
            if (inTransaction) {
                commitTransaction();
            }
        }
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changes cannot be committed outside of a write transaction.");
        }
        inTransaction = false;
        writeLock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            if (inTransaction) {
                commitTransaction();
            }
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz, null);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkWrite();
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            object.realm = this;
            synchronized (store) {
                store.computeIfAbsent(clazz, c -> new ArrayList<>()).add(object);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create an object of " + clazz.getName(), e);
        }
    }

    /** The rows of a class in insertion order, copied so callers may delete while iterating. */
    List<RealmObject> rows(Class<?> clazz) {
        synchronized (store) {
            List<RealmObject> rows = store.get(clazz);
            return rows == null ? new ArrayList<>() : new ArrayList<>(rows);
        }
    }

    boolean contains(RealmObject object) {
        synchronized (store) {
            List<RealmObject> rows = store.get(object.getClass());
            return rows != null && rows.stream().anyMatch(row -> row == object);
        }
    }

    void delete(RealmObject object) {
        checkWrite();
        synchronized (store) {
            List<RealmObject> rows = store.get(object.getClass());
            if (rows != null) {
                rows.removeIf(row -> row == object);
            }
        }
    }

    private void checkOpen() {
        if (references == 0) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    void checkWrite() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }
}
