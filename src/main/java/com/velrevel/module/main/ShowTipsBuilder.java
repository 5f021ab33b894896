/*
 * Creates one ShowTipsView when constructed. setBackgroundAlpha configures it fluently, and build
 * returns that same instance every time.
 */
package com.velrevel.module.main;

import android.app.Activity;

public class ShowTipsBuilder {    ShowTipsView showtipsView;

    public ShowTipsBuilder(Activity activity) {
        showtipsView = new ShowTipsView(activity);
    }

    public ShowTipsView build() {
        return showtipsView;

    }

    public ShowTipsBuilder setBackgroundAlpha(int alpha) {
        showtipsView.setBackgroundAlpha(alpha);
        return this;

    }
}
