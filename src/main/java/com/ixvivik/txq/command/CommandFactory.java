/*
 * Static builders that create one outgoing command object per call. The UUID, button-setting and
 * control builders fetch the encryption key from SettingsConfig.getEncryptKey at each call and
 * hand it to the command. The other builders pass only the caller's arguments.
 */
package com.ixvivik.txq.command;

import com.ixvivik.txq.command.send.BossButtonCmdData0x98;
import com.ixvivik.txq.command.send.ButtonDeleteCmdData0x92;
import com.ixvivik.txq.command.send.ButtonSettingCmdData0x93;
import com.ixvivik.txq.command.send.ButtonStudyCmdData0x91;
import com.ixvivik.txq.command.send.ControlCmdData0x82;
import com.ixvivik.txq.command.send.DynamicCodeData0x8A;
import com.ixvivik.txq.command.send.RequestCmdData0x90;
import com.ixvivik.txq.command.send.UUIDCmdData0x89;
import com.ixvivik.txq.config.SettingsConfig;

/**
 * 命令工厂
 */
public class CommandFactory {

    public static UUIDCmdData0x89 createUuidCmd(){
        return new UUIDCmdData0x89(SettingsConfig.getEncryptKey());
    }

    /**
     * The dynamic-code command gets its key from the caller, not from SettingsConfig.
     */
    public static DynamicCodeData0x8A createDynamicCodeCmd(String key){
        return new DynamicCodeData0x8A(key);
    }

    /**
     * The code argument is passed through without checks, as is every argument to the builders
     * here.
     */
    public static RequestCmdData0x90 createRequestCmd(int code){
        return new RequestCmdData0x90(code);
    }

    public static ButtonStudyCmdData0x91 createButtonStudyCmd(int code, int param){
        return new ButtonStudyCmdData0x91(code, param);
    }

    public static ButtonDeleteCmdData0x92 createButtonDeleteCmd(int code, int param){
        return new ButtonDeleteCmdData0x92(code, param);
    }

    public static ButtonSettingCmdData0x93 createButtonSettingCmd(int buttonId, int param){
        return new ButtonSettingCmdData0x93(buttonId, param, SettingsConfig.getEncryptKey());
    }

    public static ControlCmdData0x82 createControlCmd(int cmdValue, int paramValue){
        return new ControlCmdData0x82(cmdValue, paramValue, SettingsConfig.getEncryptKey());
    }

    /**
     * Unlike createControlCmd, which takes the same two arguments, the boss-button command
     * receives no encryption key.
     */
    public static BossButtonCmdData0x98 createBossButtonCmd(int cmdValue, int paramValue){
        return new BossButtonCmdData0x98(cmdValue, paramValue);
    }

}
