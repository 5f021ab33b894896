/*
 * Encodes and decodes the "yahaaction" message body as key=value pairs joined by ampersands. A
 * request carries only command. A response carries this command's own action and command fields,
 * but only when an entity is attached. Decoding reads command and action into the fields and
 * builds a YahaActionEntity only for the yahateardown and yahaenter commands. getCurrentMsgDataLen
 * measures the body by encoding it again.
 */
package com.galtedex.easycontrol.yahaaction;

import com.galtedex.easybus.message.AbstractEasybusCommand;
import com.galtedex.easybus.util.EasyMsgDataParser;
import com.galtedex.easycontrol.yahaaction.entity.YahaActionEntity;
import com.belnelia.util.ILog;

import java.util.Map;

public class YahaActionCommand extends AbstractEasybusCommand {

    private String action = "";
    private String command = "";
    private String result = "";
    private boolean isResponse = false;
    private YahaActionEntity yahaActionEntity = null;

    public YahaActionCommand() {
    }

    /**
     * action is not set here and stays empty. A response built this way with command yahaenter
     * therefore encodes to action=&command=yahaenter until setAction is called.
     */
    public YahaActionCommand(String command, YahaActionEntity entity, boolean isResponse) {
        this.command = command;
        this.yahaActionEntity = entity;
        this.isResponse = isResponse;
    }

    public YahaActionCommand(String command, boolean isResponse) {
        this.command = command;
        this.isResponse = isResponse;
    }

    public boolean isResponse() {
        return isResponse;
    }

    public void setResponse(boolean isResponse) {
        this.isResponse = isResponse;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String state) {
        this.command = state;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public YahaActionEntity getEntity() {
        return yahaActionEntity;
    }

    public void setEntity(YahaActionEntity yahaActionEntity) {
        this.yahaActionEntity = yahaActionEntity;
    }

    @Override
    public byte[] dataToBytes() throws Exception {
        StringBuilder stateMsgData = encodeStateMsgData(isResponse);
        return stateMsgData.toString().getBytes();
    }

    @Override
    public void dataFromBytes(byte[] bytes) throws Exception {
        if (bytes != null) {
            String msgData = new String(bytes); // 字节转换为字符串
            Map<String, String> msgDataMap = EasyMsgDataParser
                    .parserMsgDataByTokenizer(msgData);

            // A key absent from the message gives null, which later encodes as the text null, for
            // example command=null.
            command = msgDataMap.get("command");
            action = msgDataMap.get("action");

            // Other commands leave the previously held entity in place.
            if ("yahateardown".equals(command) || "yahaenter".equals(command)) {
                yahaActionEntity = decodeStateEntity(msgDataMap);
            }
        }
    }

    private YahaActionEntity decodeStateEntity(Map<String, String> msgDataMap) {
        YahaActionEntity entity = null;
        if (msgDataMap != null && msgDataMap.size() != 0) {
            entity = new YahaActionEntity();
            // The entity's action comes from the yahaaction key, not from the action key read
            // above.
            entity.setAction(msgDataMap.get("yahaaction"));
            entity.setCommand(msgDataMap.get("command"));
        }
        return entity;
    }

    @Override
    public String getCurrentMsgType() {
        return "yahaaction";
    }

    @Override
    public int getCurrentMsgDataLen() {
        int len = 0;
        try {
            // If encoding throws, the stack trace is printed and the length is reported as 0.
            len = dataToBytes().length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return len;
    }

    private StringBuilder encodeStateMsgData(boolean isResponse) {
        StringBuilder msgData = new StringBuilder();
        if (isResponse == true) {
            // Without an entity, a response body is empty and dataToBytes returns zero bytes. The
            // entity only gates the output; none of its own values are written.
            if (yahaActionEntity != null) {
                msgData.append("action" + "=" + getAction());
                msgData.append("&");
                msgData.append("command" + "=" + getCommand());
            } else {
                ILog.e("YahaActionEntity is null");
            }
        } else {
            msgData.append("command" + "=" + getCommand());
        }
        return msgData;
    }
}
