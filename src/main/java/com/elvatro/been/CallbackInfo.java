package com.elvatro.been;

/**
 * A callback the box's TV-side app sends to the phone (as JSON, to the phone's TVServer or over
 * the easy-response channel): which method it reports on, the package, the status (for install: 0
 * downloading, with progress 100 done, 0 paused, -1 failed; 1 installing, with progress 0 done, -1
 * failed; for the other methods 0 is success).
 */
public class CallbackInfo {

    private String method;
    private String packageName;
    private int status;
    private double progress;
    private String data;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
