/*
 * Decodes a two-byte button message into a command value and a parameter value, then logs them.
 */
package com.ixvivik.txq.command.receive;

import com.ixvivik.txq.bean.PackageData;
import com.ixvivik.txq.command.BaseReceiveData;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.Logger;

/**
 * 按键消息
 */
public class ButtonMsgData0x20 extends BaseReceiveData {
    private int cmdValue;
    private int paramValue;

    @Override
    public void setDataType(PackageData packageData) {
        super.setDataType(packageData);
        String datas = packageData.getDatas();
        Logger.info(TAG, " datas :" + datas);
        //数据内容转换为字节数组
        byte[] bytes = HexUtils.hexToBytes(datas);
        // These bytes are not masked, so 0x80 to 0xFF come out negative; for example, 0xFE gives
        // -2. A payload of fewer than two bytes throws.
        cmdValue = bytes[0];
        paramValue = bytes[1];

        Logger.info(TAG, toString());
    }

    @Override
    public String toString() {
        return "ButtonMsgData0x20{" +
                "cmdValue=" + cmdValue +
                ", paramValue=" + paramValue +
                '}';
    }
}
