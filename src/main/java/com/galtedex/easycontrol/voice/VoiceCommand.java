/*
 * Builds and parses the "easyvoice" message body as key=value pairs joined by ampersands, for two
 * actions, openmic and closemic. dataToBytes picks an encoder by action and the isResponse flag: a
 * request carries only the action, and a response adds fields read from the matching entity.
 * dataFromBytes splits the text through EasyMsgDataParser and fills the matching entity and the
 * result field. getCurrentMsgDataLen runs the encoder again, so the reported length matches what
 * dataToBytes produces for the current fields.
 */
package com.galtedex.easycontrol.voice;

import com.galtedex.easybus.message.AbstractEasybusCommand;
import com.galtedex.easybus.util.EasyMsgDataParser;
import com.galtedex.easycontrol.voice.entity.VoiceStartEntity;
import com.galtedex.easycontrol.voice.entity.VoiceStopEntity;
import com.belnelia.util.ILog;

import java.util.Map;

/**
 * @功能：语音命令实体类 <br>
 */
public class VoiceCommand extends AbstractEasybusCommand {
    private String action = ""; //按键包括: "openmic": 打开声音
    // "closemic":关闭声音
    private String result = "";
    /**
     * Chooses between the short request form and the longer response form. dataFromBytes never
     * changes it, so a parsed command keeps the value it was constructed with.
     */
    private boolean isResponse = false;
    private VoiceStartEntity voiceStartEntity = null;
    private VoiceStopEntity voiceStopEntity = null;

    public VoiceCommand() {
    }

    public VoiceCommand(String action, VoiceStartEntity voicestartEntity, boolean isResponse) {
        this.action = action;
        this.voiceStartEntity = voicestartEntity;
        this.isResponse = isResponse;
    }

    public VoiceCommand(String action, VoiceStopEntity voicestopEntity, boolean isResponse) {
        this.action = action;
        this.voiceStopEntity = voicestopEntity;
        this.isResponse = isResponse;
    }

    public VoiceCommand(String action, boolean isResponse) {
        this.action = action;
        this.isResponse = isResponse;
    }

    @Override
    public byte[] dataToBytes() throws Exception {
        StringBuilder msgData = new StringBuilder();

        // Any other action, including the empty default, appends nothing and yields an empty byte
        // array.
        if ("openmic".equals(action)) {
            msgData.append(encodeOpenVoiceMsgData(voiceStartEntity, isResponse));
        } else if ("closemic".equals(action)) {
            msgData.append(encodeCloseVoiceMsgData(voiceStopEntity, isResponse));
        }
        // This and the decoding in dataFromBytes both use the platform default charset, so both
        // ends need the same one for non-ASCII values.
        return msgData.toString().getBytes();
    }

    private StringBuilder encodeOpenVoiceMsgData(VoiceStartEntity voicestartEntity, boolean isResponse) {
        StringBuilder msgData = new StringBuilder();
        // A response needs a non-null voiceStartEntity. An openmic request encodes to
        // action=openmic, which is 14 bytes.
        if (isResponse == true) {
            msgData.append("action" + "=" + getAction());
            msgData.append("&");
            msgData.append("sendtype" + "=" + voicestartEntity.getSendType());
            msgData.append("&");
            msgData.append("port" + "=" + voicestartEntity.getPort());
            msgData.append("&");
            // The response takes result from the entity, not from this command's result field,
            // which decoding fills.
            msgData.append("result" + "=" + voicestartEntity.getResult());
        } else {
            msgData.append("action" + "=" + getAction());
        }
        return msgData;
    }

    private StringBuilder encodeCloseVoiceMsgData(VoiceStopEntity voicestopEntity, boolean isResponse) {
        StringBuilder msgData = new StringBuilder();
        // This uses the same request and response split as the open encoder. A closemic request is
        // action=closemic, 15 bytes, and a response needs a non-null voiceStopEntity.
        if (isResponse == true) {
            msgData.append("action" + "=" + getAction());
            msgData.append("&");
            msgData.append("result" + "=" + voicestopEntity.getResult());
        } else {
            msgData.append("action" + "=" + getAction());
        }
        return msgData;
    }

    @Override
    public void dataFromBytes(byte[] bytes) throws Exception {
        if (bytes != null) {
            String msgData = new String(bytes);
            Map<String, String> msgDataMap = EasyMsgDataParser.parserMsgDataByTokenizer(msgData);
            // Unknown or absent actions are only logged, and both entity fields keep their
            // previous values.
            action = msgDataMap.get("action");
            if ("openmic".equals(action)) {
                voiceStartEntity = decodeStartVoiceEntity(msgDataMap);
            } else if ("closemic".equals(action)) {
                voiceStopEntity = decodeStopVoiceEntity(msgDataMap);
            } else {
                ILog.e("action " + action);
            }
        }
    }

    private VoiceStartEntity decodeStartVoiceEntity(Map<String, String> msgDataMap) {
        VoiceStartEntity entity = null;
        if (msgDataMap != null && msgDataMap.size() != 0) {
            entity = new VoiceStartEntity();
            // duration must be present and numeric. Otherwise parseInt throws
            // NumberFormatException, which dataFromBytes passes on. The result string is stored on
            // the command, not on the entity.
            entity.setDuration(Integer.parseInt(msgDataMap.get("duration")));
            setResult(msgDataMap.get("result"));
        }
        return entity;
    }

    private VoiceStopEntity decodeStopVoiceEntity(Map<String, String> msgDataMap) {
        VoiceStopEntity entity = null;
        if (msgDataMap != null && msgDataMap.size() != 0) {
            // The stop entity is created empty. Only result is read, and it is stored on the
            // command.
            entity = new VoiceStopEntity();
            setResult(msgDataMap.get("result"));
        }
        return entity;
    }

    @Override
    public String getCurrentMsgType() {
        return "easyvoice";
    }

    @Override
    public int getCurrentMsgDataLen() {
        int len = 0;
        try {
            // Any exception while encoding, such as a response with a null entity, is printed and
            // reported as length 0.
            len = dataToBytes().length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return len;
    }

    public VoiceStartEntity getVoiceStartEntity() {
        return voiceStartEntity;
    }

    public void setvoiceStartEntity(VoiceStartEntity object) {
        this.voiceStartEntity = object;
    }

    public VoiceStopEntity getVoiceStopEntity() {
        return voiceStopEntity;
    }

    public void setvoiceStopEntity(VoiceStopEntity object) {
        this.voiceStopEntity = object;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

}
