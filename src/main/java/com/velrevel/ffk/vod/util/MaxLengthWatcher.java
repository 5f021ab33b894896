package com.velrevel.ffk.vod.util;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.velrevel.ffk.R;
import com.velrevel.util.ToastUtils;

/**
 * 输入长度限制：超过最大字数时截去多出的部分，光标放到末尾，并提示最多可输入的字数。
 */
public class MaxLengthWatcher implements TextWatcher {

    private final Context mContext;
    private final int mMaxLen;
    private final EditText mEditText;

    public MaxLengthWatcher(Context context, int maxLen, EditText editText) {
        this.mContext = context;
        this.mMaxLen = maxLen;
        this.mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > mMaxLen) {
            s.delete(mMaxLen, s.length());
            Selection.setSelection(mEditText.getText(), mEditText.getText().length());
            ToastUtils.showShortToast(mContext.getString(R.string.vod_comment_too_long, mMaxLen));
        }
    }
}
