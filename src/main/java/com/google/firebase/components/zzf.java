/*
 * Routes each event to the handlers subscribed for its exact type, and runs every handler on the
 * executor it was subscribed with. The executor from the constructor is used when none is given.
 * Events published before zza() is called are held in a queue. zza() takes that queue once, sets
 * it to null so later publish calls dispatch at once, and replays the held events in order. The
 * subscription map is guarded by this object's lock, while dispatch runs outside it.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class zzf implements Publisher, Subscriber {
    private final Executor zzc;
    /**
     * A type is removed once its last handler unsubscribes, so a missing key means no handlers.
     */
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> zza = new HashMap<>();
    /**
     * Non-null only until zza() drains it; null means events are delivered immediately.
     */
    private Queue<Event<?>> zzb = new ArrayDeque<>();


    zzf(Executor executor) {
        zzc = executor;
    }

    @Override
    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        // The check and the add share the lock with zza(), so an event is either captured in the
        // drained queue or dispatched directly, never lost in between.
        synchronized (this) {
            if (zzb != null) {
                zzb.add(event);
                return;
            }
        }

        // The entry set is a live view of a ConcurrentHashMap, so a concurrent subscribe or
        // unsubscribe does not break this loop.
        for (Map.Entry<EventHandler<Object>, Executor> entry : zza(event)) {
            entry.getValue().execute(() -> ((EventHandler) entry.getKey()).handle(event));

        }
    }

    /**
     * Looks up the event's exact class, so handlers subscribed for a supertype are not matched.
     */
    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> zza(Event<?> event) {
        Map<EventHandler<Object>, Executor> handlers = this.zza.get(event.getType());
        if (handlers == null) {
            return Collections.emptySet();
        }

        return handlers
                .entrySet();
    }


    @Override
    public synchronized <T> void subscribe(Class<T> type, Executor ex, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(ex);
        if (!this.zza.containsKey(type)) {
            zza.put(type, new ConcurrentHashMap<>());
        }
        // Subscribing the same handler again replaces its executor rather than adding a second
        // entry.
        zza.get(type).put((EventHandler<Object>) handler, ex);
    }

    @Override
    public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        subscribe(type, zzc, handler);
    }

    @Override
    public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        if (!this.zza.containsKey(type)) {
            return;
        }
        ConcurrentHashMap<EventHandler<Object>, Executor> handlers = this.zza.get(type);
        handlers.remove(handler);
        if (handlers.isEmpty()) {
            this.zza.remove(type);
        }
    }

    /**
     * A second call finds the queue null and does nothing. Replayed events go through publish,
     * which now dispatches them directly.
     */
    final void zza() {
        Queue<Event<?>> pending = null;
        synchronized (this) {
            if (zzb != null) {
                pending = zzb;
                zzb = null;

            }
        }
        if (pending != null) {
            for (Event<?> event : pending) {
                publish(event);
            }
        }
    }
}
