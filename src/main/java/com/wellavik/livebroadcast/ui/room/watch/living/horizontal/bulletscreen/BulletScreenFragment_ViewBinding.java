/*
 * Binds the danmaku view from the inflated layout into BulletScreenFragment's field and clears it
 * on unbind. Like other ButterKnife bindings, it can be unbound only once.
 */
package com.wellavik.livebroadcast.ui.room.watch.living.horizontal.bulletscreen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridalin.mall.R;

import master.flame.danmaku.controller.IDanmakuView;

public class BulletScreenFragment_ViewBinding implements Unbinder {
  private BulletScreenFragment target;

  @UiThread
  public BulletScreenFragment_ViewBinding(BulletScreenFragment target, View source) {
    this.target = target;

    target.mDanmakuView = Utils.findRequiredViewAsType(source, R.id.live_show_h_danmu, "field 'mDanmakuView'", IDanmakuView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BulletScreenFragment target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDanmakuView = null;
  }
}
