/*
 * After a delay, on the main thread, calls ActivityStack.finishAll and then clears the
 * keep-screen-on flag from the given activity's window.
 */
package com.ixvivik.txq.screen;

import android.app.Activity;
import android.view.WindowManager;

import com.ixvivik.txq.ActivityStack;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ScreenKeeper {

    /**
     * The timer runs on the io scheduler, and observeOn moves the callback to the main thread,
     * where the window change is made. Disposing the returned Disposable before it fires cancels
     * both steps.
     */
    public static Disposable clearKeepScreenAfterDelay(long delaySeconds, Activity activity){
        return Observable.timer(delaySeconds, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                ActivityStack.finishAll();
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }
}
