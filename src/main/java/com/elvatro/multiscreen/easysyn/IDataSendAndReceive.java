/*
 * Contract for an Easybus link to the TV: open it with initSocket, send commands with sendMsgToTV,
 * then close it with release.
 */
package com.elvatro.multiscreen.easysyn;

import com.elvatro.easybus.message.AbstractEasybusCommand;

public interface IDataSendAndReceive {

    /**
     * 得到Easybus连接
     */
    public void initSocket();

    /**
     * 断开连接，中断连接
     */
    public void release();

    /**
     * 发送数据
     * @param cmd
     */
    public void sendMsgToTV(AbstractEasybusCommand cmd);

}
