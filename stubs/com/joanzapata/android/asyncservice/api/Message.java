// Stands in for the AsyncService library's Message (android-asyncservice, not served by any registry).
package com.joanzapata.android.asyncservice.api;

/** A service result or error on its way to the injected objects, tagged with the call and the caller. */
public final class Message<T> {

    private final T payload;
    private String query;
    private Object emitter;

    public Message(T payload) {
        this.payload = payload;
    }

    public T getPayload() {
        return payload;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public Object getEmitter() {
        return emitter;
    }

    public void setEmitter(Object emitter) {
        this.emitter = emitter;
    }

    /** This runtime keeps no result cache, so every message is a fresh result. */
    public boolean isCached() {
        return false;
    }
}
