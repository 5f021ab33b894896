/*
 * Singleton that uses web3j to keep a list of IPFSFileInfo records, each stored as a JSON string
 * in the IPFSData contract at CONTRACT_ADDR. The constructor builds the Web3j client from a node
 * URL read from SKSharePerfance. initCredentials must run before any data method, since it creates
 * the credentials and loads mIPFSData, which getData, setData, getSize and clearData all use.
 * getData reads getSize() entries by index, parses each one with Gson and sorts them by getDate
 * descending, while setData appends one record. Every contract call waits on send() in the calling
 * thread.
 */
package org.dalnobex.library.geth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.velrevel.util.SKSharePerfance;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.web3j.crypto.Credentials;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.Web3jFactory;
import org.web3j.protocol.http.HttpService;
import org.web3j.tx.Contract;

public class GethManager {

    private Context mContext;
    private IPFSData mIPFSData;
    private Credentials credentials;
    private Web3j web3j;

    /**
     * Created lazily by getInstance, so it keeps the first Context passed and later Context
     * arguments are ignored.
     */
    private static GethManager mGethManager;

    private static final String CONTRACT_ADDR = "0x531b32356B72c9E88bB5582Fe264CA01C3Ad034E";

    /**
     * The node URL is read only here, so changing the stored setting later has no effect on the
     * existing instance.
     */
    private GethManager(Context context) {
        mContext = context;
        web3j = Web3jFactory.build(new HttpService(SKSharePerfance.getInstance().getString("GETH_NODE_URL", "http://geth-node.example:13852")));
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build two instances.
     */
    public static synchronized GethManager getInstance(Context context) {
        if (mGethManager == null) {
            mGethManager = new GethManager(context);
        }
        return mGethManager;
    }


    /**
     * Failures are only printed, leaving credentials and mIPFSData unchanged (null on the first
     * call), so later data calls then fail. The private and public key strings come from
     * SKSharePerfance.
     */
    public void initCredentials() {
        try {
            credentials = Credentials.create(SKSharePerfance.getInstance().getString("GETH_PRIVATE_KEY", "YOUR_PRIVATE_KEY"), SKSharePerfance.getInstance().getString("GETH_PUBLIC_KEY", "YOUR_PUBLIC_KEY"));
            Log.d("IPFS", " addr : " + credentials.getAddress());
            // Loads the wrapper with web3j's default gas price and limit for the contract at
            // CONTRACT_ADDR.
            mIPFSData = IPFSData.load(CONTRACT_ADDR, web3j, credentials, Contract.GAS_PRICE, Contract.GAS_LIMIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<IPFSFileInfo> getData() {
        List<IPFSFileInfo> fileInfoList = new ArrayList<>();
        String jsonData;
        try {
            // When the length call fails, null is returned rather than an empty list.
            int size = getSize();
            Log.d("IPFS", "get data size : " + size);

            // Indices run from 0 to size-1, so with a size of 3 the calls are getData(0),
            // getData(1) and getData(2), each waiting for the node in turn.
            for (int i = 0; i < size; i++) {
                jsonData = mIPFSData.getData(BigInteger.valueOf(i)).send();
                // Empty entries and null parse results are skipped. An exception ends the loop and
                // null is returned rather than the entries already read.
                if (!TextUtils.isEmpty(jsonData)) {
                    IPFSFileInfo fileInfo = new Gson().fromJson(jsonData, IPFSFileInfo.class);
                    if (fileInfo != null) {
                        fileInfoList.add(fileInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (fileInfoList != null && fileInfoList.size() > 0) {
            // For dates 200 and 100, compare(200, 100) returns 100 - 200 = -100, so the 200 entry
            // comes first.
            Collections.sort(fileInfoList, new Comparator<IPFSFileInfo>() {
                @Override
                public int compare(IPFSFileInfo o1, IPFSFileInfo o2) {
                    return (int) (o2.getDate() - o1.getDate());
                }
            });
        }
        Log.d("IPFS", "file info size : " + fileInfoList.size());
        return fileInfoList;
    }

    public void setData(IPFSFileInfo fileInfo) {
        String jsonData;
        try {
            // Serialized with Gson and appended with pushData. Errors are rethrown, so callers
            // are told of a failure.
            jsonData = new Gson().toJson(fileInfo);
            mIPFSData.pushData(jsonData).send();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the contract's entry count, and intValue keeps only the low 32 bits of the BigInteger.
     */
    public int getSize() {
        int length = 0;
        try {
            // Any failure is rethrown, so an unreachable node is not taken for an empty store.
            length = mIPFSData.length().send().intValue();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return length;

    }

    /**
     * Unlike setData and getSize, failures here are only printed, so the caller cannot tell
     * whether the call succeeded.
     */
    public void clearData() {
        try {
            mIPFSData.clearData().send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
