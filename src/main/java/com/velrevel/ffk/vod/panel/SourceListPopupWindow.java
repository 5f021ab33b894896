/*
 * A full-width popup, half the screen tall, that shows a title and a list filled by a
 * caller-supplied adapter. The constructor inflates the layout, registers this window as the
 * list's item-click handler and sets the window's size, focus and background. setAdapter has to be
 * called before the popup is shown, or the list has no rows.
 */
package com.velrevel.ffk.vod.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.util.UIUtils;

public class SourceListPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private View mPopView;
    private TextView mTvTitle;
    private BaseAdapter baseAdapter;
    private ListView listView;
    private Context context;

    public SourceListPopupWindow(Context context) {
        super(context);
        this.context = context;
        init(context);
        setPopupWindow();
    }

    private void init(Context context) {
        // The layout is inflated with a null parent because the PopupWindow gives it its own
        // container. Its root layout params are therefore not applied.
        mPopView = LayoutInflater.from(context).inflate(R.layout.dialog_list, null);
        listView = (ListView) mPopView.findViewById(R.id.dialog_list);
        mTvTitle = (TextView) mPopView.findViewById(R.id.tv_title);
        listView.setOnItemClickListener(this);
    }

    private void setPopupWindow() {
        this.setContentView(mPopView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is worked out once, at construction. For example, a 1920 px tall screen gives
        // 960 px. It does not follow later changes to the screen size.
        this.setHeight(UIUtils.getScreenHeight()/2);
        // A focusable popup receives key events, which lets the list be moved through with keys
        // and lets the back key close the window.
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

    }

    public void setAdapter(BaseAdapter adapter) {
        this.baseAdapter = adapter;
        // The adapter is stored and attached to the list at once; calling this again replaces the
        // rows shown.
        listView.setAdapter(baseAdapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
