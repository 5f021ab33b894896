package com.velrevel.ffk.connectdevice.util;

/**
 * One result of the box diagnosis (DeviceCheckUtil): the step (action: 1 network, 2 ping,
 * 3 connect), its result (ret: 0 success, -1 failure, 1 unusable device code info) and, for the
 * network step, the SSIDs of box and phone (result, a Map with "stbsssid" and "phonessid").
 */
public class CheckAction {

    private final int action;
    private final int ret;
    private final Object result;

    public CheckAction(int action, int ret) {
        this(action, ret, null);
    }

    public CheckAction(int action, int ret, Object result) {
        this.action = action;
        this.ret = ret;
        this.result = result;
    }

    public int getAction() {
        return action;
    }

    public int getRet() {
        return ret;
    }

    public Object getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "CheckAction{action=" + action + ", ret=" + ret + ", result=" + result + "}";
    }
}
