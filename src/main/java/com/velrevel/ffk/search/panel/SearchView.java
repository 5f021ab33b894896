/*
 * A search bar built as a LinearLayout that inflates its children, styles them from XML attributes
 * and reports queries to one registered SearchViewListener. The constructor inflates the layout,
 * finds the child views, applies any attributes set in XML, and only then wires listeners in
 * initViews. While the user types, a TextWatcher switches the right-hand button between cancel
 * mode and search mode by its tag, and shows or hides the delete icon. The keyboard search action
 * and the button in search mode both go through notifyStartSearching, which rejects blank input
 * and cuts the text to 20 characters.
 */
package com.velrevel.ffk.search.panel;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;

public class SearchView extends LinearLayout implements View.OnClickListener {
	private Context mContext;
	private EditText etInput;
	private ImageView ivDelete;
	private TextView btnCannel;
	private ImageView search_logo;
	private LinearLayout searchLlInput;
	/**
	 * Tag values stored on the right-hand button: "1" makes a click finish the Activity, "2" makes
	 * it start a search.
	 */
	private final String tagCancel = "1";
	private final String tagSearch = "2";

	private SearchViewListener mListener;

	public void setSearchViewListener(SearchViewListener listener) {
		mListener = listener;
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		// Inflating with this view as root attaches the layout's children directly, which is why
		// the findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.search_input_layout,this);
		/* 
		 * 获取用户可能在XML布局文件中定义的属性值
		 */
		TypedArray typeArray = context.obtainStyledAttributes(attrs,
				R.styleable.SearchView);
		int resId;
		etInput = (EditText) findViewById(R.id.search_et_input);
		ivDelete = (ImageView) findViewById(R.id.search_iv_delete);
		search_logo = (ImageView) findViewById(R.id.search_logo);
		btnCannel = (TextView) findViewById(R.id.search_btn_cancel);
		searchLlInput = (LinearLayout) findViewById(R.id.search_ll_input);
		// getIndexCount covers only attributes actually set in the XML, so any attribute left out
		// keeps the layout's own default.
		int n = typeArray.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = typeArray.getIndex(i);
			switch (attr) {
			case R.styleable.SearchView_rightbtn:
				resId = typeArray.getResourceId(attr, 0);
				// A resource reference yields an id above 0 and its text is loaded; a literal
				// string gives 0 and is read directly.
				if (resId > 0) {
					btnCannel.setText(typeArray.getResources().getText(resId));
				} else {
					btnCannel.setText(typeArray.getString(attr));
				}
				break;
			case R.styleable.SearchView_search_hint:
				resId = typeArray.getResourceId(attr, 0);
				if (resId > 0) {
					etInput.setHint(typeArray.getResources().getText(resId));
				} else {
					etInput.setHint(typeArray.getString(attr));
				}
				break;
			case R.styleable.SearchView_search_left_icon:
				resId = typeArray.getResourceId(attr, 0);
				if (resId > 0) {
					search_logo.setImageResource(resId);
				}
				break;
			case R.styleable.SearchView_btn_cancel_color:
				resId = typeArray.getResourceId(attr, 0);
				if (resId > 0) {
					btnCannel.setTextColor(typeArray.getResources().getColor(
							resId));
				} else {
					// Reached for a literal color value; theme_text is only the default getColor
					// returns if it cannot resolve one.
					btnCannel.setTextColor(typeArray.getColor(attr, getResources()
							.getColor(R.color.theme_text)));
				}
				break;
			case R.styleable.SearchView_hint_text_color:
				resId = typeArray.getResourceId(attr, 0);
				if (resId > 0) {
					etInput.setHintTextColor(typeArray.getResources().getColor(
							resId));
				} else {
					etInput.setHintTextColor(typeArray.getColor(attr, 0));
				}
				break;
			case R.styleable.SearchView_btn_cancel_size:
				resId = typeArray.getResourceId(attr, 0);
				if (resId > 0) {
					// getDimension already returns pixels, so COMPLEX_UNIT_PX keeps setTextSize
					// from scaling the value a second time.
					btnCannel.setTextSize(TypedValue.COMPLEX_UNIT_PX, typeArray.getResources().getDimension(
							resId));
				} else {
					btnCannel.setTextSize(TypedValue.COMPLEX_UNIT_PX, typeArray.getDimension(attr,
							getResources().getDimension(R.dimen.size_13dp)));
				}
				break;
			case R.styleable.SearchView_search_bg:
				resId = typeArray.getResourceId(attr, 0);
				if (resId > 0) {
					searchLlInput.setBackgroundResource(resId);
				}
				break;
			}
		}
		// Must come after every read from typeArray, since a recycled TypedArray may not be used
		// again.
		typeArray.recycle();
		initViews(context);
	}

	private void initViews(Context context) {
		ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etInput.setText("");
				ivDelete.setVisibility(View.GONE);
			}
		});
		btnCannel.setOnClickListener(this);
		etInput.addTextChangedListener(new EditChangedListener());
		etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returns true for every action id, so the editor treats all actions as handled,
				// not only the search action.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH)) {
					notifyStartSearching(etInput.getText().toString());
				}
				return true;
			}
		});
	}

	/**
	 * Validates and forwards a query. The first check catches null or empty input; the second,
	 * after trim, also rejects whitespace-only input such as "   ". A 25-character query reaches
	 * onSearch as its first 20 characters. With no listener set, invalid input still shows the
	 * toast but nothing is searched.
	 */
	private void notifyStartSearching(String text) {
		if (SKTextUtil.isNull(text)) {
			ToastUtils.showShortToast(R.string.is_not_valid);
			return;
		}
		text = text.trim();
		if(SKTextUtil.isNull(text)){
			ToastUtils.showShortToast(R.string.is_not_valid);
			return;
		}
		if (mListener != null) {
			// 如果用户输入时超过20个字，则进行截取。
			if (text.length() > 20) {
				mListener.onSearch(text.substring(0, 20));
			} else {
				mListener.onSearch(text);
			}
		}
	}

	/**
	 * 接口，点击搜索的时候调用
	 */
	public interface SearchViewListener {
		void onSearch(String text);

		void onTextChanged(String text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn_cancel:
			// The tag is written only by the TextWatcher, so the action taken depends on the text
			// as of the last edit.
			if (btnCannel.getTag().toString().equals(tagCancel)) {
				((Activity) mContext).finish();
			} else if (btnCannel.getTag().toString().equals(tagSearch)) {
				// 开始搜索
				notifyStartSearching(etInput.getText().toString());
			}
			break;
		case R.id.search_iv_delete:
			etInput.setText("");
			ivDelete.setVisibility(GONE);
			break;
		}

	}

	public void setHintText(String hintText) {
		etInput.setHint(hintText);
	}

	public void setSearchLogo(int resid) {
		search_logo.setImageResource(resid);
	}

	/**
	 * Exposes the inner EditText so callers can read it or attach their own listeners.
	 */
	public EditText getEditText() {
		return etInput;
	}
	
	/**
	 * setText fires the TextWatcher, so button mode, delete icon and onTextChanged all update as
	 * if the user had typed.
	 */
	public void setEditText(String str){
		etInput.setText(str);
	}

	/**
	 * 搜索EditText编辑状态监听对象
	 */
	private class EditChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Trimming means whitespace-only text counts as empty and returns the button to cancel
			// mode.
			String text = s.toString().trim();
			if (!TextUtils.isEmpty(text)) {
				btnCannel.setTag(tagSearch);
				btnCannel.setText(R.string.search);
				ivDelete.setVisibility(View.VISIBLE);
			} else {
				btnCannel.setTag(tagCancel);
				btnCannel.setText(R.string.cancel);
				ivDelete.setVisibility(View.GONE);
			}

			if (TextUtils.isEmpty(text)) {
				return;
			}
			// A trimmed text of 21 characters shows the too-long toast and skips the listener; one
			// of 20 characters is passed to onTextChanged.
			if (mListener != null) {
					// 超过20个字时提示关键字过长
					if (text.length() > 20) {
						ToastUtils.showShortToast(mContext.getString(R.string.keyword_too_long));
					} else {
						mListener.onTextChanged(text);
					}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

}
