/*
 * Mutable holder pairing a generic value with a message; both start null and are set separately
 * through setters.
 */
package com.sdk.charge.api.response.event;

public class StationDetailEvent<T> {
    T value;

    String message;

    public String getMessage() {
        return message;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getValue() {
        return value;
    }
}
