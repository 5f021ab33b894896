/*
 * A vertical layout of general remote keys. Once inflation is done, it gives each RcKey the same
 * listener. That listener forwards press and release to RcUtil.sendKeyEventIf as a down or up flag
 * and ignores clicks. The version type decides whether the home key or the escape key is shown.
 */
package com.velrevel.ffk.remotecontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.remotecontrol.common.RcCommon;
import com.velrevel.ffk.remotecontrol.util.RcUtil;
import com.velrevel.util.ApplicationUtil;

public class RcGeneralKeysView extends LinearLayout {
    private final static String TAG = "RcGeneralKeysView";
    /**
     * The key id passed in is the view id of the RcKey that was touched.
     */
    private RcCommon.IRcKeyEventListener mKeyListener = new RcCommon.IRcKeyEventListener() {
        @Override
        public void onKeyClick(int keyId) {
        }

        @Override
        public void onKeyDown(int keyId) {
            RcUtil.getInst().sendKeyEventIf(keyId, true);
        }

        @Override
        public void onKeyUp(int keyId) {
            RcUtil.getInst().sendKeyEventIf(keyId, false);
        }
    };

    public RcGeneralKeysView(Context context) {
        super(context);
        constructor();
    }

    public RcGeneralKeysView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public RcGeneralKeysView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        constructor();
    }

    private void constructor() {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Looks up the container in the inflated children, so call it only after inflation.
     */
    public ViewGroup getMoreContainer() {
        return (ViewGroup)findViewById(R.id.rc_general_more_container);
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only after super.onFinishInflate, and each id looked up here must be an
        // RcKey in the inflated layout.
        super.onFinishInflate();
        ((RcKey)findViewById(R.id.rc_key_voldown)).setKeyEventListener(mKeyListener);
        ((RcKey)findViewById(R.id.rc_key_volup)).setKeyEventListener(mKeyListener);
        ((RcKey)findViewById(R.id.rc_key_home)).setKeyEventListener(mKeyListener);
        ((RcKey)findViewById(R.id.rc_key_escape)).setKeyEventListener(mKeyListener);

        // The FFK version shows escape and hides home, and every other version does the reverse;
        // both keys still get the listener.
        if(ApplicationUtil.getVersionType()== VersionTypeEnum.FFK){
            findViewById(R.id.rc_key_home).setVisibility(View.GONE);
            findViewById(R.id.rc_key_escape).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.rc_key_home).setVisibility(View.VISIBLE);
            findViewById(R.id.rc_key_escape).setVisibility(View.GONE);
        }
        ((RcKey)findViewById(R.id.rc_key_back)).setKeyEventListener(mKeyListener);
        ((RcKey)findViewById(R.id.rc_key_menu)).setKeyEventListener(mKeyListener);


    }
}
