/*
 * Base activity that runs a fixed setup sequence in onCreate and forwards every UiDelegate call to
 * a delegate it creates. onCreate applies the theme and the optional full-screen status bar, sets
 * the layout, builds the delegate and binds views, and sets up the title bar if a title is given.
 * It then calls the subclass hooks for views, listeners and data, in that order. onDestroy unbinds
 * the views, and subclasses can draw blocks of four view ids from a process-wide counter through
 * getViewId.
 */
package com.pridalin.mall1.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall1.utils.AndroidUtils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class WHBaseActivity extends AppCompatActivity implements UiDelegate{

    /**
     * Process-wide seed shared by all instances; each id block raises it by 10.
     */
    private static int idSeed = 1024;

    private UiDelegate uiDelegate;

    TextView titleView;

    ImageView backButton;

    /**
     * Zero means this instance has not yet drawn its id block.
     */
    protected int firstId = 0;
    protected int secondId = 0;
    protected int thirdId = 0;
    protected int fourthId = 0;

    private Lock lock = new ReentrantLock();

    @Override
    protected void onCreate(@Nullable  Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        /**
         * 使用之前先进行设置
         */
        int styleRes = getThemeRes();
        // -1 keeps the current theme; setTheme must run before setContentView so the layout
        // inflates with the chosen theme.
        if (styleRes != -1){
            setTheme(styleRes);
        }

        applyFullScreen();

        setContentView(getLayoutId());

        // The delegate must exist before bindActivity forwards to it, and binding follows
        // setContentView so the views to bind are already inflated.
        createUiDelegate();
        bindActivity(this);

        // getTitleText must not return null here; an empty string skips the title bar.
        if (!getTitleText().equals("")){
            initTitleBar(getTitleText());
        }

        initViews();
        initListeners();
        initData();
    }

    /**
     * Subclasses can override this or createUiFactory to change the UI helpers.
     */
    protected void createUiDelegate(){
        uiDelegate = new DefaultUiDelegate(createUiFactory());
    }

    @Override
    public void bindActivity(Activity activity){
        uiDelegate.bindActivity(activity);
    }

    @Override
    public void unbindActivity(){
        uiDelegate.unbindActivity();
    }

    @Override
    public void showToast(Context context,final String message){
        uiDelegate.showToast(context,message);
    }

    @Override
    public void showDialog(Context context, int type){
        uiDelegate.showDialog(context,type);
    }

    @Override
    public void dismissDialog(){
        uiDelegate.dismissDialog();
    }

    @Override
    public boolean isDialogShowing(){
        return uiDelegate.isDialogShowing();
    }

    @Override
    public void showNotification(Context context,final int id){
        uiDelegate.showNotification(context,id);
    }

    @Override
    public void cancelNotification(Context context,int id){
        uiDelegate.cancelNotification(context,id);
    }

    @Override
    public void showPopup(Context context,View parent,int gravity,int x,int y){
        uiDelegate.showPopup(context,parent,gravity,x,y);
    }

    @Override
    public void dismissPopup(){
        uiDelegate.dismissPopup();
    }

    @Override
    public boolean isPopupShowing(){
        return uiDelegate.isPopupShowing();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        // Releases the view bindings made in onCreate.
        unbindActivity();
    }

    /**
     * the method is designed to set the theme of the current page. returning -1 means not change the original theme
     */
    protected int getThemeRes(){
        return R.style.appCompatTheme;
    }

    protected UiFactory createUiFactory(){
        return UiFactory.DEFAULT_FACTORY;
    }

    /**
     * make sure a zero-length string if no value is set
     */
    protected String getTitleText(){
        return "";
    }

    protected void initTitleBar(String titleText){
        // When a title is set, the layout must contain both of these ids, or the calls below
        // throw.
        titleView = (TextView) findViewById(R.id.wh_act_title_menu_title);
        backButton = (ImageView) findViewById(R.id.wh_act_title_menu_back);

        titleView.setText(titleText);
        backButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });
    }

    protected boolean isFullScreen(){
        return false;
    }

    protected void applyFullScreen(){
        // Runs before setContentView in onCreate.
        if (isFullScreen()){
            AndroidUtils.applyStatusBarColor(this);
        }
    }

    /**
     * idNumber 1 to 4 gives one of four ids allocated per instance on the first call. Any other
     * idNumber gives -1. Example: the first allocation in the process raises the seed from 1024 to
     * 1034 and gives 1035 to 1038. The next allocation gives 1045 to 1048, so blocks never
     * overlap.
     */
    protected int getViewId(int idNumber){

        if (firstId == 0){
            int id = nextIdSeed();
            firstId = id + 1;
            secondId = id + 2;
            thirdId = id + 3;
            fourthId = id + 4;
        }

        switch(idNumber){

            case 1:
                return firstId;

            case 2:
                return secondId;

            case 3:
                return thirdId;

            case 4:
                return fourthId;

            default:
                return -1;

        }
    }

    private int nextIdSeed(){
        lock.lock();
        try{
            // Each call advances the seed by 10, leaving room for the four ids just above it.
            idSeed += 10;
        }catch(Exception e){
        }finally{
            lock.unlock();
        }
        return idSeed;
    }

    /**
     * Called after binding and title setup, before initListeners and initData.
     */
    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void initData();

    protected abstract int getLayoutId();
}
