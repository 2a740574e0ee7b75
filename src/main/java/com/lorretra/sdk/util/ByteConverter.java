/*
 * Converts between bytes and their bit, hex, decimal, BCD-date and float forms, keeping no state.
 * The bit helpers use an eight-element 0/1 array or string with the top bit first. They parse back
 * with Integer.parseInt in radix 2, so bad digits or values above Integer.MAX_VALUE throw
 * NumberFormatException. The hex helpers write one nibble per digit, and bytesToDateString reads
 * BCD bytes through byteToHexString.
 */
package com.lorretra.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 进制转换工具类
 */
public class ByteConverter {

    /***
     * 4位或8位二进制字符串 转 byte，其他长度返回0
     * @param bits
     * @return
     */
    public static byte binaryStringToByte(String bits) {
        // Only lengths 4 and 8 are parsed; null or any other length returns 0, while a
        // right-length string holding a character other than 0 or 1 makes parseInt throw.
        byte result = 0;
        if (bits != null) {
            int len = bits.length();
            if (len == 4 || len == 8) {
                // An 8-bit string with a leading 1 is read as two's complement, e.g. "11111111"
                // gives 255 - 256 = -1; a 4-bit string such as "1010" stays positive, 10.
                if (len == 8 && bits.charAt(0) != '0') {
                    result = (byte) (Integer.parseInt(bits, 2) - 256);
                } else {
                    result = (byte) Integer.parseInt(bits, 2);
                }
            }
        }
        return result;
    }

    /****
     * byte to bits string
     *
     * @param b
     * @return
     */
    public static String byteToBinaryString(byte b) {
        byte[] array = byteToBits(b);
        StringBuilder sb = new StringBuilder();
        for (byte s : array) {
            sb.append(s);
        }
        return sb.toString();
    }

    /***
     * 二进制数组 转 二进制整型
     * @param data
     * @return
     */
    public static int bytesToBinaryInt(byte[] data) {
        StringBuilder sb = new StringBuilder();
        // Each element is appended in decimal, so elements must be 0 or 1, e.g. {1, 0, 1} gives 5;
        // any other value, an empty array or more than 31 significant bits makes parseInt throw.
        for (int i = 0; i < data.length; i++) {
            sb.append(data[i]);
        }
        return Integer.parseInt(sb.toString(), 2);
    }

    /***
     * 每个byte的二进制位依次拼接后 转 整型
     * @param data
     * @return
     */
    public static int bytesBitsToInt(byte[] data) {
        StringBuilder sb = new StringBuilder();
        // Every byte adds eight bits, so {0x01, 0x02} gives 256 + 2 = 258; four bytes fit only
        // when the first is below 0x80.
        for (int i = 0; i < data.length; i++) {
            sb.append(byteToBinaryString(data[i]));
        }
        return Integer.parseInt(sb.toString(), 2);
    }

    /***
     * 二进制 转 整型
     * @param data
     * @return
     */
    public static int binaryByteToInt(byte data) {
        // Returns the unsigned value 0 to 255, e.g. (byte) -1 gives 255.
        String hex = byteToBinaryString(data);
        return Integer.parseInt(hex.toString(), 2);
    }


    /***
     * byte to bits arr
     *
     * @param b
     * @return
     */
    public static byte[] byteToBits(byte b) {
        byte[] array = new byte[8];
        // Fills from index 7 down, taking the low bit before each shift; eight shifts read exactly
        // the original bits, so the sign extension of >> never reaches the result.
        for (int i = 7; i >= 0; i--) {
            array[i] = (byte) (b & 1);
            b = (byte) (b >> 1);
        }
        return array;
    }

    /***
     * bits to int
     * @param data
     * @return
     */
    public static int bitsToInt(byte[] data) {
        StringBuilder sb = new StringBuilder();
        // Starts at index 1, dropping the top bit, so the result is 0 to 127, e.g. the bits of
        // 0x85 give 5; the array needs at least eight elements.
        for (int j = 1; j < 8; j++) {
            sb.append(data[j]);
        }
        return Integer.parseInt(sb.toString(), 2);
    }

    /***
     * byte to hex string
     *
     * @param b
     * @return
     */
    public static String byteToHexString(byte b) {
        // The leading zero byte gives bytesToHex four digits; it strips one 0 and substring(1)
        // strips the other, so the result is always two lowercase digits, e.g. 0x05 gives "05".
        byte[] buffer = new byte[2];
        buffer[1] = b;
        return bytesToHex(buffer).substring(1);
    }

    /***
     * asc bytes to hex string
     *
     * @param bytes
     * @return
     */
    public static String bytesToSpacedHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF prints negative bytes as two digits, e.g. -1 as "FF"; every byte,
            // the last included, is followed by a space.
            String s = Integer.toHexString(bytes[i] & 0xFF);
            if (s.length() == 1) {
                s = "0" + s;
            }
            stringBuffer.append(s.toUpperCase(Locale.US) + " ");
        }
        return stringBuffer.toString();
    }

    /***
     * bytes to space separated decimal string
     *
     * @param data
     * @return
     */
    public static String bytesToDecimalString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Bytes print signed, e.g. 0xFF as -1.
            int i = (int) b;
            sb.append(i).append(" ");
        }
        return sb.toString();
    }

    /***
     * asc bytes to hex string
     *
     * @param src
     * @return
     */
    public static String bytesToHex(byte[] src) {
        StringBuffer stringBuffer = new StringBuffer(src.length * 2);
        String str = "";
        for (int i = 0; i < src.length; i++) {
            // Each nibble is appended as one hex digit. BCD bytes therefore give their digits,
            // e.g. 0x23 gives "23", and a nibble above 9 gives a single letter.
            stringBuffer.append(Character.forDigit((src[i] & 0xf0) >>> 4, 16));
            stringBuffer.append(Character.forDigit(src[i] & 0xf, 16));
        }
        str = stringBuffer.toString();
        // Only one leading zero digit is dropped, e.g. {0x05} gives "5" and {0x00, 0x12} gives
        // "012"; an empty array makes substring(0, 1) throw.
        if (str.substring(0, 1).equalsIgnoreCase("0")) {
            str = str.substring(1);
        }
        return str;
    }

    public static byte[] hexStringToBytes(String hexString) {
        // Empty input returns null; with an odd length the last character is ignored, e.g. "1aF"
        // gives {0x1a}; radix 16 accepts either case.
        if (hexString.length() < 1) {
            return null;
        }
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++) {
            int high = Integer.parseInt(
                    hexString.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(
                    hexString.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) ((high) * 16 + low);
        }
        return result;
    }

    /**
     * 奇数长度时在左侧或右侧补0，再按十六进制转字节
     * @param code
     * @param isLeft
     * @return
     */
    public static byte[] hexToBytesPadded(String code, boolean isLeft) {
        // Odd input is padded to even length, e.g. "abc" gives {0x0a, 0xbc} when isLeft and {0xab,
        // 0xc0} otherwise.
        if (code.length() % 2 != 0) {
            if (isLeft) {
                code = "0" + code;
            } else {
                code = code + "0";
            }
        }
        // After padding the length is 0 or at least 2, so this size stays only for an empty
        // string, giving an empty array.
        byte[] data = new byte[code.length()];
        if (code.length() >= 2) {
            data = new byte[code.length() / 2];
        }
        byte[] dataBytes = code.getBytes();
        for (int i = 0; i < code.length() / 2; i++) {
            // Characters are mapped by ASCII range: 48 to 57 as digits, 97 to 122 minus 87,
            // anything else minus 55 as an uppercase letter; none is rejected.
            data[i] = (byte) ((byte) ((dataBytes[i * 2] >= 48 && dataBytes[i * 2] <= 57) ? (dataBytes[i * 2] - 48) : ((dataBytes[i * 2] >= 97 && dataBytes[i * 2] <= 122) ? (dataBytes[i * 2] - 97 + 10) : (dataBytes[i * 2] - 65 + 10))) * 16 + ((dataBytes[i * 2 + 1] >= 48 && dataBytes[i * 2 + 1] <= 57) ? (dataBytes[i * 2 + 1] - 48) : ((dataBytes[i * 2 + 1] >= 97 && dataBytes[i * 2 + 1] <= 122) ? (dataBytes[i * 2 + 1] - 97 + 10) : (dataBytes[i * 2 + 1] - 65 + 10))));
        }
        return data;
    }

    /**
     * int 转换成字节
     *
     * @param value
     * @return
     */
    public static byte[] intToBytes(int value) {
        byte[] data = new byte[4];
        // Big-endian, e.g. 258 gives {0, 0, 1, 2}.
        data[0] = (byte) ((value >> 24) & 0xFF);
        data[1] = (byte) ((value >> 16) & 0xFF);
        data[2] = (byte) ((value >> 8) & 0xFF);
        data[3] = (byte) (value & 0xFF);
        return data;
    }

    /**
     * 浮点数直接按照4个字节转
     *
     * @param value
     * @return
     */
    public static byte[] floatToBytes(float value) {
        int intVal = Float.floatToIntBits(value);
        byte[] data = new byte[4];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (intVal >> ((data.length * 8) - 8 - (i * 8)));
        }
        byte[] descData = new byte[data.length];
        System.arraycopy(data, 0, descData, 0, data.length);
        // Reversing makes the result little-endian, e.g. 1.0f, bits 0x3F800000, gives {0x00, 0x00,
        // 0x80, 0x3F}.
        for (int i = 0; i < descData.length / 2; i++) {
            byte temp = descData[i];
            descData[i] = descData[descData.length - i - 1];
            descData[descData.length - i - 1] = temp;
        }
        return descData;
    }

    /**
     * 字节转浮点
     *
     * @param bb 字节数组
     * @param i  传入0...
     * @return
     */
    public static float bytesToFloat(byte[] bb, int i) {
        // Reads four bytes big-endian from index i, so i + 3 must lie inside the array; each mask
        // removes the shifted byte's sign extension.
        int resultInt = (bb[i + 0] << 24) & 0xFF000000
                | (bb[i + 1] << 16) & 0x00FF0000
                | (bb[i + 2] << 8) & 0x0000FF00
                | (bb[i + 3]) & 0x000000FF;
        return Float.intBitsToFloat(resultInt);
    }

    public static String bytesToDateString(byte[] data, int type) {
        int[] byteInt = new int[data.length];
        Calendar calendar = Calendar.getInstance();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        for (int i = 0; i < data.length; i++) {
            // Each byte is read as BCD by parsing its hex digits as decimal, e.g. 0x12 becomes 12,
            // not 18; a nibble above 9 makes parseInt throw.
            byteInt[i] = Integer.parseInt(byteToHexString(data[i]));
        }
        // Types 0, 1 and 4 add a two-digit year to 2000 and need 6, 5 and 3 bytes; types 2 and 3
        // use the current year and need 5 and 2. Months drop 1 for Calendar; any other type
        // formats the current time with the default pattern.
        switch (type) {
            case 0:
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                calendar.set(2000 + byteInt[0], byteInt[1] - 1, byteInt[2], byteInt[3], byteInt[4], byteInt[5]);
                break;
            case 1:
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                calendar.set(2000 + byteInt[0], byteInt[1] - 1, byteInt[2], byteInt[3], byteInt[4]);
                break;
            case 2:
                simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
                calendar.set(calendar.get(Calendar.YEAR), byteInt[0] - 1, byteInt[1], byteInt[2], byteInt[3], byteInt[4]);
                break;
            case 3:
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                calendar.set(calendar.get(Calendar.YEAR), byteInt[0] - 1, byteInt[1]);
                break;
            case 4:
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                calendar.set(2000 + byteInt[0], byteInt[1] - 1, byteInt[2]);
                break;
        }

        return simpleDateFormat.format(calendar.getTime());
    }

}
