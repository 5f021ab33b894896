/*
 * Exchanges video information with a device over UDP port 12170 and hands each decoded string to
 * registered listeners. The constructor connects the socket. It then starts a one-shot thread that
 * sends a single VideoCommand request, and a loop thread that receives packets, decodes them with
 * VideoCommand and calls notifyObserver. Both threads and the manager share the udp field and the
 * isRun flag. release clears isRun, interrupts both threads and disconnects the socket. Listeners
 * are called on the receiving thread.
 */
package com.elvatro.multiscreen.touchpad;

import com.elvatro.dlna.device.Device;
import com.elvatro.easybus.transport.udp.EasybusUdp;
import com.elvatro.videoinfo.VideoCommand;
import com.velrevel.util.log.SKLog;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Vector;

public class VideoInfoManager implements VideoInfoInterface {
    private VideoInfoSendThread mVideoInfoSendThread;
    private EasybusUdp udp = null;
    private Device mCurrentDevice = null;
    /**
     * Volatile so the receive loop sees release's false without locking; it is checked once per
     * iteration.
     */
    private volatile boolean isRun;
    private VideoInfoReceiveThread mVideoInfoReceiveThread;
    private Vector<VideoInfoListener> mListenerList = null;

    public VideoInfoManager(Device currentMirac) {
        mListenerList = new Vector<>();
        mCurrentDevice = currentMirac;
        // currentMirac must be non-null, since getIp is called on it immediately.
        SKLog.d("VideoInfoManager mCurrentDevice ---> " + mCurrentDevice.getIp());
        // udp is null in a new instance, so the socket is created here. Connect failures are only
        // printed, and both threads still start.
        if (udp == null) {
            udp = new EasybusUdp(mCurrentDevice.getIp(), 12170);
            try {
                udp.connect();
            } catch (SocketException e) {
                e.printStackTrace();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
        if (mVideoInfoSendThread == null) {
            mVideoInfoSendThread = new VideoInfoSendThread();
            mVideoInfoSendThread.start();
        } else {
            SKLog.e("VideoInfoManager mVideoInfoSendThread no null ");
        }
        if (mVideoInfoReceiveThread == null) {
            // Set before start so the loop's first check passes.
            isRun = true;
            mVideoInfoReceiveThread = new VideoInfoReceiveThread();
            mVideoInfoReceiveThread.start();
        } else {
            SKLog.e("VideoInfoManager mVideoInfoReceiveThread no null ");
        }

    }

    public void release() {
        SKLog.d("release");
        if (mVideoInfoSendThread != null) {
            SKLog.d("release mVideoInfoSendThread ");
            mVideoInfoSendThread.interrupt();
            mVideoInfoSendThread = null;
        }
        // The receive loop only stops at its next isRun check, after its current iteration ends.
        isRun = false;
        if (mVideoInfoReceiveThread != null) {
            SKLog.d("release mVideoInfoReceiveThread ");
            mVideoInfoReceiveThread.interrupt();
            mVideoInfoReceiveThread = null;
        }
        if (udp != null) {
            try {
                udp.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void attach(VideoInfoListener listener) {
        if (mListenerList == null) {
            SKLog.e("---> attach observer is null...");
            return;
        } else {
            // A listener already present (by equals) is not added twice.
            if (!mListenerList.contains(listener)) {
                mListenerList.addElement(listener);
            }
            SKLog.d("---> attach : " + mListenerList.size());
        }
    }

    @Override
    public void detach(VideoInfoListener observer) {
        if (mListenerList != null) {
            mListenerList.removeElement(observer);
        }
        SKLog.d("---> detach");
    }

    @Override
    public void notifyObserver(String videoInfoListener) {
        Object[] arrLocal;
        if (mListenerList == null || mListenerList.isEmpty()) {
            SKLog.e("--->>> notifyObserver invalid ");
            return;
        }
        // Delivering from an array copy lets listeners attach or detach during delivery without a
        // ConcurrentModificationException; a listener detached after the copy still gets this
        // call.
        synchronized (this) {
            arrLocal = mListenerList.toArray();
        }
        for (int i = 0; i < arrLocal.length; i++) {
            ((VideoInfoListener) arrLocal[i]).onVideoInfoListener(videoInfoListener);
        }
    }

    class VideoInfoSendThread extends Thread {

        @Override
        public void run() {
            SKLog.d("VideoInfoSendThread begin");
            try {
                // A null device is only logged; the getIp call below then throws, and the catch
                // prints it, ending the thread.
                if (mCurrentDevice == null) {
                    SKLog.e("VideoInfoSendThread mCurrentDevice = null");
                }
                // udp is normally set by the constructor; this only recreates it if it is null.
                if (udp == null) {
                    udp = new EasybusUdp(mCurrentDevice.getIp(), 12170);
                    udp.connect();
                }
                // Sends one request and exits; nothing resends it.
                VideoCommand sendVideoInfo = new VideoCommand();
                udp.send(sendVideoInfo, mCurrentDevice.getIp());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class VideoInfoReceiveThread extends Thread {
        @Override
        public void run() {
            SKLog.d("VideoInfoReceiveThread begin");
            // One VideoCommand is created on the first pass and reused for every packet.
            VideoCommand videoCommand = null;
            byte[] dataByte = null;
            while (isRun) {

                try {
                    SKLog.i("VideoInfoReceiveThread running...");
                    if (mCurrentDevice == null) {
                        SKLog.e("VideoInfoReceiveThread mCurrentDevice = null");
                    }
                    if (udp == null) {
                        udp = new EasybusUdp(mCurrentDevice.getIp(), 12170);
                        udp.connect();
                    }
                    if (udp != null) {
                        dataByte = udp.receive();
                    }
                    if (videoCommand == null) {
                        videoCommand = new VideoCommand();
                    }
                    if (videoCommand != null) {
                        // getMsgDataBytes extracts the message body and dataFromBytes fills the
                        // command from it; only non-null strings reach listeners.
                        byte[] data = videoCommand.getMsgDataBytes(dataByte);
                        videoCommand.dataFromBytes(data);
                        String videoInfo = videoCommand.getVideoInfo();
                        SKLog.d("videoCommand ---> " + videoInfo);
                        if (videoInfo != null) {
                            notifyObserver(videoInfo);
                        }
                    }
                    dataByte = null;

                } catch (Exception e) {
                    // An exception in one iteration is printed and the loop continues while isRun
                    // holds.
                    e.printStackTrace();
                }

            }
        }

    }
}
