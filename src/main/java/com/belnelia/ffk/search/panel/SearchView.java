/*
 * Provides a search bar made of a text field, a clear icon, a button that acts as cancel or
 * search, and a tips list. The constructor inflates the layout, applies styled attributes and then
 * wires listeners. Typing toggles the clear icon and switches the button's tag and label between
 * cancel and search. A search can start from a tip tap, the keyboard's search action or the button
 * in search mode. All three go through notifyStartSearching, which hides the keyboard and passes
 * trimmed text to the registered SearchViewListener.
 */
package com.belnelia.ffk.search.panel;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.util.SKTextUtil;

public class SearchView extends LinearLayout implements View.OnClickListener {

	private EditText etInput;
	private ImageView ivDelete,search_logo;
	private TextView btnCannel;
	private ListView lvTips;

	private ArrayAdapter<String> mHintAdapter, mAutoCompleteAdapter;
	private SearchViewListener mListener;
	private Context mContext;

	public interface SearchViewListener {
		void onRefreshAutoComplete(String text,
				ArrayAdapter<String> mAutoCompleteArrayAdapter);

		/**
		 * Called from notifyStartSearching with already-trimmed text, and only when a listener has
		 * been set.
		 */
		void onSearch(String text);
	}

	public void setSearchViewListener(SearchViewListener listener) {
		mListener = listener;
	}

	/**
	 * Tag values that onTextChanged stores on btnCannel: mTagCancel makes the button finish the
	 * host Activity, and mTagSearch makes it run a search with the current input.
	 */
	private final String mTagCancel = "1";
	private final String mTagSearch = "2";
	private LinearLayout searchLlInput;


	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.search_input_layout, this);
		TypedArray typeArray = context.obtainStyledAttributes(attrs,
				R.styleable.SearchView);
		
		etInput = (EditText) findViewById(R.id.search_et_input);
		ivDelete = (ImageView) findViewById(R.id.search_iv_delete);
		search_logo = (ImageView) findViewById(R.id.search_logo);
		btnCannel = (TextView) findViewById(R.id.search_btn_cancel);
		lvTips = (ListView) findViewById(R.id.search_lv_tips);
		searchLlInput = (LinearLayout)findViewById(R.id.search_ll_input);
		// getIndexCount covers only attributes actually present on the view, so unset ones keep
		// the layout's defaults; the cases are, in order, the logo, hint text, hint colour, input
		// background, button text, button text size and button text colour.
		int N = typeArray.getIndexCount();
		for (int i = 0; i < N; i++) {
			int attr = typeArray.getIndex(i);
			int resouceId;
			// Indices into R.styleable.SearchView
			switch (attr) {
			case 0:
				resouceId = typeArray.getResourceId(attr, 0);
				if (resouceId > 0) {
					search_logo.setImageResource(resouceId);
				}
				break;
			case 1:
				resouceId = typeArray.getResourceId(attr, 0);
				// A resource reference (id > 0) is resolved through Resources; otherwise the
				// attribute is read as a literal string. The same two-way pattern repeats in the
				// cases below.
				etInput.setHint(resouceId > 0 ? typeArray.getResources().getText(
						resouceId) : typeArray.getString(attr));
				break;
			case 2:
				resouceId = typeArray.getResourceId(attr, 0);
				etInput.setHintTextColor(resouceId > 0 ? typeArray
						.getResources().getColor(resouceId) : typeArray
						.getColor(attr, 0));
				break;
			case 3:
				resouceId = typeArray.getResourceId(attr, 0);
				if (resouceId > 0) {
					searchLlInput.setBackgroundResource(resouceId);
				}
				break;
			case 4:
				resouceId = typeArray.getResourceId(attr, 0);
				btnCannel.setText(resouceId > 0 ? typeArray.getResources()
						.getText(resouceId) : typeArray.getString(attr));
				break;
			case 5:
				resouceId = typeArray.getResourceId(attr, 0);
				// getDimension already returns pixels, so COMPLEX_UNIT_PX stops a second scaling;
				// text_search_size_13 is used when the attribute holds no dimension.
				btnCannel
						.setTextSize(TypedValue.COMPLEX_UNIT_PX, resouceId > 0 ? typeArray.getResources()
								.getDimension(resouceId) : typeArray
								.getDimension(attr, getResources()
										.getDimension(
												R.dimen.text_search_size_13)));
				break;
			case 6:
				resouceId = typeArray.getResourceId(attr, 0);
				btnCannel.setTextColor(resouceId > 0 ? typeArray.getResources()
						.getColor(resouceId) : typeArray.getColor(attr,
						getResources().getColor(R.color.common_text_selected)));
				break;
			default:
				break;
			}
		}

		// The TypedArray must not be read after recycle, so this comes after the last attribute
		// read.
		typeArray.recycle();

		initViews(context);
	}

	private void initViews(Context context) {
		lvTips.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// setText fires EditChangedListener, so a non-empty tip also flips the button into
				// search mode before the list is hidden and the search starts.
				String text = lvTips.getAdapter().getItem(position).toString();
				etInput.setText(text);
				etInput.setSelection(text.length());
				lvTips.setVisibility(View.GONE);
				notifyStartSearching(text);
			}
		});
		ivDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text also makes onTextChanged restore the cancel tag and label.
				etInput.setText("");
				ivDelete.setVisibility(View.GONE);
			}
		});
		btnCannel.setOnClickListener(this);
		etInput.addTextChangedListener(new EditChangedListener());
		etInput.setOnClickListener(this);
		etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					notifyStartSearching(etInput.getText().toString());
				}
				// Returning true consumes every editor action, not only IME_ACTION_SEARCH; other
				// actions simply do nothing.
				return true;
			}
		});
	}

	/**
	 * The keyboard is hidden first, whether or not a search fires. The text is checked with
	 * SKTextUtil.isNull before and after trimming, so onSearch gets the trimmed value, for example
	 * "news" from " news ".
	 */
	public void notifyStartSearching(String text) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);// 强制隐藏键盘
		if (!SKTextUtil.isNull(text)) {
			text = text.trim();
			if (!SKTextUtil.isNull(text) && mListener != null) {
				mListener.onSearch(text);
			}
		}
	}

	/**
	 * The hint adapter is installed only if the list has no adapter yet; a later call just updates
	 * the field.
	 */
	public void setTipsHintAdapter(ArrayAdapter<String> adapter) {

		mHintAdapter = adapter;
		if (lvTips.getAdapter() == null) {
			lvTips.setAdapter(mHintAdapter);
		}
	}

	public void setAutoCompleteAdapter(ArrayAdapter<String> adapter) {
		mAutoCompleteAdapter = adapter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_iv_delete:
			etInput.setText("");
			ivDelete.setVisibility(View.GONE);
			break;
		case R.id.search_btn_cancel:
			// Casting mContext to Activity requires the view to be inflated with an Activity
			// context for cancel to work.
			if (btnCannel.getTag().toString().equals(mTagCancel)) {
				((Activity) mContext).finish();
			} else if (btnCannel.getTag().toString().equals(mTagSearch)) {
				notifyStartSearching(etInput.getText().toString());
			}
			break;
		}
	}

	private class EditChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// The trimmed text drives the UI, so whitespace-only input counts as empty: " " hides
			// the clear icon and keeps the button in cancel mode.
			String kewWord = s.toString().trim();
			if (!TextUtils.isEmpty(kewWord)) {
				ivDelete.setVisibility(View.VISIBLE);
			} else {
				ivDelete.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(kewWord)) {
				// Non-empty input sets the search tag, so onClick's search branch is the one taken
				// on the next button tap.
				btnCannel.setTag(mTagSearch);
				btnCannel.setText(R.string.search);
				ivDelete.setVisibility(View.VISIBLE);
			} else {
				btnCannel.setTag(mTagCancel);
				btnCannel.setText(R.string.self_cancel);
				ivDelete.setVisibility(View.GONE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	public void setHintText(String text) {
		etInput.setHint(text);
	}
	
	public void setSearchLogo(int resId){
		search_logo.setImageResource(resId);
	}

	/**
	 * Text set on the returned field still passes through EditChangedListener, so the button and
	 * clear icon stay in step.
	 */
	public EditText getEditText() {
		return etInput;
	}
}
