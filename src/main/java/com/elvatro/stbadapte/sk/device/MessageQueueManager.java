/*
 * The constructor starts a thread named DeviceLoop that loops forever, taking items from the
 * shared MsgQueue and passing START, STOP and LOOP items to the MHandler; it drops other types.
 */
package com.elvatro.stbadapte.sk.device;

import android.util.Log;

public class MessageQueueManager implements Runnable  {
    MsgQueue msgQueue = null;
    String TAG = "MSG";
    private String endTime = "";
    private Thread mLoopMen = null;
    private MHandler handler = null;
    private static long time = 0;
    private static long intervalTime = 120;

    public MessageQueueManager(){
        msgQueue = MsgQueue.getInstance();
        Log.e(TAG,"START MQM ");
        mLoopMen = new Thread(this,"DeviceLoop");
        mLoopMen.start();
    }

    public void setMHandler(MHandler handler){
        this.handler=handler;
    }

    @Override
    public void run(){
        while(true){
            // Blocks until an item is queued.
            MsgItem item  =  msgQueue.getEvent();
            int type   = item.getType();
            item.getSource();
            switch (type){
                case MsgItem.START:
                case MsgItem.STOP:
                case MsgItem.LOOP:
                    // The handler must be set before the first item arrives; every call runs on
                    // this one thread, so a handler that sleeps delays later messages.
                    handler.handle(item);
                    break;
                default:
                    break;
            }
        }
    }



}
