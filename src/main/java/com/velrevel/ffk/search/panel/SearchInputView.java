package com.velrevel.ffk.search.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.search.adapter.SearchInputingAdapter;

import java.util.List;

/**
 * Suggestion panel shown while the keyword is typed. A tap hands the suggestion to the listener;
 * touching the list tells the listener so it can hide the keyboard.
 */
public class SearchInputView extends LinearLayout {

    private Context mContext;
    private ListView mListView;
    private SearchInputingAdapter mAdapter;
    private OnItemClickListener listener;

    public SearchInputView(Context context) {
        this(context, null);
    }

    public SearchInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        View.inflate(mContext, R.layout.search_inputing_layout, this);
        mListView = (ListView) findViewById(R.id.search_inputing_listview);
        mAdapter = new SearchInputingAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String text = mAdapter.getItem(position);
                if (listener != null && text != null) {
                    listener.onItemClick(text);
                }
            }
        });
        mListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (listener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    listener.onTouch();
                }
                return false;
            }
        });
    }

    /**
     * The last element is the typed keyword, the others are the suggestions (see
     * SearchInputingAdapter.setDatas).
     */
    public void initData(List<String> datas) {
        mAdapter.setDatas(datas);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String text);

        void onTouch();
    }
}
