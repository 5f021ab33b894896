/*
 * Outgoing key-event packet with id 10500, sent as two ints (key code, then operation ordinal), 8
 * bytes in all; decoding is not supported and returns false.
 */
package com.elvatro.stbadapte.sk.alibridge.model;

import java.nio.ByteBuffer;

public class AliKeyEventPacket extends BasePacket {

    /**
     * The ordinals 0, 1 and 2 are sent, so declaration order is the wire encoding.
     */
    public enum KeyCmdOp {
        keyClick, keyDown, keyUp
    };

    private KeyCmdOp mOp;
    private int mKeyCode;

    public AliKeyEventPacket() {
        super(10500);
    }

    public final void setKeyCode(int keyCode) {
        mKeyCode = keyCode;
    }

    public final void setKeyCmdOp(KeyCmdOp op) {
        mOp = op;
    }

    @Override
    public boolean param_decode(ByteBuffer buf) {
        return false;
    }

    @Override
    public void param_encode(ByteBuffer buf) {
        buf.putInt(mKeyCode);
        // setKeyCmdOp must be called before encoding, since the op's ordinal is read here.
        buf.putInt(mOp.ordinal());
    }

    @Override
    public int param_length() {
        return 8;
    }

    @Override
    public void param_preEncode() {

    }

    @Override
    public String param_toString() {
        return "KeyCode : " + mKeyCode + " ; mOp = " + mOp;
    }

}
