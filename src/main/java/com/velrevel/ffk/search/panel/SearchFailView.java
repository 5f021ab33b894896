/*
 * Failure placeholder that inflates its layout into itself and shows a message and a backdrop
 * taken from a SearchHolderBean.
 */
package com.velrevel.ffk.search.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.transport.searchengine.dto.SearchHolderBean;

public class SearchFailView extends LinearLayout {

    private TextView mSearchFailureText;
    private LinearLayout mSearchLlLoading;
    private Context mContext;

    public SearchFailView(Context context) {
        this(context, null);
    }

    public SearchFailView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initView();
    }

    private void initView() {
        View.inflate(mContext, R.layout.search_load_failed_layout, this);
        mSearchFailureText = (TextView) findViewById(R.id.search_failure_text);
        mSearchLlLoading = (LinearLayout) findViewById(R.id.search_ll_failure);
    }

    /**
     * A null bean leaves the current text and backdrop unchanged. Otherwise both are replaced, so
     * the bean's resource id has to name a drawable usable as a background.
     */
    public void setData(SearchHolderBean bean) {
        if (bean != null) {
            mSearchFailureText.setText(bean.getText());
            mSearchLlLoading.setBackgroundResource(bean.getResId());
        }
    }
}
