package com.velrevel.ffk.remotecontrol.adapter;

/**
 * A remote (TV brand/model) the user can pick to add.
 */
public class RemoteInfo {

    private String name;

    public RemoteInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
