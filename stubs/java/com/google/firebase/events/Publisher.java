// Stand-in for Firebase common's Publisher: sends events to their subscribers.
package com.google.firebase.events;

public interface Publisher {
    void publish(Event<?> event);
}
