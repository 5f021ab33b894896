/*
 * Gson model of an app message holding action, app type, data, alias, encrypt value, app URL and a
 * list of Extra pairs; @Expose marks each field for Gson's expose-only mode.
 */
package com.elvatro.multiscreen.easysyn;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class App {
    @Expose
    @SerializedName("action")
    public String action;
    @Expose
    @SerializedName("appType")
    public String appType;
    @Expose
    @SerializedName("setData")
    public String setData;
    @Expose
    @SerializedName("alias")
    public String alias;
    @Expose
    @SerializedName("encrypt")
    public String encrypt;
    @Expose
    @SerializedName("extra")
    public ArrayList<Extra> extra;
    @Expose
    @SerializedName("appUrl")
    public String appUrl;

}
