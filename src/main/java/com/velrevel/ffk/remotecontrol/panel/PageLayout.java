/*
 * A FrameLayout that adds no behaviour: each of its three constructors calls the empty
 * constructor() hook, and onFinishInflate only defers to the superclass.
 */
package com.velrevel.ffk.remotecontrol.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PageLayout extends FrameLayout {

    // ------------- constructor ---------------

    public PageLayout(Context context) {
        super(context);
        constructor();
    }

    public PageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public PageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor();
    }

    /**
     * Shared setup point reached from every constructor; its body is empty.
     */
    private void constructor() {
    }

    // ------------- life cycle method ---------------

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
