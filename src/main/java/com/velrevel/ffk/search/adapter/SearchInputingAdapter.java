/*
 * Backs the list of search suggestions shown while typing and colours each occurrence of the typed
 * keyword within them. setDatas expects the suggestions followed by the keyword as the last
 * element, splits them apart and redraws. getView then highlights matches through
 * matcherSearchContent when both the item and the keyword are present.
 */
package com.velrevel.ffk.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchInputingAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> datas;
    private String keyword;

    public SearchInputingAdapter(Context context) {
        this.mContext = context;
        this.datas = new ArrayList<>();
    }

    /**
     * The last element is taken as the keyword and the rest as rows: ["abc", "abd", "ab"] gives
     * the rows "abc" and "abd" with keyword "ab", and a one-element list gives no rows. Null or
     * empty input leaves everything unchanged.
     */
    public void setDatas(List<String> datas) {
        if (!SKTextUtil.isNull(datas)) {
            if (!SKTextUtil.isNull(this.datas)) {
                this.datas.clear();
            }
            this.datas.addAll(datas.subList(0,datas.size()-1));
            this.keyword = datas.get(datas.size()-1);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return SKTextUtil.isNull(datas) ? 0 : datas.size();
    }

    @Override
    public String getItem(int position) {
        return SKTextUtil.isNull(datas) ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_search_inputing_holder, null);
            holder = new ViewHolder();
            holder.titile = (TextView) convertView.findViewById(R.id.item_search_inputing);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String item = getItem(position);
        // When the item or keyword is empty the item is shown as plain text without colour.
        if (!SKTextUtil.isNull(item) && !SKTextUtil.isNull(keyword)) {
            SpannableStringBuilder spannableStringBuilder = matcherSearchContent(item,keyword);
            holder.titile.setText(spannableStringBuilder);
        } else {
            holder.titile.setText(item);
        }
        return convertView;
    }

    /**
     * Caches the row's text view so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView titile;
    }

    /**
     * Returns the text with every occurrence of keyword coloured. For the text "AbXab" and keyword
     * "ab", spans cover 0–2 and 3–5. Because of Pattern.quote, characters such as . or * match
     * literally. Any exception is logged, and the text is returned with whatever spans were
     * already set.
     */
    private SpannableStringBuilder matcherSearchContent(String text, String keyword) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        try {
            // case-insensitive literal match of the keyword
            String wordReg = "(?i)"+Pattern.quote(keyword);
            Pattern pat = Pattern.compile(wordReg);
            Matcher matcher = pat.matcher(text);
            // Each match gets its own span; SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at a
            // match's start take the colour, but not text inserted at its end.
            while (matcher.find()) {
                CharacterStyle span = null;
                span = new ForegroundColorSpan(Color.parseColor("#6ca87e"));
                spannable.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            SKLog.e(e);
        }
        return spannable;
    }
}
