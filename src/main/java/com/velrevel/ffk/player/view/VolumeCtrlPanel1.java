/*
 * Shows a short-lived volume indicator and changes playback volume in steps. Volume goes through
 * the media controller's stream volume, or, while DLNA is not stopped and the play type is
 * DLNA_LOCAL_VIDEO or DLNA_VOB, through a locally kept DLNA volume sent to DLNAStatusManager.
 * volumeUp and volumeDown first call showVolumePanel, which records the play type, picks the
 * maximum used for scaling and restarts a one-second hide timer. They then change the volume and
 * call updateVolume to map it to one of 21 icon levels. setMediaControl must run before any show
 * or volume call, since only it assigns the AudioManager they use.
 */
package com.velrevel.ffk.player.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatro.dlna.DLNAStatusManager;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.player.IMediaControl;
import com.velrevel.util.log.SKLog;

/**
 * 
 * 音量控制面板
 * 
 */
public class VolumeCtrlPanel1 {
	private static final String TAG = "VolumePanel";

	/**
	 * 决定音量条隐藏定时任务的消息
	 */
	private static final int TIMING_FOR_HIDEN = 1;
	private Context mContext;
	/**
	 * Maximum of the media controller's volume scale; the default 32 only holds until initVolumBar
	 * replaces it with the controller's value.
	 */
	private int sysMaxVolume = 32;
	private int curDlnaVolume = 50; // dlna状态设备音量，需自主维护。
	/**
	 * Last play type passed to showVolumePanel; updateVolume reads it to decide whether to display
	 * curDlnaVolume instead of the stream volume.
	 */
	private PlayTypeEnum playType;

	public VolumeCtrlPanel1(Context context) {
		this.mContext = context;
		initView();
	}

	/**
	 * The inflated panel is hidden right away and stays hidden until showVolumePanel is called.
	 */
	protected View initView() {
		baseView = View.inflate(mContext,
				R.layout.media_player_controller_volume_view, null);
		mVolumeStatus = (ImageView) baseView
				.findViewById(R.id.iv_volume_status);
		hidenVolumPanel();
		return baseView;
	}

	private View baseView;

	public View getRootView() {
		return baseView;
	}

	private IMediaControl mediaControler;

	public void setMediaControl(IMediaControl mediaControler) {
		this.mediaControler = mediaControler;
		initVolumBar();
	}

	/**
	 * Reads the controller's maximum and the system music-stream maximum; both feed
	 * getStreamVolume and getProgressVolume.
	 */
	private void initVolumBar() {
		sysMaxVolume = this.mediaControler.getMaxVolume();
		mVolumeStatus.setImageLevel(getVolumeLevel(mediaControler.getVolume()));
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		streamMaxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * 更新音量显示
	 */
	public void updateVolume() {
		if (mediaControler != null) {
			// Stream volume as is; getVolumeLevel compares it with streamMaxVolume.
			int currentVol = mediaControler.getVolume();// 当前流音量
			// DLNA mode holds only when the DLNA status is anything but DLNA_STATUS_STOP and the
			// recorded play type is one of the two DLNA types; then the self-kept curDlnaVolume is
			// shown in place of the stream volume.
			if (!DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_STOP")
					&& (PlayTypeEnum.DLNA_LOCAL_VIDEO.equals(playType) || PlayTypeEnum.DLNA_VOB
							.equals(playType)))
				currentVol = curDlnaVolume;

			int level = getVolumeLevel(currentVol);
			mVolumeStatus.setImageLevel(level);
			// Level 0 means exactly zero volume and switches to the mute background.
			if (level == 0) baseView.setBackgroundResource(R.mipmap.volume_mute_bg);
			else baseView.setBackgroundResource(R.mipmap.volume_bg);
		}
	}

	protected int getProgressVolume(int currentStreamVol) {
		// Scales a stream volume to the controller's scale with integer division, e.g. 32 * 7 / 15
		// = 14 when sysMaxVolume is 32 and streamMaxVolume is 15.
		return sysMaxVolume * currentStreamVol / streamMaxVolume;
	}

	// 把进度条的值转换成真正的系统值
	protected int getStreamVolume(int progressVol) {
		// Inverse of getProgressVolume; integer division truncates, so with streamMaxVolume 15 and
		// sysMaxVolume 32 a step of 3 gives 45 / 32 = 1 and a step of 2 gives 0.
		return streamMaxVolume * progressVol / sysMaxVolume;
	}

	private AudioManager mAudioManager;
	/**
	 * Maximum used by getVolumeLevel: the music stream's maximum, or 100 while showVolumePanel
	 * detects DLNA mode.
	 */
	private int streamMaxVolume;

	/**
	 * 调高音量
	 */
	public void volumeUp(int mVolumeIncreamentRate, PlayTypeEnum playTyp) {
		showVolumePanel(playTyp);
		if (!DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_STOP")
				&& (playTyp.equals(PlayTypeEnum.DLNA_LOCAL_VIDEO) || playTyp
						.equals(PlayTypeEnum.DLNA_VOB))) {
			// Each unit of the rate moves the DLNA volume by 5, clamped to 0..streamMaxVolume,
			// which showVolumePanel has just set to 100; e.g. 98 + 1 * 5 = 103 becomes 100.
			int curVolume = curDlnaVolume + mVolumeIncreamentRate * 5;
			if (curVolume > streamMaxVolume) curVolume = streamMaxVolume;
			else if (curVolume < 0) curVolume = 0;
			curDlnaVolume = curVolume;
			SKLog.d("curVolume:" + curDlnaVolume);
			// 调用dlna接口。
			DLNAStatusManager.getInstance().seekVolumeDLNA(curVolume);
			this.updateVolume();
		} else {
			// get 当前音量，并计算当前音量的百分比。
			int currentStreamVolume = mediaControler.getVolume()
					+ getStreamVolume(mVolumeIncreamentRate);
			// A step that would pass the stream maximum is dropped entirely rather than clamped,
			// so the volume stays where it was.
			if (currentStreamVolume <= streamMaxVolume) {
				int vol = currentStreamVolume * 100 / streamMaxVolume;
				mediaControler.setVolume(currentStreamVolume);
				this.updateVolume();
			}
		}
	}

	public void volumeDown(int mVolumeIncreamentRate, PlayTypeEnum playTyp) {
		showVolumePanel(playTyp);
		if (!DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_STOP")
				&& (playTyp.equals(PlayTypeEnum.DLNA_LOCAL_VIDEO) || playTyp
						.equals(PlayTypeEnum.DLNA_VOB))) {
			int curVolume = curDlnaVolume - mVolumeIncreamentRate * 5;
			if (curVolume > streamMaxVolume) curVolume = streamMaxVolume;
			else if (curVolume < 0) curVolume = 0;
			curDlnaVolume = curVolume;
			SKLog.d("curVolume:" + curDlnaVolume);
			if (curVolume >= 0) {
				DLNAStatusManager.getInstance().seekVolumeDLNA(curVolume);
				this.updateVolume();
			}
		} else {
			int currentStreamVolume = mediaControler.getVolume()
					- getStreamVolume(mVolumeIncreamentRate);
			// Likewise a step that would go below zero leaves the stream volume unchanged.
			if (currentStreamVolume >= 0) {
				int vol = currentStreamVolume * 100 / streamMaxVolume;
				mediaControler.setVolume(currentStreamVolume);
				this.updateVolume();
			}
		}
	}

	/**
	 * 设置音量
	 * 
	 * @param currentStreamVolume
	 */
	public void setVolume(int currentStreamVolume) {
		// 这里传过来的参数是current stream volume，不Progress volume
		mediaControler.setVolume(currentStreamVolume);
		this.updateVolume();
	}

	private ImageView mVolumeStatus;
	private TextView mVolumeValue;

	/**
	 * 音量条是否显示
	 * 
	 * @return
	 */
	public boolean isVisible() {
		return baseView.getVisibility() == View.VISIBLE;
	}

	/**
	 * 显示音量条
	 */
	public void showVolumePanel(PlayTypeEnum playTyp) {
		this.playType = playTyp;
		baseView.setVisibility(View.VISIBLE);
		streamMaxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Re-read on every show because DLNA mode swaps the scale to 0..100 and the next show may
		// not be in DLNA mode.
		if (!DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_STOP")
				&& (playTyp.equals(PlayTypeEnum.DLNA_LOCAL_VIDEO) || playTyp
						.equals(PlayTypeEnum.DLNA_VOB))) {
			streamMaxVolume = 100;
		}
		// Must follow the streamMaxVolume update so the level uses the right scale; the pending
		// hide message is then removed and posted again, so each press keeps the panel open one
		// more second.
		this.updateVolume();
		// 同步更新倒计时
		mHandler.removeMessages(TIMING_FOR_HIDEN);
		mHandler.sendEmptyMessageDelayed(TIMING_FOR_HIDEN, 1000);// 音量条自动消失
	}

	/**
	 * 隐藏音量条
	 */
	public void hidenVolumPanel() {
		if (isVisible()) {
			baseView.setVisibility(View.GONE);
		}
	}

	/***
	 * 定时隐藏音量条的处理器。
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIMING_FOR_HIDEN:
				hidenVolumPanel();
				break;
			}
		}
	};

	private int getVolumeLevel(float volume) {

		// The int volume is widened to float so the ratio keeps its fraction.
		float rate = volume / streamMaxVolume;

		int level = 0;
		// Levels step every 5 percent, with 0 only for exactly zero and 20 only for exactly full;
		// e.g. 7 of 15 gives 0.467, which is level 10. A rate above 1 passes every branch and
		// returns 0.
		if (rate == 0)
			level = 0;
		else if (rate <= 0.05f)
			level = 1;
		else if (rate <= 0.1f)
			level = 2;
		else if (rate <= 0.15f)
			level = 3;
		else if (rate <= 0.2f)
			level = 4;
		else if (rate <= 0.25f)
			level = 5;
		else if (rate <= 0.3f)
			level = 6;
		else if (rate <= 0.35f)
			level = 7;
		else if (rate <= 0.4f)
			level = 8;
		else if (rate <= 0.45f)
			level = 9;
		else if (rate <= 0.5f)
			level = 10;
		else if (rate <= 0.55f)
			level = 11;
		else if (rate <= 0.6f)
			level = 12;
		else if (rate <= 0.65f)
			level = 13;
		else if (rate <= 0.7f)
			level = 14;
		else if (rate <= 0.75f)
			level = 15;
		else if (rate <= 0.8f)
			level = 16;
		else if (rate <= 0.85f)
			level = 17;
		else if (rate <= 0.9f)
			level = 18;
		else if (rate < 1f)
			level = 19;
		else if (rate == 1f)
			level = 20;

		return level;
	}
}
