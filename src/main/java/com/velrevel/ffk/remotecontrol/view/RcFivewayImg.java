package com.velrevel.ffk.remotecontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrevel.ffk.R;

/**
 * The five-way pad drawn as one image: a pressed direction is shown by selecting the child view
 * whose tag is the direction's state attr name (e.g. "state_5way_pressed_up") and un-selecting it
 * on release.
 */
public class RcFivewayImg extends RcFivewayView {

    public RcFivewayImg(Context context) {
        super(context);
    }

    public RcFivewayImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RcFivewayImg(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onUpdateFivewayStat(int preWayId, int curWayId) {
        markPressed(preWayId, false);
        markPressed(curWayId, true);
    }

    private void markPressed(int wayId, boolean pressed) {
        if (wayId == -1 || wayId == R.attr.state_5way_normal) {
            return;
        }
        String name;
        try {
            name = getResources().getResourceEntryName(wayId);
        } catch (Exception e) {
            return;
        }
        View v = findViewWithTag(name);
        if (v != null) {
            v.setSelected(pressed);
        }
    }
}
