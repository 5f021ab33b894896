package com.velrevel.util.remote;

import java.io.Serializable;

/**
 * 红外遥控器信息(remote_device_list 表的一行)。
 */
public class RemoteDevice implements Serializable {
    private int id;
    /** 遥控器名称 */
    private String name;
    /** 生产厂商 */
    private String manufacturer;
    /** 遥控器类型 */
    private int type;
    /** 是否是选中的遥控器 */
    private boolean isChoose;
    /** 备用数据 */
    private String data1;

    public RemoteDevice() {
    }

    public RemoteDevice(int type, String data1, boolean isChoose, String manufacturer, String name) {
        this.type = type;
        this.name = name;
        this.isChoose = isChoose;
        this.manufacturer = manufacturer;
        this.data1 = data1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }
}
