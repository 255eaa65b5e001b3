/*
 * A single process-wide relay for loader reports: a loader calls a notify method from any thread,
 * that call posts one runnable to the main looper, and the runnable calls the matching method on
 * each observer registered when it runs. Observers are held in a copy-on-write list, so adding one
 * twice has no effect and removing one during a callback does not disturb the loop; an observer
 * stays until removeObserver is called.
 */
package com.example.woolf.gallery.observer;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes every loader report to all registered observers on the main thread; each observer
 * handles only its own action codes.
 */
public class GalleryObservable {

    private static final GalleryObservable sInstance = new GalleryObservable();

    private final CopyOnWriteArrayList<IObserver> mObservers = new CopyOnWriteArrayList<>();

    public static GalleryObservable getInstance() {
        return sInstance;
    }

    public void addObserver(IObserver observer) {
        // addIfAbsent compares with equals, so a second add of the same observer is ignored.
        mObservers.addIfAbsent(observer);
    }

    public void removeObserver(IObserver observer) {
        mObservers.remove(observer);
    }

    private void post(Runnable runnable) {
        // A new Handler on the main looper for each call, so every callback runs on the UI thread
        // even when notify is called from a worker thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void notifyStartRequest(final int action) {
        post(new Runnable() {
            @Override
            public void run() {
                for (IObserver observer : mObservers) {
                    observer.onStartRequest(action);
                }
            }
        });
    }

    public void notifySuccess(final int action, final Object object) {
        post(new Runnable() {
            @Override
            public void run() {
                for (IObserver observer : mObservers) {
                    observer.onSuccess(action, object);
                }
            }
        });
    }

    public void notifyFail() {
        post(new Runnable() {
            @Override
            public void run() {
                for (IObserver observer : mObservers) {
                    observer.onFail();
                }
            }
        });
    }
}
