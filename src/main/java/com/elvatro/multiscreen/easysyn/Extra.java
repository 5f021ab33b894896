/*
 * Key/value string pair held in App's extra list, with Gson JSON names key and value.
 */
package com.elvatro.multiscreen.easysyn;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Extra {
    @Expose
    @SerializedName("key")
    public String key;
    @Expose
    @SerializedName("value")
    public String value;
}
