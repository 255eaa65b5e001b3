package com.example.woolf.gallery.observer;

/**
 * Receives the loaders' reports; the action code tells which load it is.
 */
public interface IObserver {

    /**
     * Posted before the load's onSuccess, so it arrives first.
     */
    void onStartRequest(int action);

    void onSuccess(int action, Object object);

    /**
     * Carries no action code.
     */
    void onFail();
}
