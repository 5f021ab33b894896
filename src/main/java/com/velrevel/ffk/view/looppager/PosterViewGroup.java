/*
 * A section header with a title, colored side lines and two poster slots. setData styles the
 * header from the bean, then fills the slots from the first two entries of its type list: poster,
 * name and remark. Tapping a filled poster opens VodHotTopActivity with that entry's type and
 * name. A slot with no entry has its views set to GONE, and a null list leaves both slots
 * untouched.
 */
package com.velrevel.ffk.view.looppager;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.discover.activity.VodHotTopActivity;
import com.velrevel.ffk.view.RoundImageView;
import com.velrevel.transport.iepg.dto.VodTopTypeBean;
import com.velrevel.util.SKTextUtil;

import java.util.List;

public class PosterViewGroup extends LinearLayout {

    private Context mContext;
    private TextView mTvPosterTitle;
    private TextView mTvName1;
    private TextView mTvName2;
    private TextView mTvDes1;
    private TextView mTvDes2;
    private RoundImageView mImPoster1;
    private RoundImageView mImPoster2;

    private View lineLeft;
    private View lineRight;


    public PosterViewGroup(Context context){
        this(context,null);
    }

    public PosterViewGroup(Context context, AttributeSet attributeSet){
        this(context,attributeSet,0);
    }

    public PosterViewGroup(Context context, AttributeSet attributeSet, int style){
        super(context,attributeSet,style);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflates the layout into this view so the lookups below find its children.
        inflate(mContext,R.layout.holder_vod_hot_poster,this);
        mTvPosterTitle = (TextView) findViewById(R.id.tv_type_title);
        mTvName1 = (TextView) findViewById(R.id.tv_vod_name1);
        mTvName2 = (TextView) findViewById(R.id.tv_vod_name2);
        mTvDes1 = (TextView) findViewById(R.id.tv_vod_des1);
        mTvDes2 = (TextView) findViewById(R.id.tv_vod_des2);
        lineLeft = findViewById(R.id.line_left);
        lineRight = findViewById(R.id.line_right);
        mImPoster1 = (RoundImageView) findViewById(R.id.im_vod_poster1);
        mImPoster2 = (RoundImageView) findViewById(R.id.im_vod_poster2);

    }

    /**
     * The header is styled before the list check, so the title and lines update even when there
     * are no poster entries.
     */
    public void setData(VodTopTypeBean data) {
        showTitieView(data, mTvPosterTitle, lineLeft, lineRight);
        // Declared final so the click listeners can read it; they fetch the entry at click time.
        final List<VodTopTypeBean> posterTypeList = data.getTypeList();
        // Returns early when SKTextUtil.isNull reports the list, leaving both slots as the
        // previous call or the layout left them.
        if(SKTextUtil.isNull(posterTypeList)) {
            return;
        }
        // Slot 1 needs at least one entry, and that entry must not be null.
        if(!SKTextUtil.isNull(posterTypeList) && posterTypeList.size() > 0 && !SKTextUtil.isNull(posterTypeList.get(0))) {
            mImPoster1.setImageHttpUrl(mContext, posterTypeList.get(0).getPosterUrl());
            mTvName1.setText(posterTypeList.get(0).getName());
            mTvDes1.setText(posterTypeList.get(0).getRemark());
            // Each filled slot gets a new listener, replacing the one from any earlier call.
            mImPoster1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, VodHotTopActivity.class);
                    intent.putExtra("type", posterTypeList.get(0).getType());
                    intent.putExtra("name", posterTypeList.get(0).getName());
                    mContext.startActivity(intent);
                }
            });
        }else{
            // These views are only ever hidden here; nothing in this class sets them back to
            // VISIBLE.
            mImPoster1.setVisibility(GONE);
            mTvName1.setVisibility(GONE);
            mTvDes1.setVisibility(GONE);
        }

        // Slot 2 needs at least two entries, and the second entry must not be null.
        if(!SKTextUtil.isNull(posterTypeList) && posterTypeList.size() > 1 && !SKTextUtil.isNull(posterTypeList.get(1))) {
            mImPoster2.setImageHttpUrl(mContext, posterTypeList.get(1).getPosterUrl());
            mTvName2.setText(posterTypeList.get(1).getName());
            mTvDes2.setText(posterTypeList.get(1).getRemark());
            mImPoster2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, VodHotTopActivity.class);
                    intent.putExtra("type", posterTypeList.get(1).getType());
                    intent.putExtra("name", posterTypeList.get(1).getName());
                    mContext.startActivity(intent);
                }
            });
        }else{
            // With a one-entry list, only slot 2 is hidden.
            mImPoster2.setVisibility(GONE);
            mTvName2.setVisibility(GONE);
            mTvDes2.setVisibility(GONE);
        }
    }

    /**
     * Maps four hex color strings to matching gradients, and an empty string keeps the current
     * backgrounds. Any other value gets the first gradient. getLineColor must be non-null.
     */
    private void showTitieView(VodTopTypeBean bean, TextView tvTypeTitle, View lineLeft, View lineRight ) {
        tvTypeTitle.setText(bean.getName());
        String lineColor = bean.getLineColor();
        if(lineColor.equals("#6ca87e")){
            lineLeft.setBackgroundResource(R.drawable.line_gradient_6ac87e_left);
            lineRight.setBackgroundResource(R.drawable.line_gradient_6ac87e_right);
        }else if(lineColor.equals("#736ebf")){
            lineLeft.setBackgroundResource(R.drawable.line_gradient_736ebf_left);
            lineRight.setBackgroundResource(R.drawable.line_gradient_736ebf_right);
        }else if(lineColor.equals("#ff7367")){
            lineLeft.setBackgroundResource(R.drawable.line_gradient_ff7367_left);
            lineRight.setBackgroundResource(R.drawable.line_gradient_ff7367_right);
        }else if(lineColor.equals("#f34797")){
            lineLeft.setBackgroundResource(R.drawable.line_gradient_f34797_left);
            lineRight.setBackgroundResource(R.drawable.line_gradient_f34797_right);
        }else if(lineColor.equals("") ||  lineColor.equals("") || lineColor.equals("") || lineColor.equals("")){

        }else{
            lineLeft.setBackgroundResource(R.drawable.line_gradient_6ac87e_left);
            lineRight.setBackgroundResource(R.drawable.line_gradient_6ac87e_right);
        }
    }


}
