/*
 * Shows the page named in the "url" extra in an in-app WebView with JavaScript enabled, or closes
 * with a toast when the extra is missing. Links keep loading in the same view, and the back key
 * walks the page history before leaving the screen. When the page asks for a file, the
 * WebChromeClient stores the page's callback in uploadCallback and opens the image gallery.
 * onActivityResult then answers that callback with the picked image's Uri under
 * FILE_CHOOSER_REQUEST_CODE.
 */
package com.pridalin.mall.activity.common;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pridalin.mall.R;
import com.pridalin.mall.utils.ToastUtil;
import com.pridalin.mall1.base.WHBaseActivity;

public class WHWebviewActivity extends WHBaseActivity {


    public static final int FILE_CHOOSER_REQUEST_CODE = 100;

    /**
     * webView is bound in initViews and used by initListeners, so initViews must run first.
     */
    WebView webView;
    /**
     * This holds the callback of the pending file request between onShowFileChooser and
     * onActivityResult.
     */
    ValueCallback<Uri[]> uploadCallback;
    private String expressQueryUrl = "http://mall.example/api/user/kd100cx/";

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.common_webview);
    }

    @Override
    public void initListeners() {
        if(getIntent() != null && getIntent().getStringExtra("url") != null){
            String url = getIntent().getStringExtra("url");

            webView.getSettings().setJavaScriptEnabled(true);// 用javascript控件
            //支持js弹出窗口
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setSupportMultipleWindows(true);

            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // cancel() stops the load on any certificate error instead of proceeding.
                    handler.cancel();
                }
            });
            webView.setWebChromeClient(new WebChromeClient(){
                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                    // Returning true tells the WebView that this activity will deliver the result
                    // through the callback.
                    uploadCallback = valueCallback;
                    pickImage();
                    return true;
                }

            });

            webView.loadUrl(url);

            // Setting a client replaces the previous one, so after this line UrlLoadingClient, not
            // the SSL-cancelling client above, receives the WebView's callbacks.
            webView.setWebViewClient(new UrlLoadingClient());//不跳转浏览器的拦截
        }else{
            ToastUtil.show(this, getString(R.string.data_error));
            finish();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_webview_main;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the activity only once the WebView has no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {      //表示按返回键 时的操作
            webView.goBack();   //后退
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class UrlLoadingClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation inside this WebView rather
            // than handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }

    private void pickImage(){
        Intent i = new Intent();
        i.setAction(Intent.ACTION_PICK);
        // The picker is limited to images, whatever file types the page accepts.
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(i, FILE_CHOOSER_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE  && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            // Only one image is ever returned, wrapped in a one-element array.
            uploadCallback.onReceiveValue(new Uri[]{uri});
        } else if (requestCode == FILE_CHOOSER_REQUEST_CODE && uploadCallback != null) {
            // A cancelled pick still answers the page, with null, so its file input is freed.
            uploadCallback.onReceiveValue(null);
        }
    }
}
