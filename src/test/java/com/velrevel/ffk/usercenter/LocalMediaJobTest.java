package com.velrevel.ffk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.elvatro.STBManager;
import com.elvatro.been.VideoThumbnailBean;
import com.elvatro.dlna.DLNAStatusManager;
import com.velrevel.ffk.connectdevice.testsupport.BoxEnv;
import com.velrevel.ffk.usercenter.testsupport.PhoneMedia;
import com.elvatro.dlna.devicelist.DlnaDeviceManager;
import com.elvatro.dlna.util.DlnaManager;
import com.elvatro.dlna.util.DeviceFindWithDlna;
import com.elvatro.dlna.util.MediaHandleUtil;
import com.elvatro.dlna.util.WKDlnaMediaController;
import com.velrevel.ffk.usercenter.activity.LocalPhotoActivity;
import com.velrevel.ffk.usercenter.activity.LocalPhotoShowActivity;
import com.velrevel.ffk.usercenter.activity.LocalVideoActivity;
import com.velrevel.ffk.usercenter.activity.LocalVideoPlayActivity;
import com.velrevel.ffk.usercenter.activity.LocalVideoShowActivity;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.ffk.usercenter.activity.SelfActivity;
import com.velrevel.ffk.usercenter.activity.SelfFileActivity;
import com.velrevel.wk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.box.BoxServer;
import testsupport.Idle;

/**
 * Me -> local files -> photos and videos: the cast picker lists the TV and tapping it links the box, the
 * photos of the phone's media store are listed, and a tapped photo or video is sent to the box's DLNA renderer.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaJobTest {
    private BoxServer box;

    @Before
    public void setUp() throws Exception {
        BoxEnv.wifiOnLoopback();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PhoneMedia.photos.clear();
        PhoneMedia.photos.add("/sdcard/DCIM/Camera/IMG_0001.jpg");
        PhoneMedia.photos.add("/sdcard/Pictures/Screenshots/S_0002.png");
        PhoneMedia.videos.clear();
        PhoneMedia.videos.add(new Object[]{"/sdcard/DCIM/Camera/VID_0007.mp4", 65000L, "VID_0007"});
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
        // A second loopback address: the DLNA list ignores addresses ending in ".1".
        box = BoxServer.start("127.0.0.2", 0);
        BoxEnv.pointAppAt(box);
        int ssdp = box.startSsdp(0);
        SKSharePerfance.getInstance().putString(WKDlnaMediaController.PREF_SEARCH_HOST, box.getHost());
        SKSharePerfance.getInstance().putInt(WKDlnaMediaController.PREF_SEARCH_PORT, ssdp);
    }

    @After
    public void tearDown() {
        STBManager.getInstance().disconnectDevice();
        box.stop();
    }

    @Test
    public void photosAndVideosOfThePhoneAreListedAndSentToTheBox() {
        SelfActivity me = Robolectric.buildActivity(SelfActivity.class).setup().get();
        me.findViewById(R.id.info_file).performClick();
        Intent next = shadowOf(me).getNextStartedActivity();
        assertEquals(SelfFileActivity.class.getName(), next.getComponent().getClassName());
        SelfFileActivity files = Robolectric.buildActivity(SelfFileActivity.class, next).setup().get();

        // the renderer search the app's service runs (event 2002) once Wi-Fi is up
        new DeviceFindWithDlna(RuntimeEnvironment.getApplication()).startDLNA();
        assertTrue(Idle.until(() -> DlnaDeviceManager.getInstance().getDeviceList().stream()
            .anyMatch(x -> box.getHost().equals(x.getIp())), 10000));
        // with no box connected, photos opens the cast picker; tapping the TV it lists links the box (after a ping)
        files.findViewById(R.id.info_photo).performClick();
        assertNull(shadowOf(files).getNextStartedActivity());
        ListView picker = files.findViewById(R.id.change_device_listview);
        assertTrue("the TV is listed", Idle.until(() -> picker.isShown() && picker.getAdapter() != null
            && picker.getAdapter().getCount() == 1 && picker.getChildAt(0) != null, 10000));
        picker.performItemClick(picker.getChildAt(0), 0, 0);
        assertTrue("linked", Idle.until(() -> STBManager.getInstance().getCurrentDevice() != null
            && box.getHost().equals(STBManager.getInstance().getCurrentDevice().getIp()), 10000));
        assertTrue("the picker closes", Idle.until(() -> !picker.isShown(), 5000));

        files.findViewById(R.id.info_photo).performClick();
        next = shadowOf(files).getNextStartedActivity();
        assertEquals(LocalPhotoActivity.class.getName(), next.getComponent().getClassName());
        LocalPhotoActivity photos = Robolectric.buildActivity(LocalPhotoActivity.class, next).setup().get();
        GridView grid = photos.findViewById(R.id.self_photo_gridview);
        assertTrue("both photos are listed", Idle.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2, 10000));
        assertEquals("/sdcard/DCIM/Camera/IMG_0001.jpg", grid.getAdapter().getItem(0));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        next = shadowOf(photos).getNextStartedActivity();
        assertEquals(LocalPhotoShowActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(LocalPhotoShowActivity.class, next).setup();
        String url = MediaHandleUtil.generateHttp("/sdcard/DCIM/Camera/IMG_0001.jpg");
        assertTrue("the renderer got the photo", Idle.until(() -> box.rendererMedia().contains(url), 10000));

        files.findViewById(R.id.info_video).performClick();
        next = shadowOf(files).getNextStartedActivity();
        assertEquals(LocalVideoActivity.class.getName(), next.getComponent().getClassName());
        LocalVideoActivity videos = Robolectric.buildActivity(LocalVideoActivity.class, next).setup().get();
        GridView videoGrid = videos.findViewById(R.id.self_photo_gridview);
        assertTrue("the video is listed", Idle.until(() -> videoGrid.getAdapter() != null && videoGrid.getAdapter().getCount() == 1, 10000));
        videoGrid.performItemClick(videoGrid.getChildAt(0), 0, 0);
        next = shadowOf(videos).getNextStartedActivity();
        assertEquals(LocalVideoPlayActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(LocalVideoPlayActivity.class, next).setup();
        String videoUrl = MediaHandleUtil.generateHttp("/sdcard/DCIM/Camera/VID_0007.mp4");
        assertTrue("the renderer got the video", Idle.until(() -> box.rendererMedia().contains(videoUrl), 10000));
    }

    @Test
    public void theCastVideoIsPausedAndPlayedAgainFromItsButton() {
        LocalVideoShowActivity show = castOnTheLinkedBox(LocalVideoShowActivity.class, "VID_0008");
        pauseAndPlayAgain(show.findViewById(R.id.dlna_play_button_portrait));
    }

    @Test
    public void theLocalVideoCastIsPausedAndPlayedAgainFromItsButton() {
        LocalVideoPlayActivity play = castOnTheLinkedBox(LocalVideoPlayActivity.class, "VID_0009");
        assertTrue("cast view", Idle.until(() -> play.findViewById(R.id.video_view).getVisibility() == View.GONE, 5000));
        pauseAndPlayAgain(play.findViewById(R.id.iv_video_play_status));
    }

    /** Links the box as tapping it in the cast picker does, then opens a screen that casts the video. */
    private <T extends Activity> T castOnTheLinkedBox(Class<T> screen, String name) {
        // a fresh renderer search: the list may still hold the other test's box on the same address
        DlnaManager.getInstance().stopMediaController();
        DlnaDeviceManager.getInstance().clearDlnaList();
        new DeviceFindWithDlna(RuntimeEnvironment.getApplication()).startDLNA();
        assertTrue(Idle.until(() -> DlnaDeviceManager.getInstance().getDeviceList().stream()
            .anyMatch(x -> box.getHost().equals(x.getIp())), 10000));
        // what tapping the TV in the cast picker does
        STBManager.getInstance().connectDevice(DlnaDeviceManager.getInstance().getDeviceList().stream()
            .filter(x -> box.getHost().equals(x.getIp())).findFirst().get(), true);
        assertTrue("linked", Idle.until(() -> STBManager.getInstance().getCurrentDevice() != null
            && box.getHost().equals(STBManager.getInstance().getCurrentDevice().getIp()), 10000));
        // linking casts again what the other test cast, and a second cast within a second is dropped
        Idle.until(() -> false, 1500);
        VideoThumbnailBean video = new VideoThumbnailBean();
        video.setFile("/sdcard/DCIM/Camera/" + name + ".mp4");
        video.setTitle(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("local_selected_video", video);
        T shown = Robolectric.buildActivity(screen, intent).setup().get();
        String url = MediaHandleUtil.generateHttp(video.getFile());
        assertTrue("cast", Idle.until(() -> box.rendererMedia().contains(url) && "PLAYING".equals(box.rendererState())
            && "DLNA_STATUS_START_SUCCESS".equals(DLNAStatusManager.getInstance().getCurrentStatus()), 10000));
        return shown;
    }

    private void pauseAndPlayAgain(View button) {
        button.performClick();
        assertTrue("paused", Idle.until(() -> "DLNA_STATUS_PAUSE".equals(DLNAStatusManager.getInstance().getCurrentStatus()), 10000));
        button.performClick();
        assertTrue("playing again", Idle.until(() -> "PLAYING".equals(box.rendererState()), 10000));
    }
}
