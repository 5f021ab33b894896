package com.velrevel.ffk.remotecontrol.panel;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the remote-control fragments: RcBaseActivity offers them the back key first and asks
 * them to save their state into the activity's bundle.
 */
public class BaseFragment extends Fragment {

    /**
     * @return true when the fragment handled the back key (the activity then does nothing more)
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Saves state that must outlive the fragment into the activity's bundle.
     */
    public void onSaveStateToActivity(Bundle bundle) {
    }
}
