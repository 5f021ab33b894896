package com.elvatro.been;

/**
 * The box state in a heartbeat (retInfo): whether the box takes remote input and its channel.
 */
public class DeviceStatus {

    private boolean acessInput;
    private String channelId;

    public boolean isAcessInput() {
        return acessInput;
    }

    public void setAcessInput(boolean acessInput) {
        this.acessInput = acessInput;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
