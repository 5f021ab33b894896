package com.velrevel.wk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 回调接口(AIDL 形式)：手机助手服务把投屏状态、VIP 播放地址、输入验证码的请求回调给绑定它的界面。
 */
public interface ICallBack extends IInterface {

    /** 投屏状态，如 "SHOW_INSTALL"、"DLNA_STATUS_START_SUCCESS"、"DLNA_STATUS_START_FAILURE" */
    void dlnaPushToTVStatus(String status) throws RemoteException;

    /** VIP 播放地址列表(JSON) */
    void vipUrlSuccess(String players) throws RemoteException;

    /** 盒子要求输入会话验证码 */
    void showCodeDialog() throws RemoteException;

    abstract class Stub extends Binder implements ICallBack {
        private static final String DESCRIPTOR = "com.velrevel.wk.ICallBack";
        static final int TRANSACTION_dlnaPushToTVStatus = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_vipUrlSuccess = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_showCodeDialog = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICallBack) {
                return (ICallBack) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_dlnaPushToTVStatus:
                    data.enforceInterface(DESCRIPTOR);
                    dlnaPushToTVStatus(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_vipUrlSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    vipUrlSuccess(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_showCodeDialog:
                    data.enforceInterface(DESCRIPTOR);
                    showCodeDialog();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void call(int code, String arg, boolean hasArg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (hasArg) {
                        data.writeString(arg);
                    }
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void dlnaPushToTVStatus(String status) throws RemoteException {
                call(TRANSACTION_dlnaPushToTVStatus, status, true);
            }

            @Override
            public void vipUrlSuccess(String players) throws RemoteException {
                call(TRANSACTION_vipUrlSuccess, players, true);
            }

            @Override
            public void showCodeDialog() throws RemoteException {
                call(TRANSACTION_showCodeDialog, null, false);
            }
        }
    }
}
