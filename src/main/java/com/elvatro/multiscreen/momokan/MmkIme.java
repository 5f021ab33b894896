/*
 * Mirrors a TV text field into a local EditText when the mmk_input_setting preference is on, and
 * sends edits back. A broadcast receiver fills in the text, IME options and password mode from the
 * TV's extras and shows the soft keyboard. A text watcher and an editor-action listener then send
 * each change and the finish action through ImeDataSendAndReceive. initRemoteIme creates that
 * sender and announces input start, and release() unregisters the receiver and closes the sender.
 * With the setting off, every step is skipped and the EditText acts as plain system input.
 */
package com.elvatro.multiscreen.momokan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elvatro.dlna.device.Device;
import com.elvatro.easybus.util.StringUtil;
import com.elvatro.easycontrol.inputcontrol.ImeCommand;
import com.elvatro.multiscreen.util.Des3;
import com.elvatro.multiscreen.util.ImeDataSendAndReceive;
import com.velrevel.util.log.SKLog;

/**
 * @ClassName: MmkIme
 * @Description:MMK ime content
 */
public class MmkIme {

    // 輸入框類型
    private static final int IME_INPUT_TYPE_NORMAL = 0x00;            // 普通輸入框
    /**
     * Value of the encrypt extra that marks encrypted password content; it is also sent in the
     * oninputstart command.
     */
    private static final int IME_INPUT_TYPE_ENCRYPT = 0x01;        // 密碼輸入框
    private Activity mActivity;
    /**
     * Read once in the constructor, so a later change to the preference affects only new
     * instances.
     */
    private boolean mUseRemoteInput;
    private SharedPreferences sharedPreferences;

    private Device mDevice;
    private EditText headcontentInput;
    private ImeBroadReciever imeReceiver;
    private ImeDataSendAndReceive mImeUdpSocket;
    /**
     * Last command received from the TV; lets afterTextChanged skip sending back the text the
     * receiver itself set for oninputstart.
     */
    private String imeCommand = "";
    /**
     * Set by the receiver for each field; when true, outgoing text passes through Des3.encode and
     * is logged masked.
     */
    private boolean mIsPasswordEncode = false;

    public MmkIme(Activity context , Device device, EditText input){
        this.mActivity = context;
        this.mDevice = device;
        this.headcontentInput = input;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        mUseRemoteInput = sharedPreferences.getBoolean("mmk_input_setting", false);
        initMmkIme(context);
        initInputEdit();
    }

    private void initMmkIme(Activity context){
        // The receiver is registered once per instance and only in remote mode; release()
        // unregisters it.
        if (mUseRemoteInput && imeReceiver == null){
            IntentFilter filter = new IntentFilter("com.velrevel.easycontrol.ime");
            imeReceiver = new ImeBroadReciever();
            context.registerReceiver(imeReceiver, filter);
        }
    }

    private void initInputEdit() {
        if (!mUseRemoteInput) {
            SKLog.d("initInput ---> System input!!!");
        } else {
            SKLog.d("initInput ---> Remote input...");
            headcontentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    SKLog.d("onEditorAction = " + actionId + ", v = " + v);

                    // A matching action id or key code only hides the keyboard and consumes the
                    // event. Any other editor action sends the whole text with the oninputfinish
                    // command and returns false, so default handling continues.
                    if (actionId == 0x06 || (event != null && event.getKeyCode() == 66)) {
                        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        return true;
                    } else {
                        if (isPasswordEncode()) {
                            sendDatatoRemoteDevcie(encodeString(headcontentInput.getText().toString()), "ime2client", "oninputfinish");
                        } else {
                            sendDatatoRemoteDevcie(headcontentInput.getText().toString(), "ime2client", "oninputfinish");
                        }
                    }
                    return false;
                }
            });

            headcontentInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    SKLog.d("afterTextChanged = " + (isPasswordEncode() ? "***" : s.toString()));
                    // setText in the receiver triggers this watcher, and skipping on oninputstart
                    // stops the TV's initial text from being sent straight back. Clearing
                    // imeCommand afterwards means only that first change is skipped.
                    if(!imeCommand.equals("oninputstart")){
                        if (isPasswordEncode()) {
                            sendDatatoRemoteDevcie(encodeString(s.toString()), "ime2client", null);
                        } else {
                            sendDatatoRemoteDevcie(s.toString(), "ime2client", null);
                        }
                    }
                    imeCommand = "";
                }
            });
        }
    }

    public void initRemoteIme() {
        if (!mUseRemoteInput) {
            SKLog.d("initInput ---> System input!!!");
        } else {
            SKLog.d("initInput ---> Remote input...");
            // Opens the channel to mDevice, then announces input start with input switch 1 and the
            // encrypt flag.
            this.mImeUdpSocket  = new ImeDataSendAndReceive(mActivity,mDevice);
            ImeCommand imeCommand = new ImeCommand();
            imeCommand.setInputSwitch(1);
            imeCommand.setCommand("oninputstart");
            imeCommand.setEncrypt(IME_INPUT_TYPE_ENCRYPT);
            mImeUdpSocket.sendMsgToTV(imeCommand);
        }
    }

    /**
     * Ime data send to TV
     * @param content
     */
    private void sendDatatoRemoteDevcie(String content, String action, String command) {
        SKLog.d("sendDatatoRemoteDevcie ---> " + content);
        // Each call builds a fresh ImeCommand with action ime2client and the full current content,
        // and any non-null command marks it oninputfinish.
        ImeCommand imeCommand = new ImeCommand();
        imeCommand.setAction("ime2client");
        imeCommand.setInputContent(content);
        if (command != null) {
            imeCommand.setCommand("oninputfinish");
        }
        mImeUdpSocket.sendMsgToTV(imeCommand);
    }

    /**
     * 设置密码加密
     *
     * @param isPasswordEncode
     */
    private void setPasswordEncode(boolean isPasswordEncode) {
        mIsPasswordEncode = isPasswordEncode;
    }

    /**
     * 获取加密状态
     *
     * @return true 加密
     */
    private boolean isPasswordEncode() {
        return mIsPasswordEncode;
    }

    /**
     * 文字加密
     *
     * @param text
     * @return String
     */
    private String encodeString(String text) {
        // If Des3.encode throws, an empty string is returned, so a failed encryption sends empty
        // content rather than the plain text.
        String string = "";
        try {
            string = Des3.encode(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * 文字进行解密
     *
     * @param text
     * @return String
     */
    private String decodeString(String text) {
        // A decode failure also returns an empty string, which then lands in the EditText.
        String string = "";
        try {
            string = Des3.decode(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }


    /**
     * Each resource is set to null after it is released, so a second call does nothing.
     */
    public void release(){
        if (imeReceiver != null) {
            mActivity.unregisterReceiver(imeReceiver);
            imeReceiver = null;
        }
        if (mImeUdpSocket != null){
            mImeUdpSocket.release();
            mImeUdpSocket = null;
        }
    }

    public class ImeBroadReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            SKLog.d("ImeBroadReciever ---> onReceive");
            // These defaults are used when the intent has no extras: empty text, zero options and
            // no encryption, with imeCommand left as it was.
            String inputContent = "";
            int inputType = 0x00;
            int imeOption = 0x00;
            int encrypt = 0;
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                inputContent = bundle.getString("inputcontent");
                imeOption = bundle.getInt("imeoptins");
                inputType = bundle.getInt("inputtype");
                imeCommand = bundle.getString("command");
                encrypt = bundle.getInt("encrypt");
                SKLog.d("ImeBroadReciever ---> inputContent : " + inputContent);
            }
            SKLog.d("ImeBroadReciever ---> encrypt : " + encrypt);
            // Password mode needs both the encrypt flag and a password variation bit in the input
            // type. With encrypt 1 but a plain text type, the text is shown as received and
            // outgoing edits stay unencoded.
            if (encrypt == IME_INPUT_TYPE_ENCRYPT && (inputType & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0) {
                setPasswordEncode(true);
                inputContent = decodeString(inputContent);
                SKLog.d("ImeBroadReciever ---> inputContent decoded");
            } else {
                setPasswordEncode(false);
            }
            // Setting the text fires afterTextChanged, which checks the imeCommand read above to
            // decide whether to send it back.
            headcontentInput.setText(inputContent);
            headcontentInput.setImeOptions(imeOption);
            // Puts the cursor after the last character; skipped when StringUtil reports the
            // content empty.
            if (StringUtil.isNotEmpty(inputContent)) {
                headcontentInput.setSelection(inputContent.length());
            }
            // The field takes focus first so the keyboard opens for it, and the showSoftInput
            // result is only logged.
            headcontentInput.requestFocus();
            InputMethodManager mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean showSoftInputRet = mInputMethodManager.showSoftInput(headcontentInput, 0);
            SKLog.d("ImeBroadReciever ---> showSoftInput : " + showSoftInputRet);
        }

    }

}
