/*
 * Runs a swipeable guide of full-screen images from GlobalConstants.guideImages, then opens
 * MainActivity and stores "first_run" as 1. Paging to the last image reveals and shakes the start
 * button. When that shake ends on the last page, a two-message Handler chain opens the main screen
 * about three seconds later unless the user taps first. Both the tap and the timer end in
 * openMainScreen, which finishes this activity.
 */
package com.pridalin.mall;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalin.mall.adapter.ViewListPagerAdapter;
import com.pridalin.mall1.activity.MainActivity;
import com.pridalin.mall1.base.WHBaseActivity;
import com.pridalin.mall1.global.GlobalConstants;
import com.pridalin.mall1.global.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends WHBaseActivity {

  @Override protected void initViews() {
  }

  @BindView(R.id.wh_act_welcome_vp) ViewPager vp;
  private List<View> pageViews;
  private PagerAdapter pagerAdapter;
  private int[] pageBackgrounds;
  private int currentPage;
  private Animation shakeAnimation;
  @BindView(R.id.wh_act_welcome_imgbtn_start) ImageButton imgBtn;

  /**
   * Builds one ImageView per guide image in array order and gives the list to the pager; it also
   * loads shakeAnimation, which initData dereferences, so initData relies on this having run
   * first.
   */
  @Override protected void initListeners() {
    pageBackgrounds = GlobalConstants.guideImages;
    shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
    pageViews = new ArrayList<>();
    for (int i = 0; i < pageBackgrounds.length; i++) {
      ImageView imageView = new ImageView(this);
      imageView.setBackgroundResource(pageBackgrounds[i]);
      pageViews.add(imageView);
    }
    pagerAdapter = new ViewListPagerAdapter(pageViews);
    vp.setAdapter(pagerAdapter);
    vp.addOnPageChangeListener(pageChangeListener);
  }

  @Override protected void initData() {
    shakeAnimation.setAnimationListener(animationListener);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_welcome;
  }

  /**
   * Clears pending timer messages before leaving, so a delayed message 2 cannot call
   * openMainScreen a second time.
   */
  @OnClick(R.id.wh_act_welcome_imgbtn_start) public void click() {
    messageHandler.removeMessages(1);
    messageHandler.removeMessages(2);
    openMainScreen();
  }

  private void openMainScreen() {
    ServiceLocator.instance.getPrefsHelper(getApplicationContext()).saveInt("first_run", 1);

    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

    finish();
  }

  /**
   * Message 1 arms a 3000 ms delay for message 2, and message 2 opens the main screen; e.g. the
   * shake ending on the last page sends 1, and about 3 s later 2 fires.
   */
  private Handler messageHandler = new Handler() {
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          sendEmptyMessageDelayed(2, 3000);
          break;
        case 2:
          openMainScreen();
          break;
      }
    }
  };

  private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
    @Override public void onAnimationStart(Animation animation) {

    }

    // The auto-advance starts only if the pager is still on the last page when the shake ends.
    @Override public void onAnimationEnd(Animation animation) {
      if (currentPage == pageViews.size() - 1) {
        messageHandler.sendEmptyMessage(1);
      }
    }

    @Override public void onAnimationRepeat(Animation animation) {

    }
  };

  private ViewPager.OnPageChangeListener pageChangeListener =
      new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrolled(int i, float v, int i1) {

        }

        // For a three-image guide, position 2 shows and shakes the button, while positions 0 and 1
        // hide it and stop the shake.
        @Override public void onPageSelected(int position) {
          currentPage = position;
          if (position == pageViews.size() - 1) {
            imgBtn.setVisibility(View.VISIBLE);
            imgBtn.startAnimation(shakeAnimation);
          } else {
            imgBtn.setVisibility(View.INVISIBLE);
            imgBtn.clearAnimation();
          }
        }

        @Override public void onPageScrollStateChanged(int i) {

        }
      };

  /**
   * Removing both message codes keeps a pending auto-advance from starting MainActivity after this
   * activity is destroyed.
   */
  @Override protected void onDestroy() {
    imgBtn.clearAnimation();
    super.onDestroy();
    messageHandler.removeMessages(1);
    messageHandler.removeMessages(2);
  }
}
