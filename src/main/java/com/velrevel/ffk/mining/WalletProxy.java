package com.velrevel.ffk.mining;

import android.text.TextUtils;

import com.velrevel.ffk.mining.bean.Account;
import com.velrevel.ffk.mining.protocol.core.methods.response.MinerStartResponse;
import com.velrevel.ffk.mining.protocol.geth.response.PersonalImportRawKey;
import com.velrevel.ffk.mining.util.AccountUtils;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.log.SKLog;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;

import org.web3j.protocol.Web3jService;
import org.web3j.protocol.admin.Admin;
import org.web3j.protocol.admin.AdminFactory;
import org.web3j.protocol.core.DefaultBlockParameterName;
import org.web3j.protocol.core.Request;
import org.web3j.protocol.core.methods.request.Transaction;
import org.web3j.protocol.core.methods.response.EthGetBalance;
import org.web3j.protocol.core.methods.response.EthSendTransaction;
import org.web3j.protocol.http.HttpService;
import org.web3j.utils.Convert;
import org.web3j.utils.Numeric;

/**
 * 钱包代理：通过 JSON-RPC 访问以太坊节点（地址由 init 给出）。
 * 账户的私钥由节点保管并以支付密码加密（personal_importRawKey），本地另存一份 web3j 钱包文件；
 * 本机的钱包地址保存在偏好设置 WALLET_ACCOUNT_ID 中。所有网络调用都会阻塞，须在工作线程调用。
 */
public class WalletProxy {
    private static final String TAG = "WalletProxy";
    /** 本机钱包地址的偏好键 */
    public static final String KEY_ACCOUNT_ID = "WALLET_ACCOUNT_ID";

    private static WalletProxy mInstance;

    private volatile String mUrl;
    private volatile Web3jService mService;
    private volatile Admin mAdmin;

    private WalletProxy() {
    }

    public static synchronized WalletProxy getInstance() {
        if (mInstance == null) {
            mInstance = new WalletProxy();
        }
        return mInstance;
    }

    /**
     * 设置节点地址；地址不变时保留原连接，空地址不改变当前设置。
     */
    public synchronized void init(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.equals(mUrl) && mAdmin != null) {
            return;
        }
        SKLog.i(TAG, "init node:" + url);
        mUrl = url;
        mService = new HttpService(url);
        mAdmin = AdminFactory.build(mService);
    }

    /**
     * 本机钱包地址，未创建时为空串。
     */
    public String getAccountId() {
        return SKSharePerfance.getInstance().getString(KEY_ACCOUNT_ID, "");
    }

    /**
     * 生成新密钥（写入本地钱包文件），再以 password 加密导入节点。成功返回节点给出的地址，失败返回 null。
     */
    public String createAccount(String password) {
        if (mAdmin == null || TextUtils.isEmpty(password)) {
            return null;
        }
        try {
            File dir = new File(AccountUtils.getExternalStoragePath(), "wallet");
            if (!dir.exists() && !dir.mkdirs()) {
                SKLog.e(TAG, "cannot create " + dir);
                return null;
            }
            Account account = Account.create(password, dir.getAbsolutePath());
            if (!account.loadWalletFile(password)) {
                return null;
            }
            String privateKey = Numeric.toHexStringNoPrefixZeroPadded(
                    account.getCredentials().getEcKeyPair().getPrivateKey(), 64);
            PersonalImportRawKey response = new Request<>("personal_importRawKey",
                    Arrays.asList(privateKey, password), mService, PersonalImportRawKey.class).send();
            if (response.hasError()) {
                SKLog.e(TAG, "import key:" + response.getError().getMessage());
                return null;
            }
            return response.getAccountId();
        } catch (Exception e) {
            SKLog.e(TAG, "create account:" + e.getMessage());
            return null;
        }
    }

    /**
     * 记下本机钱包地址。密码不在本机保存，由节点在转账时校验。
     */
    public void saveAccount(String accountId, String password) {
        SKSharePerfance.getInstance().putString(KEY_ACCOUNT_ID, accountId == null ? "" : accountId);
    }

    /**
     * 余额（以 ETHER 为单位）。地址为空、节点不可达或出错时为 0。
     */
    public BigDecimal getBanlance(String address) {
        if (mAdmin == null || TextUtils.isEmpty(address)) {
            return BigDecimal.ZERO;
        }
        try {
            EthGetBalance balance = mAdmin.ethGetBalance(address, DefaultBlockParameterName.LATEST).send();
            if (balance.hasError()) {
                SKLog.e(TAG, "balance:" + balance.getError().getMessage());
                return BigDecimal.ZERO;
            }
            return Convert.fromWei(new BigDecimal(balance.getBalance()), Convert.Unit.ETHER);
        } catch (Exception e) {
            SKLog.e(TAG, "balance:" + e.getMessage());
            return BigDecimal.ZERO;
        }
    }

    /**
     * 从 from 向 to 转 weiValue（十进制 wei，可带 Convert.toWei 给出的 ".0" 小数部分），由节点用 password 解锁 from 签名。
     * 节点受理（给出交易哈希）即为 true；密码错误、余额不足、地址无效或节点不可达为 false。
     */
    public boolean sendMoney(String from, String to, String password, String weiValue) {
        if (mAdmin == null || TextUtils.isEmpty(from) || TextUtils.isEmpty(to) || TextUtils.isEmpty(weiValue)) {
            return false;
        }
        try {
            Transaction transaction = Transaction.createEtherTransaction(from, null, null, null, to,
                    new BigDecimal(weiValue).toBigIntegerExact());
            EthSendTransaction response = mAdmin.personalSendTransaction(transaction, password).send();
            if (response.hasError()) {
                SKLog.e(TAG, "send money:" + response.getError().getMessage());
                return false;
            }
            SKLog.i(TAG, "send money tx:" + response.getTransactionHash());
            return !TextUtils.isEmpty(response.getTransactionHash());
        } catch (Exception e) {
            SKLog.e(TAG, "send money:" + e.getMessage());
            return false;
        }
    }

    public boolean isMining() {
        if (mAdmin == null) {
            return false;
        }
        try {
            return mAdmin.ethMining().send().isMining();
        } catch (Exception e) {
            SKLog.e(TAG, "is mining:" + e.getMessage());
            return false;
        }
    }

    /**
     * 返回 null 表示成功，否则为错误信息。
     */
    public String minerStart() {
        if (mService == null) {
            return "未设置节点地址";
        }
        try {
            MinerStartResponse response = new Request<>("miner_start", Collections.<String>emptyList(),
                    mService, MinerStartResponse.class).send();
            return response.hasError() ? response.getError().getMessage() : null;
        } catch (Exception e) {
            return e.getMessage() == null ? e.toString() : e.getMessage();
        }
    }

    public void minerStop() {
        if (mService == null) {
            return;
        }
        try {
            new Request<>("miner_stop", Collections.<String>emptyList(), mService, MinerStartResponse.class).send();
        } catch (Exception e) {
            SKLog.e(TAG, "miner stop:" + e.getMessage());
        }
    }
}
