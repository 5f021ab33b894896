package com.velrevel.wk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 手机助手服务接口(AIDL 形式)：其他进程/界面通过它投屏、添加书签、连接设备、读写设置。
 */
public interface ExecuteServiceAIDL extends IInterface {

    boolean sendToTV(String curTitle, String playUrl, int playDuration, String sourceName, String curUrl,
                     String iconUrl) throws RemoteException;

    void addBookmark(String curTitle, String playUrl, int playDuration, String sourceName, String curUrl,
                     String iconUrl) throws RemoteException;

    void registerCallback(ICallBack callBack) throws RemoteException;

    void unRegisterCallback() throws RemoteException;

    String getCurrentDeviceIp() throws RemoteException;

    void connectDevice(String deviceStr, boolean goToRemoteActivity) throws RemoteException;

    void goToTvRemoteActivity(boolean isVideoPage) throws RemoteException;

    int getVersionType() throws RemoteException;

    void destoryDLNA() throws RemoteException;

    String getSharePerfanceByKey(String key) throws RemoteException;

    void putSharePerfanceByKey(String key, String value) throws RemoteException;

    void setSessionId(String sessionId) throws RemoteException;

    void getVIPPlayers() throws RemoteException;

    abstract class Stub extends Binder implements ExecuteServiceAIDL {
        private static final String DESCRIPTOR = "com.velrevel.wk.ExecuteServiceAIDL";
        static final int T_sendToTV = IBinder.FIRST_CALL_TRANSACTION;
        static final int T_addBookmark = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int T_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int T_unRegisterCallback = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int T_getCurrentDeviceIp = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int T_connectDevice = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int T_goToTvRemoteActivity = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int T_getVersionType = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int T_destoryDLNA = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int T_getSharePerfanceByKey = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int T_putSharePerfanceByKey = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int T_setSessionId = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int T_getVIPPlayers = IBinder.FIRST_CALL_TRANSACTION + 12;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ExecuteServiceAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ExecuteServiceAIDL) {
                return (ExecuteServiceAIDL) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < T_sendToTV || code > T_getVIPPlayers) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case T_sendToTV: {
                    boolean r = sendToTV(data.readString(), data.readString(), data.readInt(), data.readString(),
                            data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(r ? 1 : 0);
                    return true;
                }
                case T_addBookmark:
                    addBookmark(data.readString(), data.readString(), data.readInt(), data.readString(),
                            data.readString(), data.readString());
                    break;
                case T_registerCallback:
                    registerCallback(ICallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                case T_unRegisterCallback:
                    unRegisterCallback();
                    break;
                case T_getCurrentDeviceIp: {
                    String r = getCurrentDeviceIp();
                    reply.writeNoException();
                    reply.writeString(r);
                    return true;
                }
                case T_connectDevice:
                    connectDevice(data.readString(), data.readInt() != 0);
                    break;
                case T_goToTvRemoteActivity:
                    goToTvRemoteActivity(data.readInt() != 0);
                    break;
                case T_getVersionType: {
                    int r = getVersionType();
                    reply.writeNoException();
                    reply.writeInt(r);
                    return true;
                }
                case T_destoryDLNA:
                    destoryDLNA();
                    break;
                case T_getSharePerfanceByKey: {
                    String r = getSharePerfanceByKey(data.readString());
                    reply.writeNoException();
                    reply.writeString(r);
                    return true;
                }
                case T_putSharePerfanceByKey:
                    putSharePerfanceByKey(data.readString(), data.readString());
                    break;
                case T_setSessionId:
                    setSessionId(data.readString());
                    break;
                case T_getVIPPlayers:
                    getVIPPlayers();
                    break;
                default:
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ExecuteServiceAIDL {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private Parcel begin() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                boolean ok = false;
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    ok = true;
                } finally {
                    data.recycle();
                    if (!ok) {
                        reply.recycle();
                    }
                }
                return reply;
            }

            private void callVoid(int code, Parcel data) throws RemoteException {
                call(code, data).recycle();
            }

            private static void writePlay(Parcel d, String curTitle, String playUrl, int playDuration,
                                          String sourceName, String curUrl, String iconUrl) {
                d.writeString(curTitle);
                d.writeString(playUrl);
                d.writeInt(playDuration);
                d.writeString(sourceName);
                d.writeString(curUrl);
                d.writeString(iconUrl);
            }

            @Override
            public boolean sendToTV(String curTitle, String playUrl, int playDuration, String sourceName,
                                    String curUrl, String iconUrl) throws RemoteException {
                Parcel d = begin();
                writePlay(d, curTitle, playUrl, playDuration, sourceName, curUrl, iconUrl);
                Parcel r = call(T_sendToTV, d);
                try {
                    return r.readInt() != 0;
                } finally {
                    r.recycle();
                }
            }

            @Override
            public void addBookmark(String curTitle, String playUrl, int playDuration, String sourceName,
                                    String curUrl, String iconUrl) throws RemoteException {
                Parcel d = begin();
                writePlay(d, curTitle, playUrl, playDuration, sourceName, curUrl, iconUrl);
                callVoid(T_addBookmark, d);
            }

            @Override
            public void registerCallback(ICallBack callBack) throws RemoteException {
                Parcel d = begin();
                d.writeStrongBinder(callBack == null ? null : callBack.asBinder());
                callVoid(T_registerCallback, d);
            }

            @Override
            public void unRegisterCallback() throws RemoteException {
                callVoid(T_unRegisterCallback, begin());
            }

            @Override
            public String getCurrentDeviceIp() throws RemoteException {
                Parcel r = call(T_getCurrentDeviceIp, begin());
                try {
                    return r.readString();
                } finally {
                    r.recycle();
                }
            }

            @Override
            public void connectDevice(String deviceStr, boolean goToRemoteActivity) throws RemoteException {
                Parcel d = begin();
                d.writeString(deviceStr);
                d.writeInt(goToRemoteActivity ? 1 : 0);
                callVoid(T_connectDevice, d);
            }

            @Override
            public void goToTvRemoteActivity(boolean isVideoPage) throws RemoteException {
                Parcel d = begin();
                d.writeInt(isVideoPage ? 1 : 0);
                callVoid(T_goToTvRemoteActivity, d);
            }

            @Override
            public int getVersionType() throws RemoteException {
                Parcel r = call(T_getVersionType, begin());
                try {
                    return r.readInt();
                } finally {
                    r.recycle();
                }
            }

            @Override
            public void destoryDLNA() throws RemoteException {
                callVoid(T_destoryDLNA, begin());
            }

            @Override
            public String getSharePerfanceByKey(String key) throws RemoteException {
                Parcel d = begin();
                d.writeString(key);
                Parcel r = call(T_getSharePerfanceByKey, d);
                try {
                    return r.readString();
                } finally {
                    r.recycle();
                }
            }

            @Override
            public void putSharePerfanceByKey(String key, String value) throws RemoteException {
                Parcel d = begin();
                d.writeString(key);
                d.writeString(value);
                callVoid(T_putSharePerfanceByKey, d);
            }

            @Override
            public void setSessionId(String sessionId) throws RemoteException {
                Parcel d = begin();
                d.writeString(sessionId);
                callVoid(T_setSessionId, d);
            }

            @Override
            public void getVIPPlayers() throws RemoteException {
                callVoid(T_getVIPPlayers, begin());
            }
        }
    }
}
