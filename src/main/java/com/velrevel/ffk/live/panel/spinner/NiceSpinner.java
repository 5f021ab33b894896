package com.velrevel.ffk.live.panel.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框：显示当前选中的一项，点击弹出全部选项，选中后显示该项。
 */
public class NiceSpinner extends TextView {

    private final List<Object> mItems = new ArrayList<Object>();
    private int mSelectedIndex = -1;
    private ListPopupWindow mPopup;
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnabled() && !mItems.isEmpty()) {
                    showDropDown();
                }
            }
        });
    }

    /**
     * 设置选项，默认选中第一项。
     */
    public <T> void attachDataSource(List<T> dataset) {
        mItems.clear();
        if (dataset != null) {
            mItems.addAll(dataset);
        }
        setSelectedIndex(mItems.isEmpty() ? -1 : 0);
    }

    public void setSelectedIndex(int position) {
        if (position < 0 || position >= mItems.size()) {
            mSelectedIndex = -1;
            setText("");
            return;
        }
        mSelectedIndex = position;
        setText(String.valueOf(mItems.get(position)));
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    private void showDropDown() {
        if (mPopup == null) {
            mPopup = new ListPopupWindow(getContext());
            mPopup.setAnchorView(this);
            mPopup.setModal(true);
            mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setSelectedIndex(position);
                    mPopup.dismiss();
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onItemSelected(parent, view, position, id);
                    }
                }
            });
        }
        mPopup.setAdapter(new ArrayAdapter<Object>(getContext(), android.R.layout.simple_list_item_1, mItems));
        mPopup.show();
    }
}
