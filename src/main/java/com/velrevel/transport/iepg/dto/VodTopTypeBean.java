/*
 * Describes one category entry (name, type, rank, display style, poster, line color and hint text)
 * together with its items and with child entries of the same class, so entries can nest into a
 * tree. No constructor is declared, so every field starts null or 0 until set.
 */
package com.velrevel.transport.iepg.dto;

import java.io.Serializable;
import java.util.List;

public class VodTopTypeBean implements Serializable {

    private String name;
    private String type;
    /**
     * Stored as text, so any numeric comparison needs the caller to parse it first.
     */
    private String rank;// 排名

    private int showType;
    private List<VodTypeItemBean> itemList;
    /**
     * Child entries of this same class, so a tree of any depth can be built. Nothing here limits
     * the depth or prevents an entry from appearing inside itself.
     */
    private List<VodTopTypeBean> typeList;
    /**
     * Plain int with no range check. It starts at 0 until setBoxofficeType is called.
     */
    private int boxofficeType;

    private String posterUrl;

    private String lineColor;
    
    private String remark;//提示语

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public List<VodTypeItemBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<VodTypeItemBean> itemList) {
        this.itemList = itemList;
    }

    public List<VodTopTypeBean> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<VodTopTypeBean> typeList) {
        this.typeList = typeList;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getLineColor() {
        return lineColor;
    }

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getBoxofficeType() {
        return boxofficeType;
    }

    public void setBoxofficeType(int boxofficeType) {
        this.boxofficeType = boxofficeType;
    }

}
