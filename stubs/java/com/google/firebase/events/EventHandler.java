// Stand-in for Firebase common's EventHandler: hears the events of the type it subscribed to.
package com.google.firebase.events;

public interface EventHandler<T> {
    void handle(Event<T> event);
}
