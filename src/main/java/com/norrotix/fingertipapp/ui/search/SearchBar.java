/*
 * Builds a search bar view by inflating a layout into itself, with a back button, a keyword field,
 * a clear button and a search button. A SearchBarModel mirrors the keyword and its SuggestWord,
 * and the host reads the model after the search listener fires. The search and clear buttons start
 * hidden and appear once the field has text and result mode is off; the clear button hides again
 * when the text is emptied. Focus, click, text and back events go to listeners set by the host,
 * and focus or search sets HistoryKeywordsFragment.IS_KEYWORDS_INTO to true.
 */
package com.norrotix.fingertipapp.ui.search;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norrotix.fingertipapp.R;
import com.dalvenix.webservice.search.model.SuggestWord;

import java.io.Serializable;

public class SearchBar extends RelativeLayout {

	/**
	 * Called after every text change with the field's full current text.
	 */
	public static interface KeywordInputTextWatcher {
		public void onTextChange(String keyword);
	}

	public interface OnBackClickListener {
		void onBack();
	}

	private View mSearchBarView;

	/** 返回按钮 */
	private ImageButton mBackButton;
	/** 搜索按钮 */
	private Button mSearchButton;

	/** 关键字输入框 */
	private EditText mKeywordsEditText;

	/** 清除关键字按钮 */
	private ImageButton mClearKeywordsButton;

	/** 是否是搜索结果显示模式 */
	private boolean mIsSearchResultMode = false;

	private View.OnClickListener mSearchEventListener;

	private LayoutInflater mInflater = null;

	OnBackClickListener mOnBackClickListener;

	/**
	 * Created with the view and never replaced, so the host can keep the reference from
	 * getSearchBarModel.
	 */
	private SearchBarModel mSearchBarModel = new SearchBarModel();

	private Context mContext = null;

	private KeywordInputTextWatcher mKeyowrdInputTextWatcher;

	private OnFocusChangeListener mKeywordInputFocusChangeListener;

	private Activity mActivity;

	public boolean isSearchResultMode() {
		return mIsSearchResultMode;
	}

	public void setSearchResultMode(boolean isSearchResultMode) {
		mIsSearchResultMode = isSearchResultMode;
	}

	public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
		mOnBackClickListener = onBackClickListener;
	}

	/**
	 * Each of the three constructors does the same work; a context that is an Activity is kept as
	 * mActivity until setActivity replaces it.
	 */
	public SearchBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		if (mContext instanceof Activity) {
			mActivity = (Activity) mContext;
		}

		mInflater = LayoutInflater.from(context);
		initLayout();
	}

	public SearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		if (mContext instanceof Activity) {
			mActivity = (Activity) mContext;
		}
		mInflater = LayoutInflater.from(context);
		initLayout();
	}

	public SearchBar(Context context) {
		super(context);
		mContext = context;
		if (mContext instanceof Activity) {
			mActivity = (Activity) mContext;
		}
		mInflater = LayoutInflater.from(context);
		initLayout();
	}

	private void initLayout() {
		// inflate with a non-null root attaches the layout to this view and returns the root, so
		// mSearchBarView is this SearchBar itself.
		mSearchBarView = loadLayout(R.layout.search_bar_layout, this);
		setSearchComponentAndAction();
	}

	public void setSearchEventListener(final OnClickListener searchEventListener) {
		mSearchEventListener = searchEventListener;
	}

	private View loadLayout(int layoutId, ViewGroup attachedRoot) {
		return mInflater.inflate(layoutId, attachedRoot);
	}

	private void setSearchComponentAndAction() {
		mBackButton = (ImageButton) mSearchBarView.findViewById(R.id.back_button);
		mBackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnBackClickListener != null) {
					mOnBackClickListener.onBack();
				}
			}
		});
		mSearchButton = (Button) mSearchBarView
				.findViewById(R.id.search_bar_search_button);
		mSearchButton.setVisibility(View.GONE);
		mKeywordsEditText = (EditText) mSearchBarView
				.findViewById(R.id.search_bar_keywords_edittext);
		mKeywordsEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					HistoryKeywordsFragment.IS_KEYWORDS_INTO = true;
					// A focus gain shows only the search button, and only when there is text
					// outside result mode; the clear button is left as it is.
					if (mKeywordsEditText.getText().length() != 0
							&& !isSearchResultMode()) {
						mSearchButton.setVisibility(View.VISIBLE);
					}
					if (mKeywordInputFocusChangeListener != null) {
						mKeywordInputFocusChangeListener.onFocusChange(v,
								hasFocus);
					}
				}
			}
		});

		// A tap on a field that already has focus raises no focus event, so the click repeats the
		// same steps and forwards hasFocus as true.
		mKeywordsEditText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mKeywordsEditText.getText().length() != 0
						&& !isSearchResultMode()) {
					mSearchButton.setVisibility(View.VISIBLE);
				}
				if (mKeywordInputFocusChangeListener != null) {
					mKeywordInputFocusChangeListener.onFocusChange(v, true);
				}
			}
		});
		mKeywordsEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptied text hides only the clear button, and the search button stays visible.
				// In result mode, non-empty text changes neither button.
				if (s.length() == 0) {
					mClearKeywordsButton.setVisibility(View.GONE);
				} else if (!isSearchResultMode()) {
					mClearKeywordsButton.setVisibility(View.VISIBLE);
					mSearchButton.setVisibility(View.VISIBLE);
				}
				if (mKeyowrdInputTextWatcher != null) {
					mKeyowrdInputTextWatcher.onTextChange(mKeywordsEditText.getText().toString());
				}
			}
		});

		mSearchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: "  shoes " is stored as "shoes", while "   " trims to empty, so the bar
				// shakes, shows a toast, and the listener is not called.
				String tKeywords = mKeywordsEditText.getText().toString().trim();
				if (TextUtils.isEmpty(tKeywords)) {
					Animation shakeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
					mSearchBarView.startAnimation(shakeAnim);
					Toast.makeText(getContext(), R.string.no_input_search_keyword, Toast.LENGTH_SHORT).show();
				} else {
					// The model is updated before the listener runs, so the host's getKeywords
					// returns this trimmed text.
					mSearchBarModel.setKeywords(tKeywords);
					HistoryKeywordsFragment.IS_KEYWORDS_INTO = true;
					if (mSearchEventListener != null) {
						mSearchEventListener.onClick(v);
					}
				}
			}
		});
		mClearKeywordsButton = (ImageButton) findViewById(R.id.search_bar_clearkeywords_imagebutton);
		mClearKeywordsButton.setVisibility(View.GONE);
		mClearKeywordsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text triggers afterTextChanged, which hides this button and passes
				// "" to the host's watcher.
				mKeywordsEditText.setText("");
			}
		});

		if (!isSearchResultMode() && mSearchButton != null) {
			mSearchButton.setVisibility(View.GONE);
		}

	}

	private void setSearchBarStatus(int searchType, int textId, int textHint) {
		mSearchBarModel.setSearchType(searchType);
		mKeywordsEditText.setHint(textHint);
	}

	/**
	 * Blank input is ignored. The text is stored untrimmed, and setText also runs the text
	 * watcher.
	 */
	public void setKeywords(String keywords) {
		if (keywords == null || "".equals(keywords.trim())
				|| mKeywordsEditText == null) {
			return;
		}
		mKeywordsEditText.setText(keywords);
		mSearchBarModel.setKeywords(keywords);
	}

	/**
	 * The field text comes from the word, while setWordObject keeps the model's keywords equal to
	 * it.
	 */
	public void setKeywords(SuggestWord keywords) {
		if (keywords == null || mKeywordsEditText == null) {
			return;
		}
		mKeywordsEditText.setText(keywords.getWord());
		mSearchBarModel.setWordObject(keywords);
	}

	public SearchBarModel getSearchBarModel() {
		return mSearchBarModel;
	}

	public void setKeywordInputFocusChangeListener(
			OnFocusChangeListener keywordInputFocusChangeListener) {
		mKeywordInputFocusChangeListener = keywordInputFocusChangeListener;
	}


	public void setTextWatcher(KeywordInputTextWatcher keywordInputTextWatcher) {
		mKeyowrdInputTextWatcher = keywordInputTextWatcher;
	}

	/**
	 * Keeps keywords and wordObject in step. setKeywords writes into the SuggestWord already held,
	 * so an object passed to setWordObject is changed in place.
	 */
	public static final class SearchBarModel implements Serializable {

		private static final long serialVersionUID = 8348767350394977356L;

		private int searchType;

		private String keywords;

		private SuggestWord wordObject;

		public int getSearchType() {
			return searchType;
		}

		public void setSearchType(int searchType) {
			this.searchType = searchType;
		}

		public String getKeywords() {
			return keywords;
		}

		public void setKeywords(String keywords) {
			this.keywords = keywords;
			if (wordObject == null) {
				wordObject = new SuggestWord();
			}
			wordObject.setWord(keywords);
		}

		/**
		 * @return the wordObject
		 */
		public SuggestWord getWordObject() {
			return wordObject;
		}

		/**
		 * @param wordObject
		 *            the wordObject to set
		 */
		public void setWordObject(SuggestWord wordObject) {
			this.wordObject = wordObject;
			// wordObject must be non-null because getWord is called on it straight away.
			keywords = wordObject.getWord();
		}
	}

	public void setInputHint(String category) {
		// Hint text that wraps the category name in quotes.
		mKeywordsEditText.setHint("继续在"+"\""+category+"\"类目下搜索");
	}

	/**
	 * @return the mKeywordsEditText
	 */
	public EditText getKeywordInputEdit() {
		return mKeywordsEditText;
	}

	/**
	 * get搜索框的真实的View区域
	 */
	public View getRealView() {
		// Returns the inner relative layout of the bar, not the whole SearchBar.
		return mSearchBarView.findViewById(R.id.search_bar_view_relativelayout);
	}

	/**
	 * get搜索框中的“返回”按钮
	 */
	public ImageButton getBackButton() {
		if (mBackButton != null) {
			return mBackButton;
		}
		return null;
	}

	/**
	 * get搜索框中的“搜索”按钮
	 */
	public Button getSearchButton() {
		if (mSearchButton != null) {
			return mSearchButton;
		}
		return null;
	}

	/**
	 * Replaces the Activity the constructor took from the context.
	 */
	public void setActivity(Activity activity) {
		mActivity = activity;
	}
}
