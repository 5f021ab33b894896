/*
 * Lays out visible children left to right and starts a new row when the next child would overflow
 * the content width. Only the first two rows are shown. onMeasure rebuilds the rows from scratch
 * into mLines, and onLayout places the rows stored there, so layout depends on the measure pass
 * before it. Each Line tracks its used width and its tallest child. A row holding three or more
 * children spreads its leftover width evenly across them at layout time.
 */
package com.velrevel.ffk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.velrevel.ffk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局，最多显示两行
 */
public class FlowLayout extends ViewGroup {
    /**
     * Rows built by the last onMeasure. Only the first two are ever laid out.
     */
    private List<Line> mLines = new ArrayList<>();
    private Line mCurrentLine;
    private int mHorizentalSpace =10;
    private int mVerticalSpace = 10;
    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);

        // Attributes are read by index, 0 for the horizontal and 1 for the vertical spacing.
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10.6 becomes 11.
        mHorizentalSpace = (int)(typedArray.getDimension(0,0)+0.5F);
        mVerticalSpace = (int)(typedArray.getDimension(1,0)+0.5F);
        typedArray.recycle();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure can run several times before one layout. Without clearing, rows from an earlier
        // pass would pile up in mLines.
        mLines.clear();
        mCurrentLine = null;

        int selfWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Width available to children. Row wrapping compares against this, not the full measured
        // width.
        int linePrecious = selfWidthSize -getPaddingLeft()-getPaddingRight();

        int childViewCount = getChildCount();
        for(int i=0;i<childViewCount;i++){
            View childView= getChildAt(i);
            if(childView.getVisibility()==View.GONE)
                continue;
            // Each child is measured first because addView and isAdd read its measured width and
            // height.
            measureChild(childView,widthMeasureSpec,heightMeasureSpec);
            // 当前行放不下时换到新的一行
            if(mCurrentLine == null){
                mCurrentLine = new Line(linePrecious,mHorizentalSpace);
                mLines.add(mCurrentLine);
                mCurrentLine.addView(childView);
            }else{
                if(mCurrentLine.isAdd(childView)){
                    mCurrentLine.addView(childView);
                }else{
                    mCurrentLine = new Line(linePrecious,mHorizentalSpace);
                    mLines.add(mCurrentLine);
                    mCurrentLine.addView(childView);
                }
            }
        }
        // 高度只按前两行计算
        int selfHeightSize = getPaddingBottom()+getPaddingTop();
        List<Line> lineList = get2Line(mLines);
        for(int i=0;i<lineList.size();i++){
            selfHeightSize+=lineList.get(i).lineHeight;
        }
        // Adds one gap between rows. Example: zero padding and row heights 40 and 30 with spacing
        // 10 give 40 + 30 + 10 = 80. A third row adds nothing.
        selfHeightSize+=(lineList.size() -1)*mVerticalSpace;
        // The measured width is the spec size whatever the children need.
        setMeasuredDimension(selfWidthSize,selfHeightSize);
    }

    /**
     * subList returns a view backed by mLines, not a copy. Rows past the second are measured but
     * never laid out.
     */
    private List<Line> get2Line(List<Line> lines){
        if(lines.size()>=2){
             return lines.subList(0,2);
        }
        return lines;
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int curTop = getPaddingTop();
        int curLeft = getPaddingLeft();
        List<Line> lineList = get2Line(mLines);
        for(int i=0;i<lineList.size();i++){
            Line line = lineList.get(i);
            // Arguments go in the order top, then left, matching Line.layout's parameters.
            line.layout(curTop,curLeft);
            curTop+=line.lineHeight+mVerticalSpace;
        }
    }

    /**
     * One row: its children in order, the content width it may fill, the width used so far
     * including gaps, and the height of its tallest child.
     */
    private class Line{
        List<View> mViews = new ArrayList<>();
        private int lineWidth;
        private int lineHeight;
        private int lineUsedWidth;
        private int viewSpace;
        public Line(int lineWidth,int viewSpace){
            this.lineWidth = lineWidth;
            this.viewSpace = viewSpace;
        }

        void addView(View view){
            int childMeasuredWidth = view.getMeasuredWidth();
            int childMeasuredHeight = view.getMeasuredHeight();
            if(mViews.size()==0){
                // 第一个子View超过行宽时按行宽计
                if(childMeasuredWidth>lineWidth){
                    // Only the row's bookkeeping is capped; the child keeps its measured width.
                    // The row's leftover width therefore becomes zero.
                    lineUsedWidth = lineWidth;
                    lineHeight = childMeasuredHeight;
                }else{
                    lineUsedWidth = childMeasuredWidth;
                    lineHeight = childMeasuredHeight;
                }
            }else{
                // Each later child adds one gap plus its width. Example: widths 80 and 60 with a
                // gap of 10 give 150.
                lineUsedWidth += viewSpace+childMeasuredWidth;
                lineHeight = lineHeight>childMeasuredHeight?lineHeight:childMeasuredHeight;
            }
            mViews.add(view);
        }

        /**
         * An empty row accepts any child, so every child lands in some row even when it is wider
         * than the content width.
         */
        boolean isAdd(View view){
            if(mViews.size() ==0)
                return true;
            if((lineUsedWidth+viewSpace+view.getMeasuredWidth())<=lineWidth)
                return true;
            return false;
        }
        // 三个及以上子View时把剩余宽度平均分给每个子View
        public void layout(int top,int left){
            int childLeft = left;
            int childTop = top;
            int avgWidth = 0;
            // Leftover width, spread only when the row has three or more children. Example:
            // lineWidth 300, used 270 and three children give 30 / 3 = 10 extra pixels each. The
            // division truncates, so a few pixels can stay unused.
            int extraWidth = lineWidth-lineUsedWidth;
            if (mViews.size() < 3) {
                avgWidth = 0;
            } else {
                avgWidth = (int) (extraWidth * 1.0f / mViews.size());
            }
            for(int i=0;i<mViews.size();i++){
                View childView =mViews.get(i);
                int childMeasuredWidth = childView.getMeasuredWidth();
                int childMeasuredHeight = childView.getMeasuredHeight();
                if(avgWidth>0){
                    // Re-measures the child at exactly its widened width and its old height, so it
                    // draws at the new size.
                    childView.measure(View.MeasureSpec.makeMeasureSpec(childMeasuredWidth+avgWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(childMeasuredHeight, View.MeasureSpec.EXACTLY));
                    childMeasuredWidth = childView.getMeasuredWidth();
                    childMeasuredHeight = childView.getMeasuredHeight();
                }
                childView.layout(childLeft, childTop, childLeft + childMeasuredWidth, childTop + childMeasuredHeight);
                // The next child starts after this child's width plus one gap.
                childLeft += childMeasuredWidth+viewSpace;
            }
        }
    }

}
