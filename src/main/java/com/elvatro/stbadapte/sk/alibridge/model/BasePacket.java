package com.elvatro.stbadapte.sk.alibridge.model;

import java.nio.ByteBuffer;

/**
 *********************************************************************
 * Title: IDCServer Packet Base
 * 
 *        IDC Server Packet Format is:
 * 
 *        |- MAGIC(4.Bytes) -|- KEY(4.Bytes) -|- ID(4.Bytes) -|- Length(4.Bytes)
 *        -|- Body Payload -|
 * 
 *        1. MAGIC is a Fixed Number: 130311. 2. KEY is a dynamic number
 *        identify which client send packet to server, the invalid value is
 *        -130324 3. ID is packet id. shows what is the packet should do
 *        4. Length is packet header and body total length in one packet
 *        5*. Body Payload is varied by packet ID
 * 
 */
public abstract class BasePacket {
    /**
     * Default Magic Number for IDC Server
     */
    public static final int IDC_PACKET_MAGIC_NUMBER = 130311;

    /**
     * Invalid KEY for un-assign situation
     */
    public static final int IDC_PACKET_UNASSIGNED_KEY = -130324;

    /**
     * Packet Header Length: IDC_PACKET_MAGIC_NUMBER (4Bytes) + mKey (4Bytes) +
     * mPacketID (4Bytes) + Packet total length (4Bytes)
     */
    public static final int IDC_PACKET_HEADER_LENGTH = 16;

    /**
     * Each Packet should has a unique ID.
     */
    public int mPacketID = 9999;

    /**
     * Key field means that Idcard server use this field to identify client in
     * the system.
     */
    public int mKey = IDC_PACKET_UNASSIGNED_KEY;

    /**
     * Set Packet ID to Class
     * 
     * @param ID
     *            - Packet ID
     */
    final public void setPacketID(int ID) {
        this.mPacketID = ID;
    }

    /**
     * Get Packet ID
     * 
     * @return Packet ID
     */
    final public int getPacketID() {
        return mPacketID;
    }

    /**
     * Get KEY field for the Packet
     * 
     * @return KEY field value for the Packet
     */
    final public int getKey() {
        return mKey;
    }

    /**
     * Set KEY field for the Packet
     * 
     * @param key
     *            The KEY field you want to set
     */
    final public void setKey(int key) {
        this.mKey = key;
    }
    
    /**
     * Leaves mPacketID at 9999 until setPacketID is called.
     */
    BasePacket() {
		super();
	}

	BasePacket(int id) {
        mPacketID = id;
    }

    /**
     * Explain the memory into the Packet object
     * 
     * @param buf
     *            Input memory block
     * 
     * @return Explain successfully or not
     */
    final public boolean decode(ByteBuffer buf) {
        // buf must start at position 0, since offset is applied as an absolute position. Each
        // block overwrites mKey and mPacketID, so after a failed decode they hold the last header
        // read.
        boolean decoded = false;
        int offset = 0;
        int totalBufferSize = buf.remaining();
        // stop at the first block that does not start with the magic number
        while (offset < totalBufferSize
                && buf.remaining() >= IDC_PACKET_HEADER_LENGTH
                && buf.getInt() == IDC_PACKET_MAGIC_NUMBER) {
            mKey = buf.getInt(); // KEY
            mPacketID = buf.getInt(); // PackID
            int parsedLen = buf.getInt(); // PacketLen
            // a block must hold at least its header and fit in what is left
            if (parsedLen < IDC_PACKET_HEADER_LENGTH
                    || parsedLen > totalBufferSize - offset) {
                break;
            }
            // The position is reset to the block end whatever param_decode consumed. Example:
            // blocks of 40 and 24 bytes. The first fails, reading resumes at 40, and the second is
            // tried there.
            offset += parsedLen;

            // The first block that decodes wins. Later blocks stay unread, with the position at
            // the next block.
            if (param_decode(buf)) {
                buf.position(offset);
                decoded = true;
                break;
            }
            buf.position(offset);
        }
        return decoded;
    }

    /**
     * Encode a Packet object into Memory block
     * 
     * @return Converted Memory block
     */
    final public ByteBuffer encode() {
        // Must come first, because length() reads what param_preEncode builds.
        param_preEncode();
        int packetLen = length();
        // Sized exactly, so param_encode writing more than param_length reports overflows the
        // buffer. The buffer is returned unflipped, with its position after the last byte written.
        ByteBuffer buf = ByteBuffer.allocate(packetLen);
        buf.putInt(IDC_PACKET_MAGIC_NUMBER);
        buf.putInt(mKey); // KEY
        buf.putInt(mPacketID); // PackID
        // Includes the 16-byte header: a 20-byte body gives 36.
        buf.putInt(packetLen); // PacketLen
        param_encode(buf);
        return buf;
    }

    /**
     * Get Packet Length
     * 
     * @return length - the target packet length
     */
    final public int length() {
        return IDC_PACKET_HEADER_LENGTH + param_length();
    }

    /**
     * Explain the Memory into the Packet according to Packet data Format
     * 
     * @param buf
     *            Input memory block
     * 
     * @return Explain successfully or not
     */
    public abstract boolean param_decode(ByteBuffer buf);

    /**
     * Encode Packet into the Memory according to Packet data Format
     * 
     * @param buf
     *            Target loading memory block
     * 
     * @throws BufferOverflowException
     */
    public abstract void param_encode(ByteBuffer buf);

    /**
     * Get data length of this packet
     * 
     * @return Packet Length
     */
    public abstract int param_length();

    /**
     * This method will be executed before param_encode and before the
     * packet length is calculated.
     */
    public abstract void param_preEncode();

    /**
     * get param detail string
     * 
     * @return String of param
     */
    public abstract String param_toString();

    /**
     * Get object detail information string
     */
    @Override
    final public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(getClass().getSimpleName());
        sb.append(" (id=").append(mPacketID);
        sb.append(", key=").append(mKey);
        sb.append(") ");
        sb.append(param_toString());
        sb.append("]");
        return sb.toString();
    }
}
