/*
 * Runs the common start-up of an activity and offers helpers its subclasses share. onCreate fixes
 * the order: content view, view binding, optional toolbar lookup, initData, then initViews, so
 * initViews can use both the bound views and whatever initData stored. It also owns one lazily
 * made progress dialog, a double-back exit guard and fragment swaps into one container. It
 * releases the dialog and the binding in onDestroy.
 */
package com.wellavik.livebroadcast.common;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.pridalin.mall.global.SPMobileApplication;
import com.wellavik.livebroadcast.utils.AppStore;

import app.image.ImageLoader;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the live screens: sets the layout, binds the views, finds the toolbar, then calls
 * initData with the saved state (or, on a first start, the intent's extras) and initViews.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Milliseconds allowed between the two back presses.
     */
    private static final long BACK_EXIT_INTERVAL = 2000;

    private Unbinder unbinder;
    private Toolbar toolbar;
    private ProgressDialog progressDialog;
    private boolean doubleBackExit = false;
    private long lastBackTime = 0;

    protected abstract Integer getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    /**
     * Null means no toolbar, and setToolbarTitle then does nothing.
     */
    protected Integer getToolbarId() {
        return null;
    }

    /**
     * Subclasses calling showFragment must return an id here; the Integer is unboxed into the int
     * argument of replace.
     */
    protected Integer getContainerId() {
        return null;
    }

    public void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        if (getToolbarId() != null) {
            toolbar = findViewById(getToolbarId());
        }
        // On recreation only the saved state reaches initData, not the intent extras, so anything
        // still needed must have been saved.
        initData(savedInstanceState != null ? savedInstanceState : getIntent().getExtras());
        initViews(savedInstanceState);
    }

    public void setToolbarTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * Shows the fragment in the container of getContainerId, replacing the one there.
     */
    protected void showFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(getContainerId(), fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /**
     * With this on, the first back press only shows a hint; a second one within two seconds
     * leaves the screen.
     */
    public void setDoubleBackExit(boolean doubleBackExit) {
        this.doubleBackExit = doubleBackExit;
    }

    @Override
    public void onBackPressed() {
        if (doubleBackExit) {
            long now = System.currentTimeMillis();
            // lastBackTime starting at 0 puts any first press in this branch. Example: presses at
            // 10000 and 11500 ms are 1500 apart and leave the screen; a press at 12500 after one
            // at 10000 falls in this branch again and restarts the window.
            if (now - lastBackTime > BACK_EXIT_INTERVAL) {
                lastBackTime = now;
                getAppStore().showToast("再按一次退出");
                return;
            }
        }
        super.onBackPressed();
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(false);
        }
        // Skips show while finishing, so no dialog opens on a closing window, and never shows it
        // twice.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public AppStore getAppStore() {
        return SPMobileApplication.getInstance().getAppStore();
    }

    public ImageLoader getImageLoader() {
        return SPMobileApplication.getInstance().getImageLoader();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left attached to the destroyed
        // window.
        dismissProgressDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
