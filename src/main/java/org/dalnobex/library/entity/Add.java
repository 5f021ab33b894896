package org.dalnobex.library.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the IPFS "add" command: the file name, its hash and size.
 */
public class Add {
    @SerializedName("Name")
    private String name;
    @SerializedName("Hash")
    private String hash;
    @SerializedName("Size")
    private String size;

    public String getName() {
        return name;
    }

    public String getHash() {
        return hash;
    }
}
