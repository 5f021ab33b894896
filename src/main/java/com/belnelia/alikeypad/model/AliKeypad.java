package com.belnelia.alikeypad.model;

import android.util.SparseArray;
import android.view.KeyEvent;

public class AliKeypad {

	/**
	 * Android key codes must be distinct, because a duplicate replaces the earlier entry in
	 * skeypad.
	 */
	private final static AliKeypadBean[] sKeypadBeans = {
		new AliKeypadBean("KEYCODE_DPAD_UP", KeyEvent.KEYCODE_DPAD_UP, 103),
		new AliKeypadBean("KEYCODE_DPAD_DOWN", KeyEvent.KEYCODE_DPAD_DOWN, 108),
		new AliKeypadBean("KEYCODE_DPAD_LEFT", KeyEvent.KEYCODE_DPAD_LEFT, 105),
		new AliKeypadBean("KEYCODE_DPAD_RIGHT", KeyEvent.KEYCODE_DPAD_RIGHT, 106),
		new AliKeypadBean("KEYCODE_DPAD_CENTER", KeyEvent.KEYCODE_DPAD_CENTER, 28),
		new AliKeypadBean("KEYCODE_BACK", KeyEvent.KEYCODE_BACK, 1),
		new AliKeypadBean("KEYCODE_MENU", KeyEvent.KEYCODE_MENU, 139),
		new AliKeypadBean("KEYCODE_HOME", KeyEvent.KEYCODE_HOME, 172),
		new AliKeypadBean("KEYCODE_POWER", KeyEvent.KEYCODE_POWER, 116),
		new AliKeypadBean("KEYCODE_VOLUME_DOWN", KeyEvent.KEYCODE_VOLUME_DOWN, 114),
		new AliKeypadBean("KEYCODE_VOLUME_UP", KeyEvent.KEYCODE_VOLUME_UP, 115)
	};
	
	private final static SparseArray<AliKeypadBean> skeypad = new SparseArray<AliKeypadBean>();
	
	static {
		for (AliKeypadBean bean : sKeypadBeans) {
			skeypad.put(bean.getAndroidkey(), bean);
		}
	}
	
	/**
	 * Returns null for any Android key code not listed above.
	 */
	public static final AliKeypadBean getKeypad(int andKey) {
		return skeypad.get(andKey);
	}
	
}
