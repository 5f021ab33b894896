package com.belnelia.statistics.business;

/**
 * clientError 事件的内容：异常信息和调用栈。
 */
public class ClientErrorContent {
    private String summary;
    private String detail;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
