/*
 * Builds a one-row search bar in code and turns its two button taps into listener calls. The
 * constructor adds the back button, the text field and the search button in that order. It then
 * makes this view the click handler of both buttons. onClick tells the buttons apart by identity
 * and reads the field's text only when search is tapped.
 */
package com.pridalin.mall.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 搜索条: a back button, the key field and a search button. The listener hears back and search.
 */
public class SPSearchView extends LinearLayout implements View.OnClickListener {

    private Button backBtn;
    private EditText searchEdtv;
    private Button searchBtn;
    /**
     * Null until setSearchViewListener is called; clicks before that are dropped, not queued.
     */
    private SearchViewListener searchViewListener;

    public interface SearchViewListener {
        void onBackClick();

        void onSearch(String key);
    }

    public SPSearchView(Context context) {
        this(context, null);
    }

    public SPSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        backBtn = new Button(context);
        backBtn.setText("<");
        backBtn.setBackgroundColor(Color.TRANSPARENT);
        addView(backBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        searchEdtv = new EditText(context);
        searchEdtv.setSingleLine(true);
        searchEdtv.setHint("搜索商品");
        searchEdtv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Width 0 with weight 1 gives the field all the space the two wrap-content buttons leave
        // over.
        addView(searchEdtv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

        searchBtn = new Button(context);
        searchBtn.setText("搜索");
        searchBtn.setBackgroundColor(Color.TRANSPARENT);
        addView(searchBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        backBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
    }

    public EditText getSearchEditText() {
        return searchEdtv;
    }

    public void setSearchKey(String key) {
        searchEdtv.setText(key);
        // Moves the cursor to the end of the new text; a null key skips this, since it has no
        // length to take.
        if (key != null) {
            searchEdtv.setSelection(key.length());
        }
    }

    public void setSearchViewListener(SearchViewListener listener) {
        this.searchViewListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (searchViewListener == null) {
            return;
        }
        if (v == backBtn) {
            searchViewListener.onBackClick();
        } else if (v == searchBtn) {
            // Sends the text as typed, untrimmed; an empty field gives an empty string, never
            // null.
            searchViewListener.onSearch(searchEdtv.getText().toString());
        }
    }
}
