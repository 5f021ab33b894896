// Stand-in for com.trustyapp.gridheaders.TrustyGridGridView (a grid with section headers): a plain GridView.
package com.trustyapp.gridheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class TrustyGridGridView extends GridView {
    public TrustyGridGridView(Context context) {
        super(context);
    }

    public TrustyGridGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrustyGridGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
