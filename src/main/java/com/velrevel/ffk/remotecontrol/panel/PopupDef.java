/*
 * Declares the types shared by popups: a cancel-event callback, the popup state values, the
 * dismiss reasons, and a dismiss parameter that carries a reason plus free arg1, arg2, obj and str
 * fields for the receiver.
 */
package com.velrevel.ffk.remotecontrol.panel;

/**
 * 弹窗基类定义
 */
public class PopupDef {

    // ------------- inner type definitions ---------------

    /**
     * popup 取消事件监听接口
     */
    public interface IPopupCancelEvtListener {
        /**
         * popup 取消事件分发
         */
        void onPopupCancelEvt();
    }

    /**
     * popup 状态
     */
    public static enum PopupStat {
        IDLE,       // 闲置
        READY,      // 可直接使用
        SHOW,       // 显示
        PopupStat,
    }

    /**
     * popup 隐藏理由
     * CANCELLED：popup 被取消
     * NORMAL：popup 正常隐藏
     */
    public static enum PopupDismissReason {
        CANCELLED,
        NORMAL,
    }

    /**
     * popup 隐藏参数
     * {@link PopupDismissReason}
     */
    public static class PopupDismissParam {

        // ------------- local variable ---------------
        private PopupDismissReason mReason;
        /**
         * Public payload set by whoever dismisses; nothing here reads it.
         */
        public int arg1;
        public int arg2;
        public Object obj;
        public String str;
        // ------------- constructor ---------------

        private PopupDismissParam(PopupDismissReason reason) {
            // Private so every instance comes from createCancelled or createNormal and always has
            // a reason.
            mReason = reason;
        }

        // ------------- public method ---------------

        public static PopupDismissParam createCancelled() {
            return new PopupDismissParam(PopupDismissReason.CANCELLED);
        }

        public static PopupDismissParam createNormal() {
            return new PopupDismissParam(PopupDismissReason.NORMAL);
        }

        public PopupDismissReason getReason() {
            return mReason;
        }

        public boolean isNormalDismiss() {
            // false for a cancelled dismiss.
            return PopupDismissReason.NORMAL == mReason;
        }

        @Override
        public String toString() {
            // Only the reason is printed, not the payload fields.
            return "[dismiss reason: " + mReason + "]";
        }
    }
}
