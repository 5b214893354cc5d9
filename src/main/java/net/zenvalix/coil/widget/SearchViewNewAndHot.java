/*
 * Search bar inflated from a layout, with a back button, an input box, a clear button and a
 * suggestion list. Typing shows the clear button and the list, switches the list to the
 * auto-complete adapter and passes the text to the listener. Clearing the text hides both and
 * restores the hint adapter. Choosing a suggestion or the keyboard's search action hides the list,
 * reports the input's text through onSearch and hides the soft keyboard.
 */
package net.zenvalix.coil.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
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

import net.zenvalix.coil.R;

/**
 * 新的搜索栏
 */
public class SearchViewNewAndHot extends LinearLayout implements View.OnClickListener {	
	/**
	 * Used for the input method service and, on back, cast to Activity and finished, so the back
	 * button needs an Activity here.
	 */
	private Context context;
	private ImageView backButton;
	private EditText searchInput;
	private ImageView deleteButton;
	private ListView tipsList;
	
	/**
	 * Shown while the input is empty; autoCompleteAdapter is shown while it has text.
	 */
	private ArrayAdapter<String> tipsHintAdapter;

	private ArrayAdapter<String> autoCompleteAdapter;

	private SearchViewListener searchListener;

	public interface SearchViewListener {
		/**
		 * 点击搜索框
		 */
		void onSearchClick();
		
		/**
		 * 点击搜索按键时，获取搜索框信息
		 */
		void onSearch(String text);

		/**
		 * 当搜索内容改变时, 监听改变
		 */
		void onTextChanged2(String text);
	}
	
	public SearchViewNewAndHot(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The layout must contain the four ids looked up in initViews.
		LayoutInflater.from(context).inflate(R.layout.widget_search_new_and_hot, this);
		initViews();
	}

	private void initViews() {
		searchInput = (EditText) findViewById(R.id.search_et_input);
		deleteButton = (ImageView) findViewById(R.id.search_iv_delete);
		tipsList = (ListView) findViewById(R.id.search_lv_tips);
		backButton = (ImageView) findViewById(R.id.ib_back);
		backButton.setOnClickListener(this);
		tipsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String result = tipsList.getAdapter().getItem(position).toString();
				// setText fires the text watcher, which shows the list again, so hiding it has to
				// come after.
				searchInput.setText(result);
				searchInput.setSelection(result.length());
				tipsList.setVisibility(View.GONE);
				performSearch(result);
			}
		});
		deleteButton.setOnClickListener(this);

		searchInput.addTextChangedListener(new SearchTextWatcher());
		searchInput.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reuses onClick to show the suggestion list before the listener is told.
				SearchViewNewAndHot.this.onClick(v);
				if (searchListener != null) {
					searchListener.onSearchClick();
				}
			}
		});
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH){
					tipsList.setVisibility(GONE);
					performSearch(searchInput.getText().toString());
				}
				// Returns true for every action, so the editor's default handling never runs.
				return  true;
			}
		});
	}

	private void performSearch(String s) {
		if (searchListener != null){
			// Reports whatever the input box holds at this moment.
			searchListener.onSearch(searchInput.getText().toString());
		}
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden even when no listener is set.
		inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_iv_delete:
			// Clearing fires the watcher as well, which hides the list and swaps in the hint
			// adapter.
			searchInput.setText("");
			deleteButton.setVisibility(GONE);
			break;
		case R.id.ib_back:
			((Activity)context).finish();
			break;
		case R.id.search_et_input:
			tipsList.setVisibility(VISIBLE);
			break;
		default:
			break;
		}
	}

	private class SearchTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Any non-empty text, whitespace included, counts as input.
			if (!"".equals(s.toString())) {
				deleteButton.setVisibility(VISIBLE);
				tipsList.setVisibility(VISIBLE);
				// The adapter is set once when switching rather than on every keystroke.
				if (autoCompleteAdapter != null && tipsList.getAdapter() != autoCompleteAdapter) {
					tipsList.setAdapter(autoCompleteAdapter);
				}
				if (searchListener != null) {
					// The listener hears only about non-empty text; clearing is not reported.
					searchListener.onTextChanged2("" + s);
				}
			} else {
				deleteButton.setVisibility(GONE);
				// 无搜索内容 以提示adapter作为adapter
				if (tipsHintAdapter != null) {
					tipsList.setAdapter(tipsHintAdapter);
				}
				tipsList.setVisibility(GONE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * 自动补全输入框
	 */
	public void setAutoCompleteAdapter(ArrayAdapter<String> adapter) {
		// Takes effect on the next non-empty text change.
		autoCompleteAdapter = adapter;
	}

	public void setDefaultSearchWord(String word) {
		searchInput.setText(word);
		// Puts the cursor at the end; skipped when the word is empty or null.
		if (!TextUtils.isEmpty(word)) {
			searchInput.setSelection(word.length());
		}
	}

	public void setSearchViewListener(SearchViewListener listener) {
		searchListener = listener;
	}

	/**
	 * 提示的adapter
	 */
	public void setTipsHintAdapter(ArrayAdapter<String> adapter) {
		tipsHintAdapter = adapter;
		// Installed at once only if the list has no adapter yet; otherwise it appears on the next
		// change to empty text.
		if (tipsList.getAdapter() == null) {
			tipsList.setAdapter(tipsHintAdapter);
		}
	}
}
