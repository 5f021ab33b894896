/*
 * Runs a first-use guide that shows drawables from the guide_page_images array one at a time in a
 * ViewFlipper. mIndexHelpPic tracks the page on screen, and flipperAnimation is the single path
 * for moving forward or back, reached from the next button, a horizontal fling or the left and
 * right D-pad keys. Page views are added only when first reached, so the flipper's child count
 * grows as the user advances. On the last page the next button is hidden and a start button
 * appears, which opens MainActivity and closes the guide.
 */
package com.velrevel.module.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.velrevel.wk.R;

/**
 * 新特征引导
 */
public class GuideActivity extends Activity implements GestureDetector.OnGestureListener {

    /**
     * Zero-based page index; flipperAnimation clamps it to the range 0 to mBgListSize - 1.
     */
    private int mIndexHelpPic = 0;
    private int mBgListSize = 0;
    /**
     * Array of drawable ids for the pages; it is recycled in onDestroy.
     */
    private TypedArray mBgList;
    private ViewFlipper flipper;
    private Button guide_next;
    private ImageButton begin_use;
    private GestureDetector detector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_first_guide);
        initView();
    }

    protected void initView() {
        flipper = (ViewFlipper) findViewById(R.id.viewflipper);
        guide_next = (Button) findViewById(R.id.btn_guide);
        begin_use = (ImageButton) findViewById(R.id.btn_beginuse);
        mBgList = getResources().obtainTypedArray(R.array.guide_page_images);
        mBgListSize = mBgList.length();
        // Only the first page is created here; later pages are added in flipperAnimation.
        flipper.addView(
                addImageByID(mBgList.getResourceId(mIndexHelpPic, 0)),
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
        // Touches reach this detector through onTouchEvent, and only onFling acts on them.
        detector = new GestureDetector(this);
        guide_next.setOnClickListener(guideNextClickListener());
        begin_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startApp();
            }
        });
    }

    private View.OnClickListener guideNextClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipperAnimation(true);
            }
        };
    }

    private void startApp() {
        Intent appIntent = new Intent();
        appIntent.setClass(this, MainActivity.class);
        // Passes the flag to MainActivity as the string "true", not as a boolean.
        appIntent.putExtra("checkVersionUpdate", "true");

        startActivity(appIntent);
        // Closing the guide means Back from MainActivity does not return to it.
        finish();
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float arg2, float arg3) {
        // A horizontal move of more than 120 px counts as a page turn; for example, from x=500 to
        // x=300 (difference 200) goes forward, and from 500 to 650 (difference -150) goes back.
        // Smaller moves are ignored, but the fling is still reported as handled.
        if (e1.getX() - e2.getX() > 120) { // 向左滑动，显示下一页
            flipperAnimation(true);
        } else if (e1.getX() - e2.getX() < -120) { // 向右滑动，显示上一页
            flipperAnimation(false);
        }
        return true;
    }

    private void flipperAnimation(boolean bol) {
        if (bol) {
            mIndexHelpPic++;
            // Reaching the last index swaps the next button for the start button; with 4 pages
            // this happens when the index moves from 2 to 3.
            if (mIndexHelpPic == mBgListSize - 1) {
                begin_use.setVisibility(View.VISIBLE);
                begin_use.startAnimation(
                        AnimationUtils.loadAnimation(this, R.anim.main_flip_horizontal_in));
                guide_next.setVisibility(View.GONE);
            } else if (mIndexHelpPic >= mBgListSize) {
                mIndexHelpPic = mBgListSize - 1;
                return;
            }
            flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.main_push_left_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.main_push_left_out));
            // Pages are added in order, so a view is missing only when the index equals the child
            // count; going back and then forward again reuses views already added.
            if (flipper.getChildCount() <= mIndexHelpPic) {
                flipper.addView(
                        addImageByID(mBgList.getResourceId(mIndexHelpPic, 0)),
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            }
            flipper.showNext();

        } else {
            mIndexHelpPic--;
            // Moving back off the last page hides the start button and shows the next button
            // again.
            if (mIndexHelpPic < mBgListSize - 1 && mIndexHelpPic >= 0) {
                begin_use.setVisibility(View.INVISIBLE);
                guide_next.setVisibility(View.VISIBLE);
            } else if (mIndexHelpPic < 0) {
                mIndexHelpPic = 0;
                return;
            }
            flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.main_push_right_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.main_push_right_out));
            flipper.showPrevious();
        }
    }

    @Override
    protected void onDestroy() {
        mBgList.recycle();
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    private View addImageByID(int imageID) {
        // Each page is a plain ImageView stretched to fill the flipper.
        ImageView img = new ImageView(this);
        img.setImageResource(imageID);
        img.setAdjustViewBounds(true);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        return img;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The left and right D-pad keys turn pages and report the key as handled; any other key
        // goes to the default handling.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            flipperAnimation(true);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            flipperAnimation(false);
        } else {
            flag = super.onKeyUp(keyCode, event);
        }
        return flag;
    }
}
