package com.velrevel.ffk.mining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import com.velrevel.ffk.mining.activity.MinigGetActivity;
import com.velrevel.ffk.mining.util.AccountUtils;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.wk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Receive: the wallet address as text and as a QR code. */
@RunWith(RobolectricTestRunner.class)
public class WalletReceiveTest {

    @Test
    public void receiveScreenShowsTheAddressAndItsQrCode() {
        String me = "0x3b56aac9082f5faa67fa0efd487db3a3605db713";
        SKSharePerfance.getInstance().putString(WalletProxy.KEY_ACCOUNT_ID, me);
        MinigGetActivity get = Robolectric.buildActivity(MinigGetActivity.class).setup().get();
        assertEquals("我的钱包地址\n" + me, ((TextView) get.findViewById(R.id.myAddressText)).getText().toString());
        assertNotNull(((ImageView) get.findViewById(R.id.myAddressBarcode)).getDrawable());
    }

    @Test
    public void walletFilesLiveInTheAppFolderOnExternalStorage() {
        String path = AccountUtils.getExternalStoragePath();
        assertTrue(path.endsWith(File.separator));
        assertTrue(path.length() > 1);
    }
}
