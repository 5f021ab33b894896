package com.elvatro.been;

/**
 * A box found by SSDP: its name, address, the port of its SDK and the description location.
 */
public class DeviceInfo {

    private String name;
    private String ip;
    private int port;
    private String location;
    private String server;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" + name + " " + ip + ":" + port + "}";
    }
}
