/*
 * Chooses between the plaid and the standard scene and keeps that choice current while the car
 * drives. attach shows the scene that matches the stored dash mode. It then subscribes to
 * MainUiBean, kept as the latest gear state, and to CarDriveUiBean, whose events re-read the mode
 * and decide whether to switch. tempType records the scene last requested, so repeated events do
 * not re-create the same one. Child scenes are requested with reset false, so this scene and its
 * subscriptions stay alive.
 */
package com.ixvivik.txq.scene.mode;

import android.content.Context;

import com.ixvivik.txq.bean.CarDriveUiBean;
import com.ixvivik.txq.bean.MainUiBean;
import com.ixvivik.txq.bean.SettingCommonBean;
import com.ixvivik.txq.bus.EventBus;
import com.ixvivik.txq.config.SettingsConfig;
import com.ixvivik.txq.layout.ActivityOpenglBinding;
import com.ixvivik.txq.settings.SettingKeys;
import com.ixvivik.txq.carmodel.BaseCarScene;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.PrefsUtils;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public class PlaidSpeedScene extends SceneBase {
    MainUiBean uiState;
    private String mode;
    /**
     * 0 means no scene requested yet, 1 the standard scene and 2 the plaid scene.
     */
    private int tempType = 0;

    @Override
    public void attach(Context context, ActivityOpenglBinding binding, BaseCarScene carScene) {
        super.attach(context, binding, carScene);

        tempType = 0;
        mode = (String) PrefsUtils.getPref(this.context, SettingKeys.dashModeKey, "standard_mode");
        // A plaid_speed_mode setting matches neither branch, leaving tempType 0 and no child scene
        // until the first CarDriveUiBean event.
        if (Objects.equals(mode, "plaid_mode")) {
            tempType = 2;
            SceneFactory.getOrCreate(this.context, this.binding, "plaid_mode", false, carScene);
        } else if (Objects.equals(mode, "standard_mode")) {
            tempType = 1;
            SceneFactory.getOrCreate(this.context, this.binding, "standard_mode", false, carScene);
        }

        addDisposable(EventBus.getInstance().observe(MainUiBean.class).subscribe(new Consumer<MainUiBean>() {
            @Override
            public void accept(MainUiBean uiBean) {
                uiState = uiBean;
            }
        }));

        addDisposable(EventBus.getInstance().observe(CarDriveUiBean.class).subscribe(new Consumer<CarDriveUiBean>() {
            @Override
            public void accept(CarDriveUiBean uiBean) {
                mode = (String) PrefsUtils.getPref(PlaidSpeedScene.this.context, SettingKeys.dashModeKey, "standard_mode");
                // In plaid_speed_mode, only gears 3 and 4 can change the scene; any other gear, or
                // no MainUiBean received yet, keeps the current one.
                if (Objects.equals(mode, "plaid_speed_mode")) {

                    // The threshold is 60 unless the plaid_open_speed setting exists, in which
                    // case its integer value is used.
                    int limitSpeed = 60;
                    SettingCommonBean bean = SettingsConfig.getCommonSettingMap().get("plaid_open_speed");
                    if (bean != null) {
                        limitSpeed = bean.valueI;
                    }
                    Logger.debug(tag, "00000 limitSpeed :" + limitSpeed + " tempType :" + tempType);

                    if (uiState == null) {
                        return;
                    } else if (uiState.gear == 3 || uiState.gear == 4) {
                        // Example with limit 60 in gear 3: at speed 65 with tempType 1, the plaid
                        // scene is requested and tempType becomes 2. A later speed of 50 finds
                        // tempType 2, not 1, so control falls through to the standard scene and
                        // tempType becomes 1.
                        if (uiBean.carSpeed >= limitSpeed) {
                            if (tempType == 2) {
                                return;
                            }
                            Logger.debug(tag, "222222 limitSpeed :" + limitSpeed + " carSpeed: " + uiBean.carSpeed + " tempType :" + tempType);
                            tempType = 2;
                            SceneFactory.getOrCreate(PlaidSpeedScene.this.context, PlaidSpeedScene.this.binding, "plaid_mode", false, carScene);
                            return;
                        } else if (tempType == 1) {
                            return;
                        } else {
                            Logger.debug(tag, "111111 limitSpeed :" + limitSpeed + " carSpeed: " + uiBean.carSpeed + " tempType :" + tempType);
                        }
                    } else {
                        return;
                    }
                } else if (Objects.equals(mode, "plaid_mode")) {
                    if (tempType == 2) {
                        return;
                    }
                    tempType = 2;
                    SceneFactory.getOrCreate(PlaidSpeedScene.this.context, PlaidSpeedScene.this.binding, "plaid_mode", false, carScene);
                    return;
                } else if (tempType == 1) {
                    return;
                }

                tempType = 1;
                SceneFactory.getOrCreate(PlaidSpeedScene.this.context, PlaidSpeedScene.this.binding, "standard_mode", false, carScene);

            }
        }));
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
