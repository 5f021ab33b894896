// Stand-in for the SwipeMenuListView fork (com.pulltorefresh.swipemenu): a ListView whose rows open a
// button menu when swiped left; a button press is reported with the row position and button index.
package com.pulltorefresh.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private SwipeMenuLayout mOpenLayout;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private SwipeMenuLayout mTouchLayout;
    private boolean mSwiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void smoothCloseMenu() {
        if (mOpenLayout != null) {
            mOpenLayout.smoothCloseMenu();
            mOpenLayout = null;
        }
    }

    /** Opens the menu of the row at this adapter position, if that row is on screen. */
    public void smoothOpenMenu(int position) {
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child instanceof SwipeMenuLayout) {
            smoothCloseMenu();
            mOpenLayout = (SwipeMenuLayout) child;
            mOpenLayout.openMenu();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiping = false;
            int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
            View child = pos == INVALID_POSITION ? null : getChildAt(pos - getFirstVisiblePosition());
            mTouchLayout = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
                View child = pos == INVALID_POSITION ? null : getChildAt(pos - getFirstVisiblePosition());
                mTouchLayout = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
                if (mOpenLayout != null && mOpenLayout != mTouchLayout) {
                    smoothCloseMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (!mSwiping && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && mTouchLayout != null) {
                    mSwiping = true;
                }
                if (mSwiping) {
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    float dx = ev.getX() - mDownX;
                    if (dx < 0) {
                        smoothCloseMenu();
                        mTouchLayout.openMenu();
                        mOpenLayout = mTouchLayout;
                    } else {
                        mTouchLayout.closeMenu();
                        if (mOpenLayout == mTouchLayout) {
                            mOpenLayout = null;
                        }
                    }
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View contentConvert = convertView instanceof SwipeMenuLayout
                    ? ((SwipeMenuLayout) convertView).getContentView() : null;
            View content = mAdapter.getView(position, contentConvert, parent);
            final SwipeMenu menu = new SwipeMenu(getContext());
            menu.setViewType(mAdapter.getItemViewType(position));
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            LinearLayout menuView;
            SwipeMenuLayout layout;
            if (convertView instanceof SwipeMenuLayout && content == contentConvert) {
                layout = (SwipeMenuLayout) convertView;
                menuView = layout.getMenuView();
                menuView.removeAllViews();
            } else {
                menuView = new LinearLayout(getContext());
                menuView.setOrientation(LinearLayout.HORIZONTAL);
                layout = new SwipeMenuLayout(content, menuView);
            }
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItem(i);
                View v = item.getView();
                if (v == null) {
                    continue;
                }
                if (v.getParent() instanceof ViewGroup) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                final int index = i;
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                int width = item.getWidth() > 0 ? item.getWidth() : LinearLayout.LayoutParams.WRAP_CONTENT;
                menuView.addView(v, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            layout.bind(menu, position);
            return layout;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
