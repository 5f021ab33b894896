/*
 * Shows a wallet address read from a per-user JSON file in the app's files directory, fetches its
 * balance and sends a whole-number amount to another address. The "user" extra "1" or "2" selects
 * the user's own file, and the other number's file prefills the recipient. Wallet calls run on the
 * "ethwallet" HandlerThread through mHandler and report back through mMainHandler. The fields
 * mBalance and mTxResult carry results between the two threads, and each result message is sent
 * right after its field is written.
 */
package com.velrevel.ffk.mining.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velrevel.ffk.R;
import com.velrevel.ffk.mining.WalletProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;

import org.json.JSONObject;

public class TransformActivity extends AppCompatActivity {

    private String TAG = "eth";
    private EditText mSendAddress;
    private EditText mSendValue;
    private Handler mHandler = null;
    private Handler mMainHandler = null;
    /**
     * Message codes: 0 and 2 go to the worker handler, 1 and 3 go to the main handler.
     */
    private final int MSG_GET_BLANCE          = 0;
    private final int MSG_UPDATE_BLANCE       = 1;
    private final int MSG_SEND_MONEY          = 2;
    private final int MSG_SHOW_TRANSACTION_RESULT = 3;
    private EditText mMoneyLeft;
    private Button mBtnSend;
    private HandlerThread mHandlerThread;
    private String mAddress;
    private String mAddress2;
    private BigDecimal mBalance;
    private boolean mTxResult = false;


    /**
     * Reads the whole file into a buffer sized from File.length and returns its "address" field; a
     * missing file yields a zero-length buffer, so JSON parsing fails and null is returned, as it
     * is for JSON without that field.
     */
    private String readAddress(String filePath) {
        String FILENAME = filePath;
        String encoding = "UTF-8";//字符编码
        File UTC_FILE = new File(FILENAME);
        Long filelength = UTC_FILE.length();
        byte[] filecontent = new byte[filelength.intValue()];
        try {
            FileInputStream in = new FileInputStream(UTC_FILE);
            in.read(filecontent);
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            String content = new String(filecontent, encoding);
            JSONObject utc_json = new JSONObject(content);
            return utc_json.getString("address");

        } catch (Exception e) {
            System.err.println("The OS does not support " + encoding);
            e.printStackTrace();
            return null;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ming_transform);

        mHandlerThread = new HandlerThread("ethwallet");
        mHandlerThread.start();
        // Worker handler on the HandlerThread's looper, which keeps the WalletProxy calls off the
        // UI thread.
        mHandler =  new Handler(mHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg){
                    switch (msg.what) {
                        case MSG_GET_BLANCE: {
                            mBalance = WalletProxy.getInstance().getBanlance(mAddress);
                            mMainHandler.sendEmptyMessage(MSG_UPDATE_BLANCE);
                            break;
                        }

                        case MSG_SEND_MONEY: {
                            String sendValue = mSendValue.getText().toString();
                            try {
                                // The amount must parse as a whole number, so "1.5" or empty text
                                // makes the result false without calling the wallet.
                                mTxResult = WalletProxy.getInstance().sendMoney(mAddress, mSendAddress.getText().toString(), "123", new BigInteger(sendValue).toString());
                            } catch (NumberFormatException e) {
                                mTxResult = false;
                            }
                            mMainHandler.sendEmptyMessage(MSG_SHOW_TRANSACTION_RESULT);
                            break;
                        }

                        default:
                            break;
                    }
                }
            };

        // The no-argument Handler binds to the creating thread's looper, here the main thread, so
        // view updates and toasts happen there.
        mMainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_UPDATE_BLANCE: {
                        mMoneyLeft.setText(mBalance.toString());
                        break;
                    }

                    case MSG_SHOW_TRANSACTION_RESULT: {
                        if (mTxResult)
                            Toast.makeText(getApplicationContext(), "send money ok", Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(getApplicationContext(), "send money fail", Toast.LENGTH_LONG).show();
                        break;
                    }

                    default:
                        break;

                }
            }
        };

        String user = getIntent().getStringExtra("user");
        EditText addr = (EditText)findViewById(R.id.qbdz);
        mMoneyLeft = (EditText)findViewById(R.id.moneyLeft);
        mSendAddress = (EditText)findViewById(R.id.sendAddress);


        // For example, user "1" gives <filesDir>/user1.json.
        String keypath = getFilesDir() + "/user" + user + ".json";
        try {
            mAddress = readAddress(keypath);
            // Without an address the method returns before init, so the send button never gets its
            // listener.
            if (null == mAddress) {
                return;
            }

            String finalAddr = "0x" + mAddress;
            addr.setText(finalAddr);

            // From here on mAddress holds the 0x-prefixed form, which is what the balance and send
            // calls receive.
            mAddress = finalAddr;

            // Queued only after mAddress is set, because the worker reads it.
            mHandler.sendEmptyMessage(MSG_GET_BLANCE);

            /*send to which address*/
            String user2 = "";
            // Any user other than "1" or "2" leaves user2 empty, so the lookup reads user.json.
            if (user.equals("1"))
                user2 = "2";
            else if (user.equals("2"))
                user2 = "1";
            String keypath2 = getFilesDir() + "/user" + user2 + ".json";
            mAddress2 = readAddress(keypath2);

            Log.d(TAG, "path2:" + keypath2);
            Log.d(TAG, "readAddress path2:" + mAddress2);

            if (null != mAddress2) {
                finalAddr = "0x" + mAddress2;
                mSendAddress.setText(finalAddr);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Wires the send button and amount field once both addresses have been handled.
        init();
    }


    private void init(){
        mBtnSend = (Button)findViewById(R.id.trans);
        mSendAddress = (EditText)findViewById(R.id.sendAddress);
        mSendValue = (EditText)findViewById(R.id.zzje);
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.sendEmptyMessage(MSG_SEND_MONEY);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mHandlerThread) {
            // Quitting ends the worker thread and drops any queued balance or send message.
            mHandlerThread.getLooper().quit();
        }
    }
}
