/*
 * Shows a splash layout and, each time the screen resumes, schedules a jump after
 * SPMobileApplication.splashDelay to either the welcome guide or MainActivity, then finishes
 * itself. The choice combines a stored "first_run" integer with the global
 * SPMobileApplication.firstRun flag.
 */
package com.pridalin.mall;

import android.content.Intent;
import android.os.Handler;

import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall1.activity.MainActivity;
import com.pridalin.mall1.base.WHBaseActivity;
import com.pridalin.mall1.global.ServiceLocator;

public class SplashActivity extends WHBaseActivity {

  @Override protected void initViews() {

  }

  @Override public void initListeners() {

  }

  @Override public void initData() {

  }

  @Override protected int getLayoutId() {
    return R.layout.activity_splash;
  }

  /**
   * Because the jump is scheduled in onResume, every resume before finishing posts another delayed
   * runnable.
   */
  @Override public void onResume() {
    super.onResume();
    openNextScreen();
  }

  private void openNextScreen() {
    // A missing "first_run" value yields the default -1, which marks a first launch;
    // WelcomeActivity later stores 1 there, so later launches read 1 and skip the guide.
    final boolean isFirstRun = ServiceLocator.instance.getPrefsHelper(getApplicationContext())
        .getInt("first_run", -1) == -1;

    new Handler().postDelayed(new Runnable() {
      public void run() {
        // The guide opens only when both the global flag and the stored value mark a first run;
        // every other combination goes straight to MainActivity.
        if (SPMobileApplication.firstRun) {
          if (isFirstRun) {
            startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            finish();
          } else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            finish();
          }
        } else {
          startActivity(new Intent(SplashActivity.this, MainActivity.class));
          overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
          finish();
        }
      }
    }, SPMobileApplication.splashDelay);
  }
}
