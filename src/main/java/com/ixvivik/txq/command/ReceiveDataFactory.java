/*
 * Chooses the decoder object for an incoming packet from its two-character type string. The switch
 * creates a fresh instance, then setDataType records the type and, in each subclass, parses the
 * payload, so the returned object is already filled in. Unknown types return null, so callers must
 * test the result before use.
 */
package com.ixvivik.txq.command;

import com.ixvivik.txq.bean.PackageData;
import com.ixvivik.txq.command.receive.BarMsgData0x01;
import com.ixvivik.txq.command.receive.ButtonBatteryData0x11;
import com.ixvivik.txq.command.receive.ButtonMsgData0x20;
import com.ixvivik.txq.command.receive.ButtonSettingData0x10;
import com.ixvivik.txq.command.receive.CarFunctionMsgData0x41;
import com.ixvivik.txq.command.receive.CarMsgData0x03;
import com.ixvivik.txq.command.receive.CarMsgData0x04;
import com.ixvivik.txq.command.receive.DynamicCodeData0x22;
import com.ixvivik.txq.command.receive.TimeData0x05;
import com.ixvivik.txq.command.receive.UniqueCodeData0x40;
import com.ixvivik.txq.command.receive.VersionMsgData0x30;
import com.ixvivik.txq.command.send.ControlCmdData0x82;
import com.ixvivik.txq.command.upgrade.UpgradeReData0x77;

public class ReceiveDataFactory {

    public static BaseReceiveData createReceiveData(PackageData packageData){
        BaseReceiveData receiveData;

        // A string switch compares with equals. A null type from getDataType would throw
        // NullPointerException, and a type such as "1" without its leading zero matches no case.
        switch (packageData.getDataType()) {
            // 应答设置
            case "10":
                receiveData = new ButtonSettingData0x10();
                break;
            // 传回
            case "20":
                receiveData = new ButtonMsgData0x20();
                break;
            // 请求车身信号
            case "03":
                receiveData = new CarMsgData0x03();
                break;
            // 车身信号
            case "04":
                receiveData = new CarMsgData0x04();
                 break;
            // 传回车身车门雷达信号
            case "01":
                receiveData = new BarMsgData0x01();
                break;
            // 车门落锁充电时长、开前盖时长、自动驻车、自动跟车
            case "41":
                receiveData = new CarFunctionMsgData0x41();
                break;
            // 按键电量
            case "11":
                receiveData = new ButtonBatteryData0x11();
                break;
            // 返回固件版本信息
            case "30":
                receiveData = new VersionMsgData0x30();
                break;
            // 返回的唯一识别码
            case "40":
                receiveData = new UniqueCodeData0x40();
                break;
            // 动态识别码
            case "22":
                receiveData = new DynamicCodeData0x22();
                break;
            // 升级回复
            case "77":
                receiveData = new UpgradeReData0x77();
                break;
            // 控制
            case "82":
                // Type 82 reuses the outgoing control command class to decode its reply.
                receiveData = new ControlCmdData0x82();
                break;
            // 时间
            case "05":
                receiveData = new TimeData0x05();
                break;
            default:
                receiveData = null;
                break;
        }
        // Parsing happens inside this call, so an exception from a subclass parser, such as one
        // caused by a too-short payload, propagates out of createReceiveData rather than becoming
        // null.
        if(receiveData != null){
            receiveData.setDataType(packageData);
        }
        return receiveData;
    }
}
