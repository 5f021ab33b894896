/*
 * Compound input row for the login and register screens: an icon, one EditText, a code button and
 * a show-password toggle. It is inflated from a layout and configured from styleable attributes.
 * Construction inflates first and then applies the attributes, because initData writes to the
 * views that initUI looks up. The toggle switches the text between masked and plain and keeps the
 * cursor at the end. LengthFilter caps the input length, trims over-long input and can show a
 * toast with a configured message.
 */
package com.velrevel.ffk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrevel.ffk.R;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;

/**
 * 登陆，注册界面数字，密码框和验证框结合的组件类
 */
public class LoginRegisterItemView extends RelativeLayout implements View.OnClickListener {
    private EditText mEtNum;//数字输入框
    private Button mBtnCode;//验证码按钮
    private ImageView mIvIcon;
    private FrameLayout mFlPasswordVisible;
    private ImageView mIvPasswordVisible;
    /**
     * True while the text is shown in plain form. It starts false, matching the password
     * transformation that initData applies by default.
     */
    private boolean isPasswordVisible =false;//是否是可见密码

    public EditText getEtNum() {
        return mEtNum;
    }

    public Button getBtnCode() {
        return mBtnCode;
    }

    public ImageView getIvIcon() {
        return mIvIcon;
    }

    public LoginRegisterItemView(Context context) {
        this(context, null);
    }


    public LoginRegisterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context, attrs);
        initData(context, attrs);
    }

    private void initUI(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_login_register_item, this);
        mIvIcon = (ImageView) findViewById(R.id.item_login_register_tv_name);
        mEtNum = (EditText) findViewById(R.id.item_login_register_et_number);
        mBtnCode = (Button) findViewById(R.id.item_login_register_btn_code);
        mFlPasswordVisible = (FrameLayout) findViewById(R.id.item_login_register_password_visible);
        mIvPasswordVisible = (ImageView) findViewById(R.id.item_login_register_iv_visible);
    }

    private void initData(Context context, AttributeSet attrs) {
        //1.解析属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoginRegisterItemView);

        // Attributes are read by raw index in the styleable array. Defaults: code button, password
        // mode and visibility toggle on; IME keys and input restrictions off; no length limit.
        String hint = typedArray.getString(4);//输入框提示
        String codeInf = typedArray.getString(3);//验证按钮文字
        int maxLength = typedArray.getInt(7,Integer.MAX_VALUE);//最大输入长度
        String maxTips = typedArray.getString(8);//最大输入提示
        boolean inputTypeNum = typedArray.getBoolean(5, false);//输入是否是数字
        boolean inputTypeEnglish = typedArray.getBoolean(6, false);//输入是否是英文字符
        boolean isCodeVisible = typedArray.getBoolean(0, true);//是否显示验证码按钮
        boolean isInputPassword = typedArray.getBoolean(1, true);//是否是密码输入框
        boolean isPasswordVisibleBtnVisible = typedArray.getBoolean(2, true);//是否显示密码可见按钮
        boolean isEnableEnterDone = typedArray.getBoolean(9, false);//是否可用完成按键
        boolean isEnableEnterNext = typedArray.getBoolean(10, false);//是否可用下一步按键
        typedArray.recycle();
        //2.处理
        mBtnCode.setText(codeInf);
        mEtNum.setHint(hint);

        if(isEnableEnterNext){
            // If both enter flags are set, the Done block runs second and its IME options and
            // label replace these.
            mEtNum.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            mEtNum.setImeActionLabel(context.getString(R.string.self_remote_select_next), 0);
        }
        if(isEnableEnterDone){
            mEtNum.setImeOptions(EditorInfo.IME_ACTION_DONE);
            mEtNum.setImeActionLabel(context.getString(R.string.complite), 0);
        }

        // If both input flags are set, the English/email type set next replaces the number type.
        if (inputTypeNum){
            mEtNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if (inputTypeEnglish)
            mEtNum.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // setFilters replaces any filters set in the layout with this single length filter.
        mEtNum.setFilters(new InputFilter[]{new LengthFilter(context,maxTips,maxLength)});
        //设置密码模式
        mEtNum.setTransformationMethod(isInputPassword?PasswordTransformationMethod.getInstance():null);
        mBtnCode.setVisibility(isCodeVisible? VISIBLE:GONE);
        // The frame is the click target. The image inside only mirrors the state through its
        // selected flag.
        mFlPasswordVisible.setVisibility(isPasswordVisibleBtnVisible?VISIBLE:GONE);
        mFlPasswordVisible.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view id, so only the toggle frame triggers a switch.
        if (v.getId() == mFlPasswordVisible.getId()) {
            onVisibleClick();
        }
    }

    private void onVisibleClick() {
        // Both branches flip the flag and mark the icon selected when the text is plain. They drop
        // the transformation to show the text, or restore PasswordTransformationMethod to mask it.
        if (isPasswordVisible) {
            isPasswordVisible = !isPasswordVisible;
            mIvPasswordVisible.setSelected(isPasswordVisible);
            mEtNum.setTransformationMethod(isPasswordVisible? null : PasswordTransformationMethod.getInstance());//设置是否可见
            // Puts the cursor at the length of the trimmed text. Example: "ab  " (length 4) trims
            // to length 2, so the cursor lands before the trailing spaces.
            mEtNum.setSelection(mEtNum.getText().toString().trim().length());
        }
        else {
            isPasswordVisible = !isPasswordVisible;
            mIvPasswordVisible.setSelected(isPasswordVisible);
            mEtNum.setTransformationMethod(!isPasswordVisible? PasswordTransformationMethod.getInstance() : null);
            mEtNum.setSelection(mEtNum.getText().toString().trim().length());
        }
    }

    /**
     * EditText的长度限制的过滤器
     */
    public static class LengthFilter implements InputFilter {
        /**
         * Maximum total length of the field's text.
         */
        private int mMax;//最大可以输入的长度
        private String mMaxTips;//超出长度时的提示
        private Context mContext;

        /**
         * This constructor leaves the context and the tip null.
         */
        public LengthFilter(int max) { mMax = max; }
        public LengthFilter(Context context,String maxTips,int max) {
            mContext = context; mMaxTips = maxTips;mMax = max; }

        //这个方法用于输入法对文本框输入时的回调
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Room left once the replaced range is removed. Example: max 11 and a destination of
            // length 10 with a pure insert (dstart == dend) give keep = 1.
            int keep = mMax - (dest.length() - (dend - dstart));
            // No room left: the whole input is dropped by returning an empty string.
            if (keep <= 0) {
                if (!SKTextUtil.isNull(mMaxTips))
                    ToastUtils.showShortToast(mMaxTips);
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                // keep becomes an end index into source. In the example, pasting "123" with start
                // 0 gives keep = 1, so only "1" is accepted and the tip is shown.
                keep += start;
                // 不截断代理对
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    // Backing off one character avoids keeping a lone high surrogate. If nothing
                    // is left, an empty string is returned and no tip is shown.
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                }
                if (!SKTextUtil.isNull(mMaxTips))
                    ToastUtils.showShortToast(mMaxTips);
                return source.subSequence(start, keep);
            }
        }
    }

}
