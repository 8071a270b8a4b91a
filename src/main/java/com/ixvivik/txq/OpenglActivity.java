/*
 * Main screen that keeps the display on, shows BleMainDialog, and turns EventBus messages into
 * scene changes. A ModelObjBean builds the car scene on the main thread and answers with a
 * ModelLoadBean. A MainUiBean sets the gear, and a CarDriveUiBean updates the speed and replays
 * the stored gear, both through shiftGear. Gear and speed live in fields, so the latest values are
 * applied again by the next message.
 */
package com.ixvivik.txq;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.ixvivik.txq.bean.CarDriveUiBean;
import com.ixvivik.txq.bean.MainUiBean;
import com.ixvivik.txq.bean.ModelLoadBean;
import com.ixvivik.txq.bean.ModelObjBean;
import com.ixvivik.txq.bus.EventBus;
import com.ixvivik.txq.carmodel.BaseCarScene;
import com.ixvivik.txq.carmodel.CarSceneFactory;
import com.ixvivik.txq.dialog.BleMainDialog;
import com.ixvivik.txq.layout.ActivityOpenglBinding;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * The dashboard: the 3D car scene for tsl_car_model with the main panel dialog over it. The
 * dialog connects to the box and loads the model; each loaded model is attached here, and the
 * gear the box reports moves the scene.
 */
public class OpenglActivity extends BaseActivity {
    public ActivityOpenglBinding binding;
    public BleMainDialog bleMainDialog;
    public BaseCarScene carScene;
    /**
     * -1 matches no case in shiftGear, so speed updates change nothing until a MainUiBean sets a
     * gear.
     */
    private int gear = -1;
    /**
     * Last speed from CarDriveUiBean; 0 until the first message arrives.
     */
    private int carSpeed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_opengl);
        // The scene observers exist before the dialog, whose first model load they must see.
        observeScene();
        bleMainDialog = new BleMainDialog(this);
        bleMainDialog.show();
    }

    private void observeScene() {
        addDisposable(EventBus.getInstance().observe(ModelObjBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ModelObjBean>() {
                    @Override
                    public void accept(ModelObjBean bean) {
                        // Replaces carScene with a scene built from the model's obj list; later
                        // gear messages act on this one.
                        carScene = CarSceneFactory.createScene(OpenglActivity.this, binding, bean.objInfos);
                        // Posted only after carScene has been assigned.
                        EventBus.getInstance().post(new ModelLoadBean());
                    }
                }));
        addDisposable(EventBus.getInstance().observe(CarDriveUiBean.class)
                .subscribe(new Consumer<CarDriveUiBean>() {
                    @Override
                    public void accept(CarDriveUiBean bean) {
                        carSpeed = bean.carSpeed;
                        // Replays the stored gear with the new speed: gear 3 at speed 0 shows the
                        // D view, and when speed becomes 12 the same gear calls subscribeCarDrive.
                        shiftGear(gear);
                    }
                }));
        addDisposable(EventBus.getInstance().observe(MainUiBean.class)
                .subscribe(new Consumer<MainUiBean>() {
                    @Override
                    public void accept(MainUiBean ui) {
                        shiftGear(ui.gear);
                    }
                }));
    }

    /**
     * 0 is P, 1 R, 2 N, 3 and 4 D. In D the scene shows its D view while the car stands and follows
     * the drive once it moves.
     */
    private void shiftGear(int newGear) {
        // Stored even when there is no scene yet, so a later message can replay it.
        gear = newGear;
        if (carScene == null) {
            return;
        }
        // Values outside 0 to 4, including the initial -1, change nothing.
        switch (newGear) {
            case 0 -> carScene.onGearPark();
            case 1 -> carScene.onGearReverse();
            case 2 -> carScene.onGearNeutral();
            case 3, 4 -> {
                if (carSpeed == 0) {
                    carScene.onGearDrive();
                } else {
                    carScene.subscribeCarDrive();
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (bleMainDialog != null) {
            // Runs when the screen returns after being stopped, letting the dialog reconnect to
            // the box.
            bleMainDialog.checkReconnect();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so no window stays attached to a
        // destroyed activity.
        if (bleMainDialog != null && bleMainDialog.isShowing()) {
            bleMainDialog.dismiss();
        }
        if (carScene != null) {
            carScene.release();
        }
        super.onDestroy();
    }
}
