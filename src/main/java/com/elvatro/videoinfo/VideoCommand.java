/*
 * An Easybus command that carries one video-info string under the message type "easyvideoinfo".
 * The body is written as the single pair "videoinfo=<value>" in the platform default charset and
 * read back through EasyMsgDataParser. The body length is found by serializing the body again.
 */
package com.elvatro.videoinfo;

import com.elvatro.easybus.message.AbstractEasybusCommand;
import com.elvatro.easybus.util.EasyMsgDataParser;
import com.elvatro.easybus.util.StringUtil;

import java.util.Map;

/**
 * EasyVideocommand 处理类
 *
 */
public class VideoCommand extends AbstractEasybusCommand {
    private String mVideoInfo = null;

    public void setVideoInfo(String profileXML) {
        mVideoInfo = profileXML;
    }

    public String getVideoInfo() {
        return mVideoInfo;
    }

    /**
     * 正文数据转换为byte[]数据
     */
    @Override
    public byte[] dataToBytes() throws Exception {
        StringBuilder sb = new StringBuilder();
        // A null value is written as the text "null", because string concatenation turns null into
        // that word.
        sb.append("videoinfo").append("=").append(getVideoInfo());
        return sb.toString().getBytes();
    }

    /**
     * 数据在内存中保存的byte[]数据转换为的Map
     */
    @Override
    public void dataFromBytes(byte[] data) throws Exception {
        if (data != null) {
            String dataStr = new String(data);
            Map<String, String> dataMap = EasyMsgDataParser.parserMsgDataByTokenizer(dataStr);
            // When the body is empty or cannot be parsed, the earlier value is kept.
            if (dataMap == null || dataMap.size() == 0) {
                return;
            }
            setVideoInfo(StringUtil.defaultString(dataMap.get("videoinfo")));
        }
    }

    /**
     * 获取当前包类型
     */
    @Override
    public String getCurrentMsgType() {
        return "easyvideoinfo";
    }

    /**
     * 正文数据长度
     */
    @Override
    public int getCurrentMsgDataLen() {
        int len = 0;
        try {
            // The length is counted in encoded bytes, not characters, and is 0 if serialization
            // throws.
            len = dataToBytes().length;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return len;
    }
}
