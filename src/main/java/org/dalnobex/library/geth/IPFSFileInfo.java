package org.dalnobex.library.geth;

/**
 * One shared file as stored (Gson JSON) in the IPFSData contract: name, IPFS hash, gateway URL
 * and upload time in milliseconds.
 */
public class IPFSFileInfo {
    private String name;
    private String hash;
    private String fileUrl;
    private long date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
