/*
 * Shows a product's HTML detail and its comments as two tabs over one area. showPage toggles which
 * tab is selected and which of the WebView and the list is visible. The first switch to comments
 * fetches page 1 through ProductApi.getGoodsComment and fills the adapter. The "position" extra
 * picks the starting tab.
 */
package com.pridalin.mall.activity.shop;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.SPBaseActivity;
import com.pridalin.mall.adapter.CommentListAdapter;
import com.pridalin.mall.model.shop.SPGoodsComment;

import api.ProductApi;
import callback.FailureCallback;
import callback.SuccessCallback;

import java.util.List;

/**
 * 商品图文详情与评价: two pages, the product's detail text (HTML) and its comments.
 * intent:
 *      goodsId, content, position (0 detail, 1 comments)
 */
public class WHProductDetailInnerActivity extends SPBaseActivity implements View.OnClickListener {

    TextView detailTab;
    TextView commentTab;
    WebView detailWebView;
    ListView commentListView;
    CommentListAdapter commentAdapter;
    String goodsId;
    String content;
    /**
     * Becomes true only in the success callback, so after a failed fetch the next switch to
     * comments tries again.
     */
    boolean commentsLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleBar(true, true, getString(R.string.title_detail));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detail_inner);
        goodsId = getIntent().getStringExtra("goodsId");
        content = getIntent().getStringExtra("content");
        initTitleBar();
    }

    @Override
    public void setupViews() {
        detailTab = (TextView) findViewById(R.id.detail_tab_txtv);
        commentTab = (TextView) findViewById(R.id.comment_tab_txtv);
        detailWebView = (WebView) findViewById(R.id.detail_webv);
        commentListView = (ListView) findViewById(R.id.comment_lstv);
    }

    @Override
    public void setupData() {
        commentAdapter = new CommentListAdapter(this);
        commentListView.setAdapter(commentAdapter);
        // A missing content extra loads an empty page instead of passing null.
        detailWebView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "UTF-8", null);
        showPage(getIntent().getIntExtra("position", 0));
    }

    @Override
    public void setupListeners() {
        detailTab.setOnClickListener(this);
        commentTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than on the comment tab shows the detail page.
        showPage(v == commentTab ? 1 : 0);
    }

    public void showPage(int position) {
        // Only 1 means comments; 0 and any other value show the detail.
        boolean comments = position == 1;
        detailTab.setSelected(!comments);
        commentTab.setSelected(comments);
        detailWebView.setVisibility(comments ? View.GONE : View.VISIBLE);
        commentListView.setVisibility(comments ? View.VISIBLE : View.GONE);
        // Once a fetch has succeeded, switching back and forth shows the loaded list without
        // fetching again.
        if (comments && !commentsLoaded) {
            loadComments();
        }
    }

    public void loadComments() {
        showLoadingDialog();
        // Only the first page of comments is requested; this screen does no paging.
        ProductApi.getGoodsComment(goodsId, 1, new SuccessCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                dismissLoadingDialog();
                commentsLoaded = true;
                commentAdapter.setData((List<SPGoodsComment>) data);
            }
        }, new FailureCallback() {
            @Override
            public void onFailure(String msg, int code) {
                dismissLoadingDialog();
                showToast(msg);
            }
        });
    }
}
