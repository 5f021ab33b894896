/*
 * Process-wide FIFO of MsgItem nodes linked through next, shared by the posting threads and the
 * dispatch thread. Every change locks the flag array, and getEvent waits on that array until head
 * is non-null.
 */
package com.elvatro.stbadapte.sk.device;

import com.velrevel.util.log.SKLog;

public class MsgQueue {
    MsgItem head = null;
    MsgItem tail = null;
    private String[] flag = {"true"};

    private static MsgQueue instance = null;


    private MsgQueue() {
    }
    public static MsgQueue getInstance(){
        if(instance==null){
            instance= new MsgQueue();
        }
        return instance;
    }
    /**
     * Drops all pending items; a consumer that is already waiting stays blocked.
     */
    public void clear(){
        synchronized (flag) {
        while(head!=null){
            head=head.next;
        }
        tail=null;
        }
    }
    /**
     * Ignores the item if one of the same type is already queued: with START and LOOP queued, a
     * new LOOP is dropped and a STOP is appended.
     */
    public void postUniqueEvent(MsgItem newItem){
        synchronized (flag) {
        MsgItem q = head;
        while(q!=null){
            if(q.getType()==newItem.getType()){
                    return;
            }
            q=q.next;
        }

        // Only an empty queue can have a waiting consumer, so notifying on the step from empty to
        // non-empty is enough.
        if(head==null){
            tail=head=newItem;
            synchronized (flag) {
                flag.notifyAll();
            }
        }else{
            q=head;
            while(q.next!=null){q=q.next;}
            if(tail!=null)tail.next=newItem;
            tail=newItem;
        }
        }
    }
    public void postEvent(MsgItem newItem) {
        synchronized (flag) {
        try {
            MsgItem q;
            if (head == null) {
                tail=head=newItem;
                synchronized (flag) {
                    flag.notifyAll();
                }
            } else {
                q=head;
                while(q.next!=null){q=q.next;}
                if(tail!=null)tail.next=newItem;
                tail=newItem;
            }
        } catch (Exception e) {
            SKLog.e(e);
        }
        }
    }
    public MsgItem getEvent(){
        MsgItem q;
        synchronized (flag) {
        // wait releases the lock, and head is rechecked after each wakeup; an interrupt is logged
        // and the wait resumes.
        while((q=head)==null){
            try {
                synchronized (flag) {
                    flag.wait();
                }} catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        head=q.next;
        // Stops tail from pointing at a removed node once the queue empties.
        if(head==null)
            tail=null;
        q.next=null;
        }
        return q;
    }
    public void print(){
    	 MsgItem q = head;
    	 SKLog.d("start --- ");
    	while(q!=null){
    		SKLog.d(q.getType());
    		q=q.next;
    	}
    }
}
