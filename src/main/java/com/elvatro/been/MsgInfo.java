package com.elvatro.been;

/**
 * A reply of the box's HTTP API: status ("true"/"false"), the package the reply is about, the
 * install progress and, for some actions, a payload in retInfo.
 */
public class MsgInfo<T> {

    private String status;
    private String packageName;
    private String progress;
    private String msg;
    private T retInfo;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getRetInfo() {
        return retInfo;
    }

    public void setRetInfo(T retInfo) {
        this.retInfo = retInfo;
    }
}
