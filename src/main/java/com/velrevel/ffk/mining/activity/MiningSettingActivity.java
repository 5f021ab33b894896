/*
 * Lets a user set the wallet service URL, fetch per-user JSON key files, start or stop mining and
 * create an account, by turning each button press into a message for one background worker thread.
 * onCreate starts the worker and wires the load, miner and create-account buttons to post a
 * message code. WorkHandler.handleMessage runs those codes on that thread in arrival order, so a
 * slow download holds back later presses. Key files are kept in the app files directory and reused
 * once present, and a successful load opens TransformActivity with the user number. The worker
 * thread lives until onDestroy quits it.
 */
package com.velrevel.ffk.mining.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevel.ffk.R;
import com.velrevel.ffk.mining.WalletProxy;
import com.velrevel.util.log.SKLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class MiningSettingActivity extends AppCompatActivity {
    /**
     * Message codes handled by WorkHandler.handleMessage; each button posts one of them with no
     * payload.
     */
    private final int MSG_LOAD_USER1_CERTS = 0;
    private final int MSG_LOAD_USER2_CERTS = 1;
    private final int MSG_MINER_START = 2;
    private final int MSG_MINER_STOP = 3;
    private final int MSG_CREATE_ACCOUNT = 4;
    private final String TAG = "MiningSettingActivity";
    /**
     * Worker thread behind mHandler; it is created in onCreate and quit in onDestroy, and messages
     * still queued at that point are not run.
     */
    private HandlerThread mHandlerThread;
    private WorkHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mining_setting);

        mHandlerThread = new HandlerThread("eth");
        mHandlerThread.start();

        mHandler = new WorkHandler(mHandlerThread.getLooper());

        TextView tv = (TextView) findViewById(R.id.txtUrl);

        Button btnCfg = (Button) findViewById(R.id.btnConfig);

        // The wallet proxy is initialised with whatever URL the layout text holds at startup, so
        // it has an endpoint even if the config button is never pressed; the config button
        // re-initialises it with the edited text.
        WalletProxy.getInstance().init(tv.getText().toString());

        btnCfg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                TextView tv = (TextView) findViewById(R.id.txtUrl);
                WalletProxy.getInstance().init(tv.getText().toString());
            }
        });

        // Button handlers only enqueue work; the network and wallet calls happen on the worker
        // thread, off the UI thread.
        Button btn = (Button) findViewById(R.id.user1);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mHandler.sendEmptyMessage(MSG_LOAD_USER1_CERTS);
            }
        });

        Button btn2 = (Button) findViewById(R.id.user2);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mHandler.sendEmptyMessage(MSG_LOAD_USER2_CERTS);
            }
        });

        Button btn3 = (Button) findViewById(R.id.btnMinerStart);
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mHandler.sendEmptyMessage(MSG_MINER_START);
            }
        });

        Button btn4 = (Button) findViewById(R.id.btnMinerStop);
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mHandler.sendEmptyMessage(MSG_MINER_STOP);
            }
        });

        Button createAccount = (Button) findViewById(R.id.createAccount);
        createAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(MSG_CREATE_ACCOUNT);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Quitting the looper stops the worker; a message being handled at that moment still runs
        // to its end.
        mHandlerThread.quit();
        super.onDestroy();
    }

    class WorkHandler extends Handler {

        public WorkHandler(Looper looper) {
            super(looper);
        }

        /**
         * Downloads url fully into memory, then replaces the file at storePath with it. Returns
         * true only if the whole body was read and written, and false on a short read or any
         * exception, which is printed and swallowed. Connect and read timeouts are 3 and 2
         * seconds.
         */
        private boolean httpDownload(String url, String storePath) {
            Log.d(TAG, "httpDownload " + url);
            boolean ret = false;

            try {
                URL u = new URL(url);
                URLConnection uc = u.openConnection();
                uc.setConnectTimeout(3000);
                uc.setReadTimeout(2000);
                int contentLength = uc.getContentLength();
                InputStream raw = uc.getInputStream();
                InputStream in = new BufferedInputStream(raw);
                byte[] data;
                int offset = 0;
                try {
                    // Unknown length (getContentLength gives -1): the body is buffered in
                    // 4096-byte chunks until end of stream, then offset and contentLength are both
                    // set to the total so the length check below passes.
                    if (contentLength < 0) {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            bos.write(buf, 0, n);
                        }
                        data = bos.toByteArray();
                        contentLength = data.length;
                        offset = data.length;
                    } else {
                        data = new byte[contentLength];
                        // Known length: the array is filled exactly; an early end of stream leaves
                        // offset short, e.g. 8000 of 10000 bytes.
                        while (offset < contentLength) {
                            int bytesRead = in.read(data, offset, data.length - offset);
                            if (bytesRead == -1)
                                break;
                            offset += bytesRead;
                        }
                    }
                } finally {
                    in.close();
                }

                // A truncated body is rejected before the disk is touched, so an older copy of the
                // file is left as it was.
                if (offset != contentLength) {
                    Log.e(TAG, "read " + offset + " contentLength=" + contentLength);
                    return false;
                }

                // Any existing file is deleted and then rewritten whole with the downloaded bytes.
                File oldfile = new File(storePath);
                if (oldfile.exists()) {
                    oldfile.delete();
                }
                FileOutputStream fout = new FileOutputStream(storePath);
                fout.write(data);
                fout.flush();
                fout.close();
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the worker thread, one message at a time.
            switch (msg.what) {
                case MSG_LOAD_USER1_CERTS:
                    EditText user1 = (EditText) findViewById(R.id.txtFileUser1);
                    String user1FilePath = MiningSettingActivity.this.getFilesDir() + "/user1.json";
                    File user1Key = new File(user1FilePath);

                    // An existing user1.json skips the download, so once a file is stored, later
                    // edits to the URL field have no effect for this user until the file is
                    // removed. Either way, success opens TransformActivity with the user extra
                    // "1".
                    if (user1Key.exists() ||
                            httpDownload(user1.getText().toString(), user1FilePath)) {
                        Intent startIntent = new Intent(getApplicationContext(),
                                com.velrevel.ffk.mining.activity.TransformActivity.class);
                        startIntent.putExtra("user", "1");
                        MiningSettingActivity.this.startActivity(startIntent);
                    } else {
                        // Download failed: the path is deleted so that a file left by a failed
                        // write is not picked up by the exists() check next time.
                        user1Key.delete();
                    }
                    break;

                // Same flow as user 1, using user2.json, the second URL field and the user extra
                // "2".
                case MSG_LOAD_USER2_CERTS:
                    EditText user2 = (EditText) findViewById(R.id.txtFileUser2);
                    String user2FilePath = MiningSettingActivity.this.getFilesDir() + "/user2.json";
                    File user1key = new File(user2FilePath);
                    if (user1key.exists() ||
                            httpDownload(user2.getText().toString(), user2FilePath)) {
                        Intent startIntent1 = new Intent(getApplicationContext(),
                                com.velrevel.ffk.mining.activity.TransformActivity.class);
                        startIntent1.putExtra("user", "2");
                        MiningSettingActivity.this.startActivity(startIntent1);
                    } else {
                        user1key.delete();
                    }
                    break;

                case MSG_MINER_START:
                    // minerStart reports success as null and failure as an error string, which is
                    // shown in the toast.
                    String err = WalletProxy.getInstance().minerStart();
                    if (err != null) {
                        Toast.makeText(getApplicationContext(),"miner start fail:"+err,Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(),"miner start ok",Toast.LENGTH_LONG).show();
                    }
                    break;

                case MSG_MINER_STOP:
                    // Stopping shows no feedback to the user.
                    WalletProxy.getInstance().minerStop();
                    break;

                case MSG_CREATE_ACCOUNT:
                    // An empty or null id means creation failed; the same literal passed here is
                    // also passed to saveAccount below.
                    final String id = WalletProxy.getInstance().createAccount("123");
                    SKLog.i(TAG, "start create account:" + id);
                    if (TextUtils.isEmpty(id)) {
                        Toast.makeText(getApplicationContext(), "create fail", Toast.LENGTH_SHORT).show();
                    } else {
                        // On success, the toast and saveAccount are posted to the main looper, so
                        // the account is saved on the UI thread after this handler returns.
                        Handler mainHandler = new Handler(getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MiningSettingActivity.this, "create account:" + id, Toast.LENGTH_SHORT).show();
                                SKLog.i(TAG, "create account success");
                                WalletProxy.getInstance().saveAccount(id, "123");
                            }
                        });
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
