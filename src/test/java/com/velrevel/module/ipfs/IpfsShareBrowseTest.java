package com.velrevel.module.ipfs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.velrevel.module.ipfs.activity.IpfsBrowseActivity;
import com.velrevel.module.ipfs.activity.IpfsShowActivity;
import com.velrevel.module.ipfs.util.ImageTime;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.wk.R;

import org.dalnobex.library.DalnoBex;
import org.dalnobex.library.geth.GethManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.utils.Numeric;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import stubs.eth.EthNode;
import stubs.ipfs.IpfsNode;
import testsupport.Idle;

/** Share a photo to the IPFS stand-in (indexed on the node stand-in's IPFSData contract), then browse it. */
@RunWith(RobolectricTestRunner.class)
public class IpfsShareBrowseTest {
    private static final String CONTRACT = "0x531b32356B72c9E88bB5582Fe264CA01C3Ad034E";
    private EthNode node;
    private IpfsNode ipfs;
    private File photo;

    @Before
    public void setUp() throws Exception {
        node = new EthNode(0).start();
        ipfs = new IpfsNode(0).start();
        ECKeyPair key = Keys.createEcKeyPair();
        SKSharePerfance prefs = SKSharePerfance.getInstance();
        prefs.putBoolean("SHOW_IPFS", true);
        prefs.putString("GETH_NODE_URL", node.getUrl());
        prefs.putString("GETH_PRIVATE_KEY", Numeric.toHexStringWithPrefix(key.getPrivateKey()));
        prefs.putString("GETH_PUBLIC_KEY", Numeric.toHexStringWithPrefix(key.getPublicKey()));
        prefs.putString(DalnoBex.KEY_API_URL, ipfs.getApiUrl());
        prefs.putString("IPFS_GATEWAY_URL", ipfs.getGatewayUrl());
        Field single = GethManager.class.getDeclaredField("mGethManager");
        single.setAccessible(true);
        single.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        GethManager.getInstance(app).initCredentials();
        photo = new File(app.getCacheDir(), "sea.png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
    }

    @After
    public void tearDown() {
        node.stop();
        ipfs.stop();
    }

    private IpfsShowActivity showPhoto() {
        ArrayList<ImageTime> photos = new ArrayList<>();
        ImageTime one = new ImageTime();
        one.setFilePath(photo.getAbsolutePath());
        photos.add(one);
        Intent intent = new Intent().putExtra("local_photo_position", 0).putExtra("local_photo_photos", photos);
        return Robolectric.buildActivity(IpfsShowActivity.class, intent).setup().get();
    }

    @Test
    public void sharedPhotoIsStoredIndexedAndShownInTheBrowseGrid() throws Exception {
        showPhoto().findViewById(R.id.ipfs_share).performClick();
        assertTrue(Idle.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(Idle.until(() -> node.listAt(CONTRACT).size() == 1, 10000));
        String hash = ipfs.hashes().get(0);

        IpfsBrowseActivity browse = Robolectric.buildActivity(IpfsBrowseActivity.class).setup().get();
        GridView grid = browse.findViewById(R.id.gv_image);
        assertTrue(Idle.until(() -> grid.getAdapter().getCount() == 1, 10000));
        ImageTime shown = (ImageTime) grid.getAdapter().getItem(0);
        assertEquals("sea.png", shown.getFileName());
        assertEquals(ipfs.getGatewayUrl() + hash, shown.getFilePath());
        try (InputStream in = new URL(shown.getFilePath()).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(browse).getNextStartedActivity();
        assertEquals(IpfsShowActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("local_photo_position", -1));
    }

    @Test
    public void shareWithTheIpfsNodeDownFailsAndIndexesNothing() {
        ipfs.stop();
        showPhoto().findViewById(R.id.ipfs_share).performClick();
        assertTrue(Idle.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("上传失败"), 10000));
        assertEquals(0, node.listAt(CONTRACT).size());
    }

    @Test
    public void shareWithTheEthNodeDownTellsTheUserItFailed() {
        node.stop();
        showPhoto().findViewById(R.id.ipfs_share).performClick();
        assertTrue(Idle.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("分享失败"), 10000));
    }
}
