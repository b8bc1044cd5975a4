/*
 * Search entry screen where the user types a key or picks one from a history list. Either way,
 * search() records the key, hands it to the product search result screen and closes this one.
 * History lives in preferences under "search_key" as one comma-joined string, newest first.
 * loadHistory splits that string into historyKeys, which the adapter shows. The adapter is given
 * the handler, and a message with what 20 carries a key back into search(). The delete button
 * clears both the typed text and the whole stored history.
 */
package com.pridalin.mall.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.shop.WHProductListSearchResultActivity;
import com.pridalin.mall.adapter.SearchHistoryAdapter;
import com.pridalin.mall.global.PrefsHelper;
import com.pridalin.mall.view.SPSearchView;

import app.storage.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的搜索框
 * intent:
 *      searchKey
 */
public class WHSearchCommonActivity extends SPBaseActivity implements SPSearchView.SearchViewListener{


    Button searchDeleteButton;
    ListView keyListView;
    SearchHistoryAdapter historyAdapter;
    List<String> historyKeys;
    SPSearchView searchBox;


    /**
     * The obj of message 20 is the key to search, and all other codes are ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 20:
                    search(msg.obj.toString());
                    break;
            }
        }
    };

    View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.search_delete_btn:
                    if(searchBox.getSearchEditText() != null){
                        searchBox.getSearchEditText().setText("");
                    }
                    // Writing an empty string wipes all history; loadHistory then yields an empty
                    // list, so the list view empties.
                    PrefsHelper.putString(WHSearchCommonActivity.this,"search_key","");
                    loadHistory();
                    historyAdapter.setData(historyKeys);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_search);
        initTitleBar();
    }

    @Override
    public void setupViews() {

        searchDeleteButton = (Button) findViewById(R.id.search_delete_btn);
        keyListView = (ListView) findViewById(R.id.search_key_listv);
        searchBox = (SPSearchView) findViewById(R.id.search_view);
        searchBox.getSearchEditText().setFocusable(true);
    }

    @Override
    public void setupData() {
        historyAdapter = new SearchHistoryAdapter(this,handler);
        keyListView.setAdapter(historyAdapter);
        // A key passed in the "searchKey" extra is placed in the box so the user can edit the
        // previous search.
        if(getIntent() != null && getIntent().hasExtra("searchKey")){
            String searchKey = getIntent().getStringExtra("searchKey");
            searchBox.setSearchKey(searchKey);
        }
        loadHistory();
        historyAdapter.setData(historyKeys);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void setupListeners() {
        keyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String key = (String) historyAdapter.getItem(position);
                search(key);
            }
        });

        if(searchBox.getSearchEditText() != null){
            searchBox.getSearchEditText().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    // Only key-down is handled, so one press searches once rather than again on
                    // release. Returning false lets the edit text still process the key.
                    if((keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER)
                            && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                        String searchKey = searchBox.getSearchEditText().getText().toString();
                        search(searchKey);
                    }
                    return false;
                }
            });

        }
        searchBox.setSearchViewListener(this);
        searchDeleteButton.setOnClickListener(deleteClickListener);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onSearch(String key) {
        search(key);
    }

    public void loadHistory(){
        // A fresh list is built on each call, so repeated loads do not pile up duplicates.
        historyKeys = new ArrayList<String>();
        String result = PrefsHelper.getString(this, "search_key");
        if(!StringUtils.isEmpty(result)){
            String[] history = result.split(",");
            if(history != null){
                for (int i=0;i<history.length;i++){
                    // Empty pieces, such as those from a leading, trailing or doubled comma, are
                    // skipped.
                    if(!StringUtils.isEmpty(history[i])){
                        historyKeys.add(history[i]);
                    }
                }
            }
        }
    }

    public void saveHistory(String searchKey){

        String result = PrefsHelper.getString(this, "search_key");
        if(!StringUtils.isEmpty(result)){
            // The check is a substring test on the whole stored string, so with "green tea"
            // stored, "tea" is not added. A key that is already present keeps its position rather
            // than moving to the front.
            if(result.contains(searchKey)){
                result = result;
            }else{
                // New keys are prepended, which gives newest-first order: stored "a,b" plus "c"
                // becomes "c,a,b".
                result = searchKey + "," + result;
            }
        }else{
            result = searchKey;
        }
        PrefsHelper.putString(this,"search_key",result);
    }

    public void search(String searchKey){
        // An empty key is not recorded, but it still opens the result screen.
        if(!StringUtils.isEmpty(searchKey)){
            saveHistory(searchKey);
        }


        Intent intent = new Intent(this,WHProductListSearchResultActivity.class);
        intent.putExtra("searchKey", searchKey);
        startActivity(intent);
        // Because this screen finishes here, going back from the results skips it.
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is re-enabled each time the screen resumes, so the box can take input again.
        if(searchBox.getSearchEditText() != null){
            searchBox.getSearchEditText().setFocusable(true);
            searchBox.getSearchEditText().setFocusableInTouchMode(true);
        }
    }
}
