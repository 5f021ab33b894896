package com.velrevel.util;

/**
 * 通过 XMPP 回给远端的命令结果(转成 JSON 作为消息正文)。
 */
public class MessageBody {
    private String result;
    private String errInfo;
    private String commandResult;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrInfo() {
        return errInfo;
    }

    public void setErrInfo(String errInfo) {
        this.errInfo = errInfo;
    }

    public String getCommandResult() {
        return commandResult;
    }

    public void setCommandResult(String commandResult) {
        this.commandResult = commandResult;
    }
}
