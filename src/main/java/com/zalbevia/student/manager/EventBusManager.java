/*
 * Wraps the EventBus default instance, so events posted through it reach any subscriber registered
 * on that bus.
 */
package com.zalbevia.student.manager;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one event bus.
 */
public class EventBusManager {

    private static final EventBusManager instance = new EventBusManager();

    public static EventBusManager getInstance() {
        return instance;
    }

    public EventBus getBus() {
        return EventBus.getDefault();
    }

    public void post(Object event) {
        getBus().post(event);
    }
}
