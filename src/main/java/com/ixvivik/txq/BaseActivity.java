/*
 * Base screen class that ties every screen to ActivityStack and to one CompositeDisposable.
 * Subclasses hand their subscriptions to addDisposable and must call through to super in the
 * overridden lifecycle methods, or the list and started count drift.
 */
package com.ixvivik.txq;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of every screen: it is tracked in ActivityStack, and the subscriptions it is handed are
 * disposed with it.
 */
public class BaseActivity extends FragmentActivity {
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate, so the screen is listed before any subclass code runs.
        ActivityStack.add(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityStack.onStarted();
    }

    @Override
    protected void onStop() {
        // Each onStart is matched by exactly one onStop, which keeps getStartedCount equal to the
        // number of started screens.
        ActivityStack.onStopped();
        super.onStop();
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // clear disposes every held subscription but leaves the container usable, so subscriptions
        // added after this are disposed only by a later clear.
        disposables.clear();
        ActivityStack.remove(this);
        super.onDestroy();
    }
}
