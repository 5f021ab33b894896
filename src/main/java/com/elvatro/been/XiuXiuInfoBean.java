package com.elvatro.been;

/**
 * One entry of the red packet news list: who (name, head picture), what (type 1 = drew a red
 * packet, 2 = took cash; money in hundredths), when, and the text shown.
 */
public class XiuXiuInfoBean {

    private int type;
    private int money;
    private String name;
    private String headPicUrl;
    private String time;
    private String des;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
