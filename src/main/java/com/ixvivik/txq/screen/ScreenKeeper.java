package com.ixvivik.txq.screen;

import android.app.Activity;
import android.view.WindowManager;

import com.ixvivik.txq.ActivityStack;

import io.reactivex.disposables.b_2;
import io.reactivex.e;
import io.reactivex.m.d_2;

import java.util.concurrent.TimeUnit;

public class ScreenKeeper {

    public static b_2 clearKeepScreenAfterDelay(long delaySeconds, Activity activity){
        return e.B(delaySeconds, TimeUnit.SECONDS).y(io.reactivex.p.a_2.c()).p(io.reactivex.l.b.a_2.a()).u(new d_2<Long>() {
            @Override
            public void a(Long aLong) {
                ActivityStack.finishAll();
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }
}
