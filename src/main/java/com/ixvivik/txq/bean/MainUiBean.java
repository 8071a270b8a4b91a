/*
 * Flat snapshot of dashboard and vehicle state with no constructor: every field is public and
 * mutable, int fields hold raw status codes, and String fields hold codes and identifiers. Ints
 * start at 0 and Strings at null until a writer fills them, so a 0 can mean either "unset" or a
 * real reported value. Callers read and write the fields directly, and toString is the only
 * behaviour.
 */
package com.ixvivik.txq.bean;

/**
 * Settings - Car - DashBoard 功能 UI bean
 *
 */
public class MainUiBean extends BaseBean {

    public int autoHold;//自动驻车

    public int brakeState;//刹车状态

    public int readLampState;//阅读灯

    public int rearviewMirrorState;//后视镜折叠

    public int preheatBatteryState;//电池预热

    public int accFlag;//ACC开启识别

    public int wiperState;//雨刷状态

    public int gloveBox;//手套箱

    public int quickWiperFlag;//快速雨刷是否启动

    /**
     * Plain int with no range check here; nothing in this class clamps it to 0–100.
     */
    public int powerPercent;//功率百分比

    /**
     * Like powerPercent, stored as given with no bounds check.
     */
    public int rangePercent;//续航，电池百分比

    public int gear;//档位

    public int outTemp;//车外温度

    public int standardSwitch;//标准模式开关

    public int trackSwitch;//赛道模式开关

    public int plaidState;//plaid 状态

    public int bossButtonState;//老板键状态

    public int carAccelerateFlag;//车辆加速减速状态

    public int phoneChargeState;//无线充电手机开关

    public int bigLampState;//大灯

    /**
     * Uses the same 1/2 code as the right signal and double flash; 0 is only the unset default
     * before any write.
     */
    public int leftTurnSignalState;//左转向灯，1灭 2开

    public int rightTurnSignalState;//右转向灯，1灭 2开

    public int doubleFlashState;//双闪，1灭 2开

    public String dynamicCode;//动态验证码

    public int lrDoorUnlockRechargeTime;//充电口门开指令

    public int lfDoorOpenFrontCoverTime;//前备箱盖开指令

    public String versionCode;//版本code

    public String versionCodeName;//版本名

    public String uniqueCode;//机器 Code

    public String localUniqueCode;//记录本地 UniqueCode

    public int uniqueCodeState;//UniqueCode 是否解码

    public String uuid;//蓝牙产生的 UUID

    public int uuidState;//uuid 标志，0 不写入硬件，1 写入硬件

    /**
     * Each entry is followed by a newline char, so the dump spans many lines; String values are
     * wrapped in single quotes, and an unset String prints as 'null'.
     */
    @Override
    public String toString() {
        return "MainUiBean{" +
                "dynamicCode='" + dynamicCode + '\'' + '\n' +
                ", lrDoorUnlockRechargeTime=" + lrDoorUnlockRechargeTime + '\n' +
                ", lfDoorOpenFrontCoverTime=" + lfDoorOpenFrontCoverTime + '\n' +
                ", versionCode='" + versionCode + '\'' + '\n' +
                ", versionCodeName='" + versionCodeName + '\'' + '\n' +
                ", uniqueCode='" + uniqueCode + '\'' + '\n' +
                ", localUniqueCode='" + localUniqueCode + '\'' + '\n' +
                ", uuid='" + uuid + '\'' + '\n' +
                ", uuidState=" + uuidState + '\n' +
                ", phoneChargeState=" + phoneChargeState + '\n' +
                ", bigLampState=" + bigLampState + '\n' +
                ", quickWiperFlag=" + quickWiperFlag + '\n' +
                ", wiperState=" + wiperState + '\n' +
                ", carAccelerateFlag=" + carAccelerateFlag + '\n' +
                ", powerPercent=" + powerPercent + '\n' +
                ", rangePercent=" + rangePercent + '\n' +
                ", outTemp=" + outTemp + '\n' +
                ", gear=" + gear + '\n' +
                ", autoHold=" + autoHold + '\n' +
                ", accFlag=" + accFlag + '\n' +
                ", brakeState=" + brakeState + '\n' +
                ", readLampState=" + readLampState + '\n' +
                ", rearviewMirrorState=" + rearviewMirrorState + '\n' +
                ", preheatBatteryState=" + preheatBatteryState + '\n' +
                ", gloveBox=" + gloveBox + '\n' +
                ", standardSwitch=" + standardSwitch + '\n' +
                ", trackSwitch=" + trackSwitch + '\n' +
                ", plaidState=" + plaidState + '\n' +
                '}';
    }

}
