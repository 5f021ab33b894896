/*
 * Mutable holder pairing the rang and direction values, both kept as raw strings with no parsing
 * or checks; set through the constructor or the setters.
 */
package com.galtedex.easycontrol.syn.entity;

public class SlideEntity {

    private String rang; //滑动范围
    private String direction; //方向

    public SlideEntity(String rang, String direction) {
        this.rang = rang;
        this.direction = direction;
    }

    public String getRang() {
        return rang;
    }

    public void setRang(String rang) {
        this.rang = rang;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
