package com.velrevel.ffk.mining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.velrevel.ffk.mining.activity.JiaBeiYunActivity;
import com.velrevel.ffk.mining.activity.MiningHistoryActivity;
import com.velrevel.ffk.mining.activity.MiningPayActivity;
import com.velrevel.ffk.mining.activity.MiningPwdSettingActivity;
import com.velrevel.ffk.mining.activity.MiningSettingActivity;
import com.velrevel.ffk.mining.activity.TransformActivity;
import com.velrevel.ffk.mining.activity.MyWalletActivity;
import com.velrevel.ffk.mining.activity.TakeCashActivity;
import com.velrevel.ffk.mining.activity.WalletDetailActivity;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.wk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.web3j.crypto.Keys;
import org.web3j.utils.Numeric;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.eth.EthNode;
import testsupport.Idle;

/** Wallet jobs (create, balance, transfer, history, take cash) against the Ethereum node stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    private static final BigInteger ETHER = BigInteger.TEN.pow(18);
    private static final String OTHER = "0x00000000000000000000000000000000000000aa";
    private EthNode node;

    @Before
    public void setUp() throws Exception {
        node = new EthNode(0).start();
        SKSharePerfance prefs = SKSharePerfance.getInstance();
        prefs.putString(ServiceType.WEB3J_MINER_HOST.getValue(), node.getUrl());
        prefs.putString(ServiceType.MINING_HISTORY_URL.getValue(), node.getHistoryUrl());
        prefs.putString(WalletProxy.KEY_ACCOUNT_ID, "");
        WalletProxy.getInstance().init(node.getUrl());
    }

    @After
    public void tearDown() {
        node.stop();
    }

    /** An account the node holds with payment password 123456, saved as this phone's wallet. */
    private String ownAccount(BigInteger wei) throws Exception {
        String me = node.addAccount(Numeric.toHexStringNoPrefix(Keys.createEcKeyPair().getPrivateKey()), "123456");
        WalletProxy.getInstance().saveAccount(me, "123456");
        node.fund(me, wei);
        return me;
    }

    /** Opens the pay screen with the given balance, enters a payment of the amount to OTHER and taps pay. */
    private static MiningPayActivity tapPay(String maxCount, String amount) {
        MiningPayActivity pay = Robolectric.buildActivity(MiningPayActivity.class,
                new Intent().putExtra("maxCount", maxCount)).setup().get();
        ((EditText) pay.findViewById(R.id.to_address)).setText(OTHER);
        ((EditText) pay.findViewById(R.id.icon_number)).setText(amount);
        pay.findViewById(R.id.btn_pay).performClick();
        return pay;
    }

    @Test
    public void setPasswordCreatesTheWalletAndMyWalletShowsItsBalance() throws Exception {
        MiningPwdSettingActivity pwd = Robolectric.buildActivity(MiningPwdSettingActivity.class).setup().get();
        ((EditText) pwd.findViewById(R.id.input1)).setText("123456");
        ((EditText) pwd.findViewById(R.id.input2)).setText("123456");
        pwd.findViewById(R.id.confirm).performClick();
        assertTrue("wallet created", Idle.until(() -> !WalletProxy.getInstance().getAccountId().isEmpty(), 20000));
        assertEquals("创建钱包成功", ShadowToast.getTextOfLatestToast());
        String me = WalletProxy.getInstance().getAccountId();
        assertTrue(node.accounts().contains(me));

        node.fund(me, new BigInteger("12345000000000000000"));
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView balance = wallet.findViewById(R.id.balance);
        assertTrue(Idle.until(() -> "12.35".equals(balance.getText().toString()), 10000));
    }

    @Test
    public void confirmTappedTwiceCreatesOneWallet() throws Exception {
        int before = node.accounts().size();
        MiningPwdSettingActivity pwd = Robolectric.buildActivity(MiningPwdSettingActivity.class).setup().get();
        ((EditText) pwd.findViewById(R.id.input1)).setText("123456");
        ((EditText) pwd.findViewById(R.id.input2)).setText("123456");
        pwd.findViewById(R.id.confirm).performClick();
        pwd.findViewById(R.id.confirm).performClick();
        assertTrue("wallet created", Idle.until(() -> !WalletProxy.getInstance().getAccountId().isEmpty(), 20000));
        Idle.until(() -> node.accounts().size() > before + 1, 5000);
        assertEquals(before + 1, node.accounts().size());
    }

    @Test
    public void payWithALoneDecimalPointAsksForAnAmount() throws Exception {
        String me = ownAccount(ETHER);
        tapPay("1.00", ".");
        assertEquals("请输入正确的转账金额", ShadowToast.getTextOfLatestToast());
        assertEquals(ETHER, node.balanceOf(me));
    }

    @Test
    public void transferMovesTheAmountAndShowsInTheDetails() throws Exception {
        String me = ownAccount(ETHER.multiply(BigInteger.valueOf(5)));
        MiningPayActivity pay = tapPay("5.00", "1.5");
        assertEquals(me, ((TextView) pay.findViewById(R.id.from_address)).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_pwd)).setText("123456");
        dialog.findViewById(R.id.sure_btn).performClick();
        assertTrue(Idle.until(() -> node.balanceOf(OTHER).signum() > 0, 10000));
        assertEquals(new BigInteger("1500000000000000000"), node.balanceOf(OTHER));
        assertEquals(new BigInteger("3500000000000000000"), node.balanceOf(me));
        Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(done);
        assertTrue(shadowOf(done).getMessage().toString().contains("转账成功"));

        WalletDetailActivity detail = Robolectric.buildActivity(WalletDetailActivity.class).setup().get();
        RecyclerView list = detail.findViewById(R.id.history_recycle_view);
        assertTrue(Idle.until(() -> list.getAdapter().getItemCount() == 1, 10000));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        Idle.until(() -> list.getChildCount() > 0, 2000);
        TextView des = list.getChildAt(0).findViewById(R.id.des);
        TextView count = list.getChildAt(0).findViewById(R.id.count);
        assertEquals("转账-0x00...00aa", des.getText().toString());
        assertEquals("-1.50YJF", count.getText().toString());
    }

    @Test
    public void wrongPaymentPasswordIsRefused() throws Exception {
        String me = ownAccount(ETHER);
        tapPay("1.00", "0.5");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_pwd)).setText("654321");
        dialog.findViewById(R.id.sure_btn).performClick();
        assertTrue(Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        assertEquals("转账失败,请确认支付密码是否正确！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(ETHER, node.balanceOf(me));
        assertEquals(BigInteger.ZERO, node.balanceOf(OTHER));
    }

    @Test
    public void payingMoreThanTheBalanceFails() throws Exception {
        String me = ownAccount(ETHER);
        tapPay("1.00", "1.01");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // the node refuses too when the screen's figure is stale
        assertFalse(WalletProxy.getInstance().sendMoney(me, OTHER, "123456", "2000000000000000000"));
        assertEquals(ETHER, node.balanceOf(me));
    }

    @Test
    public void takeCashMovesPointsFromTheMiningAccountAndListsThem() throws Exception {
        String me = ownAccount(BigInteger.ZERO);
        String mining = node.addAccount(Numeric.toHexStringNoPrefix(Keys.createEcKeyPair().getPrivateKey()), "888888");
        node.fund(mining, ETHER.multiply(BigInteger.TEN));
        SKSharePerfance.getInstance().putString(ServiceType.WEB3J_WALLET_ADDR.getValue(), mining);
        TakeCashActivity take = Robolectric.buildActivity(TakeCashActivity.class,
                new Intent().putExtra("maxCount", "10")).setup().get();
        TextView hint = take.findViewById(R.id.hint_error);
        assertEquals("当前可提取硬积分数量：10.00", hint.getText().toString());
        EditText input = take.findViewById(R.id.input_count);
        input.setText("12.345");
        assertEquals("12.34", input.getText().toString());
        take.findViewById(R.id.btn_take_cash).performClick();
        assertEquals("输入数量超过可提现数量", hint.getText().toString());

        input.setText("2.5");
        take.findViewById(R.id.btn_take_cash).performClick();
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.edit_pwd) != null, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_pwd)).setText("888888");
        dialog.findViewById(R.id.sure_btn).performClick();
        assertTrue(Idle.until(() -> node.balanceOf(me).signum() > 0, 10000));
        assertEquals(new BigInteger("2500000000000000000"), node.balanceOf(me));

        MiningHistoryActivity history = Robolectric.buildActivity(MiningHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.history_recycle_view);
        assertTrue(Idle.until(() -> list.getAdapter().getItemCount() == 1, 10000));
    }

    @Test
    public void miningSettingOpensTheTransferTestScreenWhichSendsBetweenItsTwoAccounts() throws Exception {
        String user1 = node.addAccount(Numeric.toHexStringNoPrefix(Keys.createEcKeyPair().getPrivateKey()), "123");
        node.fund(user1, ETHER);
        MiningSettingActivity setting = Robolectric.buildActivity(MiningSettingActivity.class).setup().get();
        Files.write(new File(setting.getFilesDir(), "user1.json").toPath(),
                ("{\"address\":\"" + user1.substring(2) + "\"}").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(setting.getFilesDir(), "user2.json").toPath(),
                ("{\"address\":\"" + OTHER.substring(2) + "\"}").getBytes(StandardCharsets.UTF_8));
        ((EditText) setting.findViewById(R.id.txtUrl)).setText(node.getUrl());
        setting.findViewById(R.id.btnConfig).performClick();
        setting.findViewById(R.id.user1).performClick();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(TransformActivity.class.getName(), open.getComponent().getClassName());

        TransformActivity transform = Robolectric.buildActivity(TransformActivity.class, open).setup().get();
        assertEquals(user1, ((EditText) transform.findViewById(R.id.qbdz)).getText().toString());
        assertEquals(OTHER, ((EditText) transform.findViewById(R.id.sendAddress)).getText().toString());
        EditText left = transform.findViewById(R.id.moneyLeft);
        assertTrue(Idle.until(() -> "1".equals(left.getText().toString()), 5000));
        ((EditText) transform.findViewById(R.id.zzje)).setText("250000000000000000");
        transform.findViewById(R.id.trans).performClick();
        assertTrue(Idle.until(() -> "send money ok".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(new BigInteger("250000000000000000"), node.balanceOf(OTHER));
    }

    @Test
    public void jiaBeiYunShowsTheMiningStateAndTheMiningAccountBalance() throws Exception {
        ownAccount(BigInteger.ZERO);
        String mining = "0x00000000000000000000000000000000000000bb";
        node.fund(mining, ETHER.multiply(BigInteger.valueOf(3)));
        SKSharePerfance.getInstance().putString(ServiceType.WEB3J_WALLET_ADDR.getValue(), mining);
        assertEquals(null, WalletProxy.getInstance().minerStart());
        JiaBeiYunActivity jia = Robolectric.buildActivity(JiaBeiYunActivity.class).setup().get();
        TextView balance = jia.findViewById(R.id.balance);
        TextView state = jia.findViewById(R.id.state_text);
        assertTrue(Idle.until(() -> "3.00".equals(balance.getText().toString())
                && "挖矿中".equals(state.getText().toString()), 10000));
        assertEquals(ETHER.multiply(BigInteger.valueOf(3)), node.balanceOf(mining));
    }

    @Test
    public void unreachableNodeGivesZeroBalanceAndNoTransfer() {
        node.stop();
        assertEquals(0, WalletProxy.getInstance().getBanlance(OTHER).signum());
        assertFalse(WalletProxy.getInstance().sendMoney(OTHER, OTHER, "123456", "1"));
        assertEquals("", WalletProxy.getInstance().getAccountId());
    }
}
