/*
 * Holds what every scene shares: the context and binding set on attach, a log tag taken from the
 * subclass's simple name, and a list of RxJava disposables released together by dispose.
 */
package com.ixvivik.txq.scene.mode;

import android.content.Context;

import com.ixvivik.txq.layout.ActivityOpenglBinding;
import com.ixvivik.txq.carmodel.BaseCarScene;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class SceneBase {
    String tag;
    Context context;

    ActivityOpenglBinding binding;

    private List<Disposable> disposables = new ArrayList<>();

    public SceneBase() {
        this.tag = this.getClass().getSimpleName();
    }

    private void bind(Context context, ActivityOpenglBinding layout) {
        // Clearing the container first means each attach replaces whatever views the previous
        // scene added.
        layout.container.removeAllViews();
        this.context = context;
        this.binding = layout;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void attach(Context context, ActivityOpenglBinding binding, BaseCarScene carScene) {
        bind(context, binding);
    }

    protected void dispose() {
        for (Disposable item : disposables) {
            if (item != null) item.dispose();
        }
    }
}
