/*
 * Routes back presses and state saving through the whole nested fragment tree of the activity.
 * traverseFragmentTree walks each FragmentManager depth-first, giving every BaseFragment to a
 * processor and then descending into that fragment's child manager. With the OR strategy the walk
 * stops at the first processor that returns true; with ALL it visits everything. onBackPressed
 * uses OR so the first resumed fragment that consumes the press stops the walk, and the system
 * handles the press only if none does. onSaveInstanceState uses ALL to gather every fragment's
 * state into one Bundle under a fixed key, which onCreate restores for fragments to read through
 * fragmentSavedStat.
 */
package com.velrevel.ffk.remotecontrol.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velrevel.ffk.remotecontrol.panel.BaseFragment;
import com.velrevel.ffk.remotecontrol.util.AppCfgs;
import com.velrevel.ffk.remotecontrol.util.AssertEx;
import com.velrevel.util.log.SKLog;

import java.util.List;

@Route(path = "/remotecontrol/RcBaseActivity")
public class RcBaseActivity extends FragmentActivity {

    /**
     * Filled in onCreate from the saved bundle, or with a new empty Bundle when nothing was saved,
     * so it is non-null from onCreate onward; before onCreate it is still null.
     */
    private Bundle mFragmentSavedStat;


    //===============================================================

    private interface ITraverseFragmentTreeProcessor {

        /**
         *
         * @return true: the fragment handled it; with the OR strategy the traversal ends immediately
         */
        boolean processTraversedFragment(BaseFragment frag, Object savedData);
    }

    /**
     * ALL visits every fragment and still reports whether any processor returned true; OR stops at
     * the first true.
     */
    private enum TraverseStrategy {
        ALL, OR
    }

    /**
     * Pre-order walk where each fragment is processed before its children, and the result is true
     * if any processor call at any depth returned true. Example with OR: parent A has child B and
     * sibling C, and only B handles. A returns false, the recursion into A's children handles B
     * and returns true, A's level breaks, and C is never visited.
     */
    private boolean traverseFragmentTree(FragmentManager fragManager, ITraverseFragmentTreeProcessor processor, TraverseStrategy trvsStrategy, Object savedData) {
        AssertEx.logic(fragManager != null);
        AssertEx.logic(processor != null);
        AssertEx.logic(trvsStrategy != null);


        boolean mustEndTraversal = false;

        List<Fragment> listAllFrags = fragManager.getFragments();
        if (listAllFrags != null) {
            // Iterates over an array snapshot of the list, so the loop does not see changes that
            // processors make to the manager's list while it runs.
            for (Object objFrag : listAllFrags.toArray()) {
                if (objFrag == null) {
                    continue;
                }

                Fragment frag = (Fragment) objFrag;
                // Fragments that are not BaseFragment are not processed, but the recursion below
                // still descends into their children.
                if (frag instanceof BaseFragment) {
                    BaseFragment legoFrag = (BaseFragment) frag;
                    boolean r = processor.processTraversedFragment(legoFrag, savedData);
                    if (r) {
                        mustEndTraversal = true;

                        if (TraverseStrategy.OR == trvsStrategy) {
                            break;
                        }
                    }
                }

                boolean r = traverseFragmentTree(frag.getChildFragmentManager(), processor, trvsStrategy, savedData);
                if (r) {
                    mustEndTraversal = true;

                    if (TraverseStrategy.OR == trvsStrategy) {
                        break;
                    }
                }
            }
        }

        return mustEndTraversal;
    }

    /**
     * Only a resumed fragment is asked. Returning true ends the OR walk, so at most one fragment
     * consumes a back press.
     */
    private ITraverseFragmentTreeProcessor mProcessor_onBackPressed = new ITraverseFragmentTreeProcessor() {
        @Override
        public boolean processTraversedFragment(BaseFragment frag, Object savedData) {
            AssertEx.logic(frag != null);

            if (frag.isResumed()) {
                if (frag.onBackPressed()) {
                    SKLog.d("onBackPressed handled by: " + frag);

                    return true;
                }
            }

            return false;
        }
    };

    /**
     * Every BaseFragment writes into the same shared Bundle, so a later fragment in traversal
     * order overwrites an earlier one's value for the same key. Returning true only marks the
     * result under ALL; it does not stop the walk.
     */
    private ITraverseFragmentTreeProcessor mProcessor_onSaveStat = new ITraverseFragmentTreeProcessor() {
        @Override
        public boolean processTraversedFragment(BaseFragment frag, Object savedData) {
            AssertEx.logic(frag != null);
            Bundle bundle = (Bundle) savedData;
            AssertEx.logic(bundle != null);

            frag.onSaveStateToActivity(bundle);

            return true;
        }
    };

    //===============================================================

    @NonNull
    public Bundle fragmentSavedStat() {
        // The non-null promise holds only once onCreate has run.
        return mFragmentSavedStat;
    }

    /**
     * Subclasses may override this. The default allows any orientation when the app config permits
     * rotation and otherwise returns portrait.
     */
    protected int getScreenOrient() {
        if (AppCfgs.getInst().getBoolean(AppCfgs.AppCfgKey.ALLOW_SCREEN_ROTATION)) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }

        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    protected boolean ignoreRacctReq() {
        return false;
    }

    @Override
    public void onBackPressed() {
        SKLog.d("hit, " + getClass().getSimpleName());

        // OR strategy, so the walk ends at the first resumed fragment that handles the press.
        boolean handledByFrag = traverseFragmentTree(getSupportFragmentManager(), mProcessor_onBackPressed, TraverseStrategy.OR, null);
        if (!handledByFrag) {
            super.onBackPressed();

            SKLog.d("handled by system");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Prepared before super.onCreate restores the fragments, so the recreated fragments
        // already find a bundle to read.
        if (savedInstanceState != null) {
            mFragmentSavedStat = savedInstanceState.getBundle("lego_fragment_saved_stat");
        } else {
            mFragmentSavedStat = null;
        }

        if (mFragmentSavedStat == null) {
            mFragmentSavedStat = new Bundle();
        }

        super.onCreate(savedInstanceState);
        SKLog.d("hit, " + getClass().getSimpleName());

        if (getScreenOrient() != -1) {
        }

        if (ignoreRacctReq()) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SKLog.d("hit, " + getClass().getSimpleName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Bundle fragStat = new Bundle();
        traverseFragmentTree(getSupportFragmentManager(), mProcessor_onSaveStat, TraverseStrategy.ALL, fragStat);
        // An empty result is not stored; the next onCreate then finds no entry and creates an
        // empty Bundle, which gives the same outcome.
        if (!fragStat.isEmpty()) {
            outState.putBundle("lego_fragment_saved_stat", fragStat);
        }
    }
}
