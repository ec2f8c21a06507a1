/*
 * Tests the event bus zzf through subscribe, publish and unsubscribe, using executors that either
 * collect runnables in lists or run them at once. The first test checks that events published
 * before zza() are held, and that zza() then gives one runnable per subscriber to that
 * subscriber's executor. The second checks that a handler removed with unsubscribe gets no later
 * events.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EventBusTest {
    @Test
    public void eventsAreHeldUntilStartUpThenReachEachSubscriberOnceOnItsExecutor() {
        List<Runnable> onDefault = new ArrayList<>();
        List<Runnable> onOwn = new ArrayList<>();
        List<String> heard = new ArrayList<>();
        // The constructor's executor serves subscribers that name none, like handler "a"; handler
        // "b" passes onOwn::add instead.
        zzf bus = new zzf(onDefault::add);
        bus.subscribe(String.class, event -> heard.add("a:" + event.getPayload()));
        bus.subscribe(String.class, onOwn::add, event -> heard.add("b:" + event.getPayload()));

        bus.publish(new Event<>(String.class, "x"));
        // Nothing is dispatched before zza(), so both collecting lists are still empty.
        assertTrue(onDefault.isEmpty() && onOwn.isEmpty());

        bus.zza();
        assertEquals(1, onDefault.size());
        assertEquals(1, onOwn.size());
        onDefault.forEach(Runnable::run);
        onOwn.forEach(Runnable::run);
        // The "a" then "b" order comes from running onDefault before onOwn on the lines above.
        assertEquals(Arrays.asList("a:x", "b:x"), heard);
    }

    @Test
    public void anUnsubscribedHandlerHearsNothingMore() {
        List<String> heard = new ArrayList<>();
        EventHandler<String> handler = event -> heard.add(event.getPayload());
        // Runnable::run delivers each event inline, so publish has reached the handler by the time
        // it returns.
        zzf bus = new zzf(Runnable::run);
        bus.zza();
        bus.subscribe(String.class, handler);
        bus.publish(new Event<>(String.class, "1"));
        bus.unsubscribe(String.class, handler);
        bus.publish(new Event<>(String.class, "2"));
        assertEquals(Collections.singletonList("1"), heard);
    }
}
