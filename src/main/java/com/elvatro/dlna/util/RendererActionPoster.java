/*
 * Runs one WKDlnaMediaController method at a time on a background AsyncTask, chosen by name and
 * arguments through reflection, and reports success or failure to a listener. Callers set a
 * context, call setMethod to resolve the method from the runtime classes of the arguments, then
 * call postAction, which cancels any unfinished task and starts a new one. Without a context,
 * postAction does nothing. Each task copies the resolved method and arguments when it is created,
 * so a later setMethod does not alter a task already queued. The poster is a lazily created
 * singleton that delListener discards.
 */
package com.elvatro.dlna.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * @function 通过反射在后台执行WKDlnaMediaController中的各种接口方法，如play、stop
 */
public class RendererActionPoster {
    private static final String TAG = RendererActionPoster.class.getName();
    private static final boolean DEBUG = true;

    private static RendererActionPoster instance;
    /**
     * Taken from DlnaManager once in the constructor and kept for the life of this instance.
     */
    private WKDlnaMediaController controller;
    private int parameterCount;
    /**
     * Reused across setMethod calls; only the first parameterCount slots are current, and later
     * slots may still hold arguments from an earlier call.
     */
    private Object parameter[];
    private Method method;
    private static final int MAX_PARAMETER = 5;
    private Context context;
    private ActionPostTask actionPostTask;
    public ActionFinishedListener listener;

    public static RendererActionPoster getInstance() {
        if (instance == null) {
            instance = new RendererActionPoster();
        }
        return instance;
    }

    private RendererActionPoster() {
        parameter = new Object[MAX_PARAMETER];
        controller = DlnaManager.getInstance().getMediaController();
    }

    public void setContext(Context c) {
        context = c;
    }

    public void delContext() {
        context = null;
    }

    public void delListener() {
        listener = null;
        // Dropping the singleton makes the next getInstance build a fresh poster that fetches the
        // controller again.
        instance = null;
    }

    public interface ActionFinishedListener {
        void onActionDone(Object result);
    }

    public void setMethod(String actionName, Object... parameterTypes) {
        parameterCount = parameterTypes.length;
        // More than five arguments is rejected before any slot is overwritten.
        if (parameterCount > MAX_PARAMETER)
            throw new IllegalArgumentException();
        for (int i = 0; i < parameterCount; i++) {
            parameter[i] = parameterTypes[i];
        }

        try {
            // Lookup uses each argument's runtime class with getMethod, so only public methods
            // whose declared parameter types are exactly those classes match; a boxed Integer will
            // not match an int parameter.
            switch (parameterCount) {
                case 0:
                    method = controller.getClass().getMethod(actionName);
                    break;
                case 1:
                    method = controller.getClass().getMethod(actionName, parameter[0].getClass());
                    break;
                case 2:
                    method = controller.getClass().getMethod(actionName, parameter[0].getClass(), parameter[1].getClass());
                    break;
                case 3:
                    method = controller.getClass().getMethod(actionName, parameter[0].getClass(), parameter[1].getClass(), parameter[2].getClass());
                    break;
                case 4:
                    method = controller.getClass().getMethod(actionName, parameter[0].getClass(), parameter[1].getClass(), parameter[2].getClass(), parameter[3].getClass());
                    break;
                case 5:
                    method = controller.getClass().getMethod(actionName, parameter[0].getClass(), parameter[1].getClass(), parameter[2].getClass(), parameter[3].getClass(),
                            parameter[4].getClass());
                    break;
                default:
                    method = null;
                    break;
            }
        } catch (NoSuchMethodException e) {
            // A failed lookup, including a null argument whose getClass throws, leaves method
            // null; posting then makes invoke fail, which post catches, and the listener receives
            // false.
            e.printStackTrace();
            method = null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            method = null;
        }
    }

    public void postAction(ActionFinishedListener listener) {
        if (context != null) {
            // A cancelled earlier task never reaches onPostExecute, so only the newest action is
            // reported.
            cancel_task();
            actionPostTask = new ActionPostTask();
            this.listener = listener;
            actionPostTask.execute();
        }
    }

    private void cancel_task() {
        if (actionPostTask != null) {
            if (actionPostTask.getStatus() != AsyncTask.Status.FINISHED) {
                actionPostTask.cancel(true);
            }
        }
    }

    private Object post() {
        try {
            switch (parameterCount) {
                case 0:
                    return method.invoke(controller);
                case 1:
                    return method.invoke(controller, parameter[0]);
                case 2:
                    return method.invoke(controller, parameter[0], parameter[1]);
                case 3:
                    return method.invoke(controller, parameter[0], parameter[1], parameter[2]);
                case 4:
                    return method.invoke(controller, parameter[0], parameter[1], parameter[2], parameter[3]);
                case 5:
                    return method.invoke(controller, parameter[0], parameter[1], parameter[2], parameter[3], parameter[4]);
                default:
                    return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private Object post(Method m, Object[] args) {
        try {
            // Any reflection failure, including a null method or an exception thrown by the
            // controller method, is printed and turned into a null result.
            return m.invoke(controller, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private class ActionPostTask extends AsyncTask<Void, Void, Object> {
        /**
         * These initializers run when postAction constructs the task, snapshotting the method and
         * trimming the argument array to parameterCount.
         */
        private final Method taskMethod = method;
        private final Object[] taskParameter = Arrays.copyOf(parameter, parameterCount);

        @Override
        protected Object doInBackground(Void... params) {
            return post(taskMethod, taskParameter);
        }

        @Override
        protected void onPostExecute(Object result) {
            // The result counts as success unless the call produced null, or a method declared to
            // return boolean returned false while a context is still set; void methods get null
            // from invoke and so are reported as false.
            boolean dlnaResult = true;

            if (null == result) {
                dlnaResult = false;
            }
            //返回boolean型的方法，返回false表示调用失败
            else if (taskMethod.getReturnType().equals(boolean.class) && !(Boolean) result && context != null) {
                if (DEBUG) Log.i(TAG, "There is something wrong with wifi !!!");
                dlnaResult = false;
            }
            // The listener is read when the task finishes on the main thread, so it is whichever
            // one the latest postAction stored, and it always receives a Boolean.
            if (listener != null)
                listener.onActionDone(dlnaResult);
        }
    }
}
