/*
 * Provides one shared instance, created with the class. Each call to start returns a new
 * Disposable that holds nothing, so disposing it has no other effect.
 */
package com.ixvivik.txq.task.state;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * State flow of the main screen. start() hands back the Disposable the view model drops on release;
 * no job of the app runs in it yet.
 */
public class MainStateFlow {
    private static final MainStateFlow instance = new MainStateFlow();

    public static MainStateFlow getInstance() {
        return instance;
    }

    public Disposable start() {
        return Disposables.empty();
    }
}
