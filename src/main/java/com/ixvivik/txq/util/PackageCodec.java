/*
 * Frames and unframes packets laid out as head 0x2E, one type byte, one length byte, the data, and
 * one checksum byte. The checksum is the low byte of type + length + every data byte, inverted
 * with XOR 0xFF; the head is not included. buildPacket produces this layout. parsePacket checks it
 * step by step and returns a PackageEntity whose code is 0 on success or 1 to 6 for the first
 * failed check, with the fields stored as upper-case hex in a PackageData.
 */
package com.ixvivik.txq.util;

import com.ixvivik.txq.bean.PackageData;
import com.ixvivik.txq.bean.PackageEntity;

import java.util.Arrays;

public class PackageCodec {

    /**
     * 编码数据包
     */
    public static byte[] buildPacket(String dataType, byte[] datas) {
        // Only the first byte of dataType's hex is sent, for example "01".
        byte[] headCodeBytes = HexUtils.hexToBytes("2e");
        byte[] dataTypeBytes = HexUtils.hexToBytes(dataType);
        // The length field keeps only the low 8 bits of datas.length, so it matches exactly only
        // for data of up to 255 bytes.
        byte len = (byte) datas.length;
        byte[] lengthBytes = new byte[]{len};

        int checkSumI = 0;
        //包头、数据类型、长度、校验和各1字节
        byte[] sum = new byte[datas.length + 4];

        sum[0] = headCodeBytes[0];
        sum[1] = dataTypeBytes[0];
        sum[2] = lengthBytes[0];

        //补齐数据类型字节数组
        System.arraycopy(datas, 0, sum, 3, datas.length);

        //校验和（不含包头）
        checkSumI += dataTypeBytes[0];
        // Type and length are added as signed bytes while data bytes are masked; after the final &
        // 0xff the sign makes no difference modulo 256.
        checkSumI += lengthBytes[0];

        for (int j = 0; j < datas.length; j++) {
            checkSumI += datas[j] & 0xff;
        }

        System.out.println("checkSumI :" + checkSumI);
        // Example: type 01 with data 10 20 sums to 0x01+0x02+0x10+0x20 = 0x33, which inverts to
        // 0xCC, giving the packet 2E 01 02 10 20 CC.
        checkSumI = ((checkSumI & 0xff) ^ 0xff);

        System.out.println("checkSumIResult :" + checkSumI);

        sum[sum.length - 1] = (byte) checkSumI;
        return sum;
    }

    /**
     * 解析数据包
     */
    public static PackageEntity parsePacket(byte[] packageBytes) {
        PackageEntity result = new PackageEntity();
        if (packageBytes == null) {
            System.out.println("packageBytes == null");
            result.setCode(1);
            result.setMsg("packageBytes == null");
            return result;
        } else {
            System.out.println("packageBytes " + HexUtils.bytesToHex(packageBytes));
        }

        if (packageBytes.length == 0) {
            System.out.println("length = 0");
            result.setCode(2);
            result.setMsg("length = 0");
            return result;
        }

        //包头 1字节
        String headCodeHex = HexUtils.bytesToHex(Arrays.copyOfRange(packageBytes, 0, 1));
        if (!headCodeHex.equals("2E")){
            System.out.println("headCodeHex != 2E");
            result.setCode(3);
            result.setMsg("headCodeHex != 2E");
            return result;
        }

        //数据类型 1字节
        byte[] dataTypeBytes = Arrays.copyOfRange(packageBytes, 1, 2);
        String dataTypeHex = HexUtils.bytesToHex(dataTypeBytes);
        if (dataTypeHex.equals("")) {
            System.out.println("dataTypeHex == null");
            result.setCode(4);
            result.setMsg("dataTypeHex == null");
            return result;
        }

        //长度 1字节
        byte[] length = Arrays.copyOfRange(packageBytes, 2, 3);
        byte lengthI = ByteUtils.readFirstByte(length);
        //数据域 lengthI字节
        byte[] datas = Arrays.copyOfRange(packageBytes, 3, packageBytes.length - 1);
        if ((lengthI & 0xff) != datas.length) {
            System.out.println("lengthI != datas.length");

            result.setCode(5);
            result.setMsg("lengthI != datas.length");
            return result;
        }
        //校验和 1字节
        byte[] checkSum = Arrays.copyOfRange(packageBytes, packageBytes.length - 1, packageBytes.length);

        //校验和
        int checkSumI = 0;
        checkSumI += dataTypeBytes[0];
        checkSumI += length[0];

        for (int j = 0; j < datas.length; j++) {
            checkSumI += datas[j] & 0xff;
        }

        checkSumI = checkSumI & 0xff;
        System.out.println("checkSumI :" + checkSumI);

        // Recomputes the checksum as buildPacket does and compares it, as a signed byte, with the
        // received last byte, which readFirstByte returns unchanged.
        byte checkSumIResult = (byte) (checkSumI ^ 0xff);
        System.out.println("checkSumIResult :" + checkSumIResult);

        byte checkSumIPk = ByteUtils.readFirstByte(checkSum);
        System.out.println("checkSumIPk :" + checkSumIPk);

        if (checkSumIResult != checkSumIPk) {
            System.out.println("checkSum error");
            System.out.println("checkSumIResult :" + checkSumIResult);
            System.out.println("checkSumIPk :" + checkSumIPk);
            System.out.println("checkSumIResult hex :" + HexUtils.bytesToHex(new byte[]{checkSumIPk}));

            result.setCode(6);
            result.setMsg("checkSum error");
            return result;
        }

        PackageData packageData = new PackageData();
        packageData.setHeadCode(headCodeHex);
        packageData.setDataType(dataTypeHex);
        // For the example packet, these fields hold "02", "1020" and "CC".
        packageData.setLength(HexUtils.bytesToHex(length));
        packageData.setDatas(HexUtils.bytesToHex(datas));
        packageData.setCheckSum(HexUtils.bytesToHex(checkSum));

        result.setData(packageData);
        result.setCode(0);//成功
        return result;
    }
}
