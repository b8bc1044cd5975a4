/*
 * Main screen after login. It holds a two-page pager (home and my) switched by two radio buttons,
 * plus a start-record button that opens LiveCreateActivity. initViews registers the listeners,
 * checks the live button, and shows or hides the live layout based on the current user's type. It
 * then builds the fragment list and the pager adapter over it. onCheckedChanged keeps the radio
 * buttons mutually exclusive by hand and moves the pager.
 */
package com.wellavik.livebroadcast.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import app.pager.FragmentListPagerAdapter;
import butterknife.BindView;

import com.wellavik.livebroadcast.common.BaseFragment;
import com.wellavik.livebroadcast.frame.base.BaseFrameActivity;
import com.wellavik.livebroadcast.manager.user.UserManager;
import com.wellavik.livebroadcast.ui.create.LiveCreateActivity;
import com.wellavik.livebroadcast.ui.home.HomeFragment;
import com.wellavik.livebroadcast.ui.my.MyFragment;
import com.wellavik.livebroadcast.ui.widget.MyViewPager;
import com.pridalin.mall.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends
        BaseFrameActivity<MainPresenter, MainModel>
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
        , MainContract.View {

    public static final String TAG = "MainActivity";
    @BindView(R.id.main_show_layout)
    LinearLayout liveBtn;
    @BindView(R.id.radio_live)
    RadioButton mRadioButtonLive;
    @BindView(R.id.radio_my)
    RadioButton mRadioButtonMy;
    @BindView(R.id.btn_start_record)
    ImageView mImageViewStartRecord;
    @BindView(R.id.main_viewpager)
    MyViewPager mViewPager;
    /**
     * Page order is fixed by initFragments: index 0 is homeFragment and index 1 is myFragment,
     * matching the indexes used in onCheckedChanged.
     */
    private List<BaseFragment> fragments;
    private HomeFragment homeFragment;
    private MyFragment myFragment;
    private FragmentListPagerAdapter pagerAdapter;


    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_main_live;
    }

    @Override
    protected Integer getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected Integer getContainerId() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // Only a recreated activity has a saved Bundle. The title is read from its "title" key,
        // and a missing key yields an empty title.
        if (savedInstanceState != null) {
            String title = savedInstanceState.getString("title", "");
            setToolbarTitle(title);
        }

        setDoubleBackExit(true);
        mRadioButtonLive.setOnCheckedChangeListener(this);
        mRadioButtonMy.setOnCheckedChangeListener(this);
        mImageViewStartRecord.setOnClickListener(this);

        mRadioButtonLive.setChecked(true);

        // getUser() is dereferenced directly, so a user must already be set in UserManager;
        // LoginPresenter does this before starting this activity. Type 0 hides the live layout,
        // and any other value, such as 1 or 2, shows it.
        int type = UserManager.getInstance().getUser().getUserType();
        liveBtn.setVisibility(type == 0 ? View.GONE : View.VISIBLE);

        initFragments();
        // Must follow initFragments, which builds the fragment list the adapter takes.
        initViewPager();
    }

    private void initFragments() {

        homeFragment = HomeFragment.newInstance();
        myFragment = MyFragment.newInstance();

        fragments = new ArrayList<>();
        fragments.add(homeFragment);
        fragments.add(myFragment);

    }


    private void initViewPager() {

        pagerAdapter = new FragmentListPagerAdapter(this.getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive when switching between
        // them.
        mViewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onClick(View v) {

        // Only the start-record button is registered with this listener in this class, so it is
        // the only id handled.
        switch (v.getId()) {

            case R.id.btn_start_record:

                LiveCreateActivity.start(this);
                break;

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking a button also fires this callback. Returning early lets each branch uncheck
        // the other button without that second callback doing anything.
        if (!isChecked) {
            return;
        }
        // For example, tapping my fires this with radio_my. That branch unchecks live, whose
        // callback returns at the isChecked test, and the pager moves to page 1, leaving exactly
        // one button checked.
        switch (buttonView.getId()) {
            case R.id.radio_live:

                mRadioButtonMy.setChecked(false);
                mViewPager.setCurrentItem(0);

                break;

            case R.id.radio_my:
                mRadioButtonLive.setChecked(false);

                mViewPager.setCurrentItem(1);

                break;

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Callers pass an Activity, as LoginActivity does. The Intent carries no extras or flags.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }
}
