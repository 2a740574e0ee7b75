package com.lorretra.sdk.parser;

import java.util.Arrays;

/**
 * 数据包构建器
 */
public class PacketBuilder {

    private static byte[] buffer = new byte[19];
    private static byte checksum;

    /**
     * 数据包打包
     *
     * @param messageId 业务标志Id
     * @param order     命令标志
     * @param data      源数据
     * @return 一个20字节数据包
     */
    public static byte[] buildPacket(byte messageId, byte order, byte[] data) {
        // computeChecksum must run before the copy, because it is what fills buffer with
        // messageId, order and data.
        byte[] single = new byte[20];
        single[single.length - 1] = computeChecksum(messageId, order, data);
        System.arraycopy(buffer, 0, single, 0, buffer.length);
        return single;
    }

    /**
     * 计算校验
     *
     * @param messageId 业务标志Id
     * @param order     命令标志
     * @param data      源数据
     */
    private static byte computeChecksum(byte messageId, byte order, byte[] data) {
        Arrays.fill(buffer, (byte) 0);
        buffer[0] = messageId;
        buffer[1] = order;
        // data may hold at most 17 bytes (19 minus the two header bytes); more throws
        // IndexOutOfBoundsException.
        System.arraycopy(data, 0, buffer, 2, data.length);
        int sum = 0;
        for (byte b : buffer) {
            sum += b;
        }
        // The two's complement of the byte sum, so all 20 bytes add up to 0 mod 256. For example,
        // a sum of 0x35 gives 0xCB, and 0x35 + 0xCB = 0x100.
        checksum = (byte) (((~sum) + 1) & 0xFF);
        return checksum;
    }
}
