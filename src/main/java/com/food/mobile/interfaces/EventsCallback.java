/*
 * Generic callback that hands back a single result of type T once an event completes.
 */
package com.food.mobile.interfaces;

public interface EventsCallback<T> {
    void onEventCompleted(T t);
}
