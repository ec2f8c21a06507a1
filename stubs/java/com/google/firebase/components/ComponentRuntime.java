// Stand-in for Firebase common's component runtime: holds an app's components and its event bus
// (the first commit's zzf), which holds events back until start-up completes.
package com.google.firebase.components;

import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class ComponentRuntime {
    private final Map<Class<?>, Object> components = new HashMap<>();
    private final zzf eventBus;

    public ComponentRuntime(Executor defaultExecutor) {
        eventBus = new zzf(defaultExecutor);
        components.put(Publisher.class, eventBus);
        components.put(Subscriber.class, eventBus);
    }

    public <T> void add(Class<T> type, T component) {
        components.put(type, component);
    }

    public <T> T get(Class<T> type) {
        return type.cast(components.get(type));
    }

    /** Start-up is complete: the events published so far go out, later ones go straight out. */
    public void completeStartUp() {
        eventBus.zza();
    }
}
