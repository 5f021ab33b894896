/*
 * Builds a binary packet from a fixed 20-byte header and a body, with the fields in the order the
 * class comment lays out. The constructor records the type, reserved word, body and helloId, and
 * sets the size to the body length. encode writes the magic number, size, type and reserved word
 * as big-endian ints, then computes the checksum and writes it ahead of the body.
 */
package com.elvatro.stbadapte.sk.alikeypad.model;

import java.nio.ByteBuffer;

/**
 * ===============================表头================================
 * 1-4  魔数  287475865, 4字节
 * 5-8  数据长度，以字节为单位, int为4个字节
 * 9-12 报文类型
 * 13-16 保留字节
 * 17-20 校验和
 * ==============================报文数据===============================
 * 21-20+n 数据
 */
public class IbPacket {

    private static final int IB_PACKET_MAGIC_NUMBER = 287475865;

    private static final int IB_PACKET_HEADER_LENGTH = 20;

    private Header mHeader;

    private byte[] mBody = new byte[0];

    private int mHelloId;

    public IbPacket(int type, int reserve, int helloId, byte[] body) {
        this.mHeader = new Header();
        this.mHeader.size = body.length;
        this.mHeader.checkSum = 0;
        this.mHeader.reserve = reserve;
        this.mHeader.type = type;
        this.mBody = body;

        this.mHelloId = helloId;
    }

    public ByteBuffer encode() {
        // fill header
        ByteBuffer packet = ByteBuffer.allocate(getHeaderLength() + mBody.length);
        packet.putInt(getMaginNumber());
        packet.putInt(this.mHeader.size);
        packet.putInt(this.mHeader.type);
        packet.putInt(this.mHeader.reserve);
        // Checksum is (size + reserve) XOR helloId with int wraparound; size 8, reserve 0 and
        // helloId 5 give 8 ^ 5 = 13.
        mHeader.checkSum = ((this.mHeader.size + this.mHeader.reserve) ^ this.mHelloId);
        packet.putInt(mHeader.checkSum);
        packet.put(this.mBody);
        // The buffer's position is left at its end, so a caller must flip it before reading it or
        // writing it to a channel.
        return packet;
    }

    public byte[] getBody(){
        return this.mBody;
    }

    public int getBodyLength() {
        return this.mHeader.size;
    }

    public int getHeaderLength() {
        return IB_PACKET_HEADER_LENGTH;
    }

    public int getMaginNumber() {
        return IB_PACKET_MAGIC_NUMBER;
    }

    public int getType(){
        return this.mHeader.type;
    }

    private class Header {

        int size;

        int type;

        int reserve;

        int checkSum;

    }
}
