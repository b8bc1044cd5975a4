/*
 * Supplies shared behaviour to FragmentActivity screens: a custom title bar, bottom-tab switching,
 * toasts and dialogs, navigation to login, order detail, logistics, web and QQ chat,
 * pull-to-refresh completion and an in-app update flow. Subclasses set the title flags before
 * super.onCreate, because onCreate requests the custom title feature only when a flag is already
 * set. They then call initTitleBar after setting content, which also runs setupViews,
 * setupListeners and setupData in that order. Updates flow through checkForUpdate, promptUpdate,
 * showUpdateDialog and messageHandler, which shows updateDialog and can start an install.
 */
package com.pridalin.mall.activity.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.pridalin.mall.R;
import com.pridalin.mall.activity.person.order.WHOrderDetailActivity;
import com.pridalin.mall.activity.person.user.WHLoginActivity;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.UpdateInfo;
import com.pridalin.mall.model.person.SPUser;
import com.pridalin.mall.utils.AlertDialogHelper;
import com.pridalin.mall.utils.AppUtils;
import com.pridalin.mall.utils.LoadingDialog;
import com.pridalin.mall.utils.ProgressDialog;
import com.pridalin.mall.utils.ToastUtil;
import com.pridalin.mall.utils.UpdateDialog;
import com.pridalin.mall1.activity.MainActivity;

import app.storage.StringUtils;

import app.user.api.UserApi;

import callback.FailureCallback;
import callback.SuccessCallback;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

/**
 * @desc 这个基类的内容比较丰富，不过比较正常，公共的功能和方法都放在这里，继承这个类的Activity就可以获得这些功能了
 */
public abstract class SPBaseActivity extends FragmentActivity implements ActionListener {
  /**
   * Called from initTitleBar, before setupListeners and setupData.
   */
  public abstract void setupViews();

  public abstract void setupData();

  public abstract void setupListeners();

  /**
   * Read by initTitleBar to decide whether the back button shows and finishes the activity.
   */
  public boolean backEnabled;
  /**
   * Takes precedence over titleBarEnabled: when set, initTitleBar uses the layout with the more
   * button.
   */
  public boolean moreMenuEnabled;
  public boolean titleBarEnabled;
  public LoadingDialog progressDialog;
  public ProgressDialog loadingDialog;
  public JSONObject json;
  SearchView searchView;
  private TextView titleView;
  private String titleText;
  private Button backButton;
  SearchView searchViewSecondary;
  RelativeLayout bottomBar;
  LinearLayout tabView1;
  LinearLayout tabView2;
  FrameLayout tabView3;
  FrameLayout tabContainer;
  ImageButton moreButton;

  /**
   * Values for switchTab; any value other than tabOne or tabTwo, including tabDefault, shows the
   * third tab.
   */
  public final int tabOne = 1;
  public final int tabDefault = 0;
  public final int tabTwo = 2;

  /**
   * Only stores the flags and text; they take effect in onCreate and initTitleBar, so call this
   * before super.onCreate.
   */
  public void setTitleBar(boolean backEnabled, boolean titleEnabled,
      String title) {
    this.titleBarEnabled = titleEnabled;
    this.backEnabled = backEnabled;
    this.titleText = title;
  }

  /**
   * Always turns on both the title bar and the more menu, which selects the titlebar_more layout.
   */
  public void setTitleBarWithMore(boolean backEnabled, String title) {
    moreMenuEnabled = true;
    titleBarEnabled = true;
    this.backEnabled = backEnabled;
    this.titleText = title;
  }

  /**
   * Before initTitleBar has found titleView, the text is only stored, and initTitleBar applies it
   * later.
   */
  public void setTitleText(String value) {
    this.titleText = value;
    if (titleView != null) {
      titleView.setText(this.titleText);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    // Android requires window features to be requested before content is set, so the flags must
    // already be set when this runs.
    if (moreMenuEnabled || titleBarEnabled) {
      requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    }
  }

  /**
   * Does nothing when either argument is null.
   */
  public void setClickListenerSafe(View clickableView, View.OnClickListener listener) {
    if (clickableView != null && listener != null) {
      clickableView.setOnClickListener(listener);
    }
  }

  /**
   * Uses titlebar_more when the more menu is on, otherwise titlebar when the title bar is on; with
   * neither flag, no custom title is set before the view lookups.
   */
  public void initTitleBar() {
    if (moreMenuEnabled) {
      getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_more);
    } else if (titleBarEnabled) {
      getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
    }

    // The view is null-checked only in the hide branch, so backEnabled requires the layout to
    // contain titlebar_back_btn.
    backButton = (Button) findViewById(R.id.titlebar_back_btn);
    if (backEnabled) {
      backButton.setVisibility(View.VISIBLE);
      backButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          finish();
        }
      });
    } else {
      if (backButton != null) {
        backButton.setVisibility(View.GONE);
      }
    }

    // A listener is set only when the current layout has titlebar_more_btn; it calls showPopuMenu,
    // which does nothing here unless a subclass overrides it.
    moreButton = (ImageButton) findViewById(R.id.titlebar_more_btn);
    if (moreButton != null) {
      moreButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          showPopuMenu(v);
        }
      });
    }

    CharSequence title = getTitle();
    String titleStr = title.toString();

    titleView = (TextView) findViewById(R.id.titlebar_title_txtv);

    if (titleView != null) {
      titleView.setText(titleText);
    }
    // The subclass hooks run last, after the title bar views exist.
    setupViews();
    setupListeners();
    setupData();
  }



  public void showPopuMenu(View view) {

  }

  /**
   * Sets defaults first (top padding tabHeight-10, bg_activity background), and tabOne then
   * overrides them with zero top padding and a transparent container; e.g. with tabHeight 50 px,
   * tabTwo gets top padding 40 and tabOne 0. bottomBar, tabContainer and the tab views are used
   * without null checks, so they must be assigned before calling.
   */
  public void switchTab(int selectTab) {
    int tabHeight = getResources().getDimensionPixelSize(R.dimen.height_tab_bottom_item);
    bottomBar.setPadding(0, tabHeight - 10, 0, tabHeight);
    tabContainer.setBackgroundResource(R.color.bg_activity);
    if (selectTab == tabOne) {
      tabView1.setVisibility(View.VISIBLE);
      tabView2.setVisibility(View.INVISIBLE);
      tabView3.setVisibility(View.INVISIBLE);
      bottomBar.setPadding(0, 0, 0, tabHeight);
      tabContainer.setBackgroundResource(R.color.transparent);
    } else if (selectTab == tabTwo) {
      tabView1.setVisibility(View.INVISIBLE);
      tabView2.setVisibility(View.VISIBLE);
      tabView3.setVisibility(View.INVISIBLE);
    } else {
      tabView1.setVisibility(View.INVISIBLE);
      tabView2.setVisibility(View.INVISIBLE);
      tabView3.setVisibility(View.VISIBLE);
    }
  }

  public void processLoadedData() {

  }

  /**
   * 处理SearchView的外观的方法
   * */
  private void tintSearchView(SearchView searchView) {
    // Uses reflection on SearchView's private fields to clear the plate and close-button
    // backgrounds and turn the query text white. If a named field is missing, the catch styles
    // mSearchSrcTextView instead, and any steps that ran before the failure stay applied.
    try {
      {
        Field searchField =
            searchView.getClass().getDeclaredField("mSearchPlate");    //获取mSearchPlate
        searchField.setAccessible(true);
        View mSearchPlate = (View) searchField.get(searchView);
        mSearchPlate.setBackgroundResource(R.color.transparent);
      }
      {
        Field editFrameField =
            searchView.getClass().getDeclaredField("mSearchEditFrame");    //获取 mSearchEditFrame
        editFrameField.setAccessible(true);
        View view = (View) editFrameField.get(searchView);
        view.setBackgroundResource(R.color.transparentwhite);
      }

      {
        Field closeButtonField = searchView.getClass().getDeclaredField("mCloseButton");
        //获取mCloseButton
        closeButtonField.setAccessible(true);
        ImageView mCloseButton = (ImageView) closeButtonField.get(searchView);
        mCloseButton.setImageResource(R.drawable.icon_search_close);
        mCloseButton.setBackgroundResource(R.color.transparent);
      }

      {
        // Prints every declared field's name and value to standard output.
        Field[] fields = searchView.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
          Field field = fields[i];
          field.setAccessible(true);
          Object fieldValue = field.get(searchView);
          System.out.println("name:" + field.getName() + "\t value = " + fieldValue);
        }
      }

      Field queryTextField = searchView.getClass().getDeclaredField("mQueryTextView");
           //获取mQueryTextView
      queryTextField.setAccessible(true);
      TextView mQueryTextView = (TextView) queryTextField.get(searchView);
      mQueryTextView.setTextColor(Color.WHITE);
      mQueryTextView.setHintTextColor(Color.WHITE);
    } catch (Exception e) {

      // Fallback for layouts that lack the earlier field names; its own failure is only printed.
      try {
        //获取mSearchSrcTextView
        Field searchField =
            searchView.getClass().getDeclaredField("mSearchSrcTextView");
        searchField.setAccessible(true);
        TextView searchText = (TextView) searchField.get(searchView);
        searchText.setTextColor(Color.WHITE);
        searchText.setHintTextColor(Color.WHITE);
      } catch (Exception e1) {
        e1.printStackTrace();
      }

      e.printStackTrace();
    }
  }

  public void showToast(String msg) {
    ToastUtil.show(SPBaseActivity.this, msg);
  }

  /**
   * Shows a LoadingDialog with no message, kept in progressDialog so dismissProgressDialog can
   * close it.
   */
  public void showProgressDialog() {
    showProgressDialogWithMessage(null);
  }

  /**
   * Each call creates a new dialog and overwrites progressDialog, so only the latest one can be
   * dismissed through that field.
   */
  public void showProgressDialogWithMessage(String msg) {
    progressDialog = new LoadingDialog(this, msg);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.show();
  }

  /**
   * The names are crossed: loadingDialog holds a ProgressDialog, while progressDialog holds a
   * LoadingDialog.
   */
  public void showLoadingDialog() {
    loadingDialog = new ProgressDialog(this);
    loadingDialog.setCanceledOnTouchOutside(false);
    loadingDialog.show();
  }

  /**
   * Unlike dismissProgressDialog this has no null check, so it must follow showLoadingDialog.
   */
  public void dismissLoadingDialog() {
    loadingDialog.dismiss();
  }

  /**
   * The confirm button dismisses the dialog and hands the caller's position back through
   * listener.onConfirm; cancel only dismisses.
   */
  public void showConfirmDialog(String title, String message,
      final AlertDialogHelper.ConfirmListener listener, final int position) {
    final AlertDialogHelper.Builder builder =
        new AlertDialogHelper.Builder(this);
    builder.setTitle(title);
    builder.setMessage(message);
    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog,
          int which) {
        dialog.dismiss();
        // A null listener turns confirm into a plain dismiss.
        if (listener != null) {
          listener.onConfirm(position);
        }
      }
    });
    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog,
          int which) {
        dialog.dismiss();
      }
    });
    builder.create().show();
  }

  public void dismissProgressDialog() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  /**
   * get an array from list
   *
   * @param <E>  Generic type
   * @param list Source list
   * @param array Target array
   */
  public <E> void copyListToArray(List<E> list, E[] array) {
    // Copies in iteration order from index 0; the array must hold at least list.size() items, or
    // an ArrayIndexOutOfBoundsException is thrown. E.g. a 3-item list fills array[0..2] and leaves
    // later slots unchanged.
    int i = 0;
    for (E e : list) {
      array[i] = e;
      ++i;
    }
  }

  public void showNotLoggedInToast() {
    showToast(getResources().getString(R.string.toast_person_unlogin));
  }

  public void gotoLogin() {
    gotoLoginWithSource(null);
  }

  /**
   * Adds the "from" extra only for a non-empty source; gotoLogin and onCancel pass null, so login
   * then gets no "from" extra.
   */
  public void gotoLoginWithSource(String src) {
    Intent intent = new Intent(SPBaseActivity.this, WHLoginActivity.class);
    if (!StringUtils.isEmpty(src)) {
      intent.putExtra("from", src);
    }
    startActivity(intent);
  }

  public void gotoOrderDetail(String orderID) {
    Intent intent = new Intent(this, WHOrderDetailActivity.class);
    intent.putExtra("orderId", orderID);
    startActivity(intent);
  }

  /**
   * Builds an mqqwpa chat URI around the given number; if no app handles it, startActivity throws
   * and a not-installed toast appears instead.
   */
  public void openQqChat(String qqNo) {
    try {
      String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNo + "&version=1";
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    } catch (Exception e) {
      showToast(getString(R.string.no_install_qq));
    }
  }

  public void openServiceQq() {
    openQqChat(AppUtils.getServiceQq());
  }

  public void openLogistics(String orderId, String url, String expressName) {
    Intent intent =
        new Intent(SPBaseActivity.this, WHLogisticsActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("title", expressName);
    intent.putExtra("order_id", orderId);
    startActivity(intent);
  }

  public void openWebView(String url, String title) {
    Intent intent = new Intent(SPBaseActivity.this, WHWebviewActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("title", title);
    startActivity(intent);
  }

  /**
   * Both ActionListener callbacks lead to login; onSelected passes the chosen id as the "from"
   * source.
   */
  @Override public void onCancel() {
    gotoLogin();
  }

  @Override public void onSelected(String id) {
    gotoLoginWithSource(id);
  }

  /**
   * Posts to the given handler so the list is touched on that handler's thread; re-enables
   * load-more and ends both refresh and load-more, swallowing any exception.
   */
  public void finishRefresh(final Handler handler, final PtrClassicFrameLayout listView) {
    handler.post(new Runnable() {
      @Override public void run() {
        try {
          listView.setLoadMoreEnable(true);
          listView.refreshComplete();
          listView.loadMoreComplete(true);
        } catch (Exception e) {
        }
      }
    });
  }

  /**
   * For the in.srain layout, only the refresh state is ended.
   */
  public void finishRefresh(final Handler handler, final in.srain.cube.views.ptr.PtrClassicFrameLayout listView) {
    handler.post(new Runnable() {
      @Override public void run() {
        listView.refreshComplete();
      }
    });
  }

  public void finishLoadMore(final Handler handler, final PtrClassicFrameLayout listView) {
    handler.post(new Runnable() {
      @Override public void run() {
        listView.loadMoreComplete(true);
      }
    });
  }

  /**
   * The in.srain overload ends loading with refreshComplete, the same call as its finishRefresh
   * counterpart.
   */
  public void finishLoadMore(final Handler handler, final in.srain.cube.views.ptr.PtrClassicFrameLayout listView) {
    handler.post(new Runnable() {
      @Override public void run() {
        listView.refreshComplete();
      }
    });
  }



  /**
   * Created by promptUpdate and shown by messageHandler, so it must be set before
   * MSG_SHOW_PROGRESS is handled.
   */
  private UpdateDialog updateDialog;

  // 显示更新的对话框
  public static final int MSG_SHOW_PROGRESS = 100;
  public static final int MSG_INSTALL_APK = 101;

  /**
   * Listeners are attached only when confirmListener is non-null, so a null confirm also drops the
   * cancel listener. Showing is deferred through messageHandler, which shows the updateDialog
   * field rather than this parameter; promptUpdate passes the same object.
   */
  public void showUpdateDialog(View.OnClickListener confirmListener, View.OnClickListener cancelListener,
      UpdateDialog updateDialog) {
    if (confirmListener != null) {
      updateDialog.setConfirmListener(confirmListener);
      updateDialog.setCancelListener(cancelListener);
    }
    updateDialog.setCanceledOnTouchOutside(false);
    // 更新UI，显示更新
    messageHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
  }

  /**
   * Built with the thread that constructs the activity. MSG_SHOW_PROGRESS shows updateDialog;
   * MSG_INSTALL_APK passes apkDir's path to installApk, so apkDir must already be set by
   * checkForUpdate.
   */
  public Handler messageHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case MSG_SHOW_PROGRESS:

          updateDialog.show();

          break;
        case MSG_INSTALL_APK:
          installApk(apkDir.getAbsolutePath());
          break;
      }
    }
  };
  private File apkDir;

  // 检查更新
  public void checkForUpdate() {

    // An update is any server version string unequal to the running versionName, a string
    // comparison rather than a numeric one; an equal string shows a latest-version toast. E.g.
    // server "6.4.1" against "6.4.0" prompts with pridalin/pridalin6.4.1.apk on external storage.
    // Failures are ignored.
    UserApi.checkUpdate(new SuccessCallback() {
      @Override public void onSuccess(String requestId, Object data) {
        UpdateInfo info = (UpdateInfo) data;
        if (!info.getVersion()
            .equals(SPMobileApplication.getInstance().versionName)) {
          apkDir = new File(Environment.getExternalStorageDirectory(), "pridalin");
          if (!apkDir.exists()) {
            apkDir.mkdirs();
          }
          // 创建下载apk文件
          final File apkFile = new File(apkDir, "pridalin" + info.getVersion() + ".apk");

          promptUpdate(apkFile, info);

        } else {
          Toast.makeText(SPBaseActivity.this, "当前是最新版本", Toast.LENGTH_SHORT)
              .show();
        }

      }
    }, new FailureCallback() {
      @Override public void onFailure(String message, int errorCode) {

      }
    });
  }

  /**
   * Two per-version flags in SPMobileApplication drive the prompt: isInstalled marks a version
   * already sent to the installer, and getBoolean marks one fetched in the background on Wi-Fi.
   */
  public void promptUpdate(File downloadFile, final UpdateInfo info) {
    boolean autoInstall = false;
    boolean manuallyInstalled =
        SPMobileApplication.getInstance().isInstalled(info.getVersion());
    File apkFile = downloadFile;
    // Deletes the earlier download for a version already sent to the installer, then builds a
    // fresh File for the same path, so the APK is fetched again.
    if (manuallyInstalled) {
      SPMobileApplication.getInstance().setInstalled(info.getVersion(), false);
      String pathString = apkFile.getAbsolutePath();
      apkFile.delete();
      apkFile = new File(pathString);
    }

    updateDialog = new UpdateDialog(SPBaseActivity.this);

    autoInstall =
        SPMobileApplication.getInstance().getBoolean(info.getVersion());
    // The ready-to-install message appears only when the background download's file exists; a
    // missing file resets the stored flag to false.
    if (autoInstall) {
      if (apkFile.exists()) {
        updateDialog.addMessage("在wifi状态下自动为您加载完毕，请点击确定直接安装即可");
      } else {
        autoInstall = false;
        SPMobileApplication.getInstance().setBoolean(info.getVersion(), false);
      }
    }

    updateDialog.setTitleText("版本号: " + info.getVersion());
    updateDialog.addMessage(
        "-当前最新版本号" + info.getVersion() + "当前版本号" + SPMobileApplication.getInstance().versionName);
    updateDialog.addMessage("-如果安装失败，请您从这里下载获取最新版本" + info.getUrl());
    updateDialog.addMessage("-为了更好的购物体验,请安装最新版本");

    // Copied into final locals so the click listeners can capture them.
    final boolean finalAutoInstall = autoInstall;
    final File finalApkFile = apkFile;
    showUpdateDialog(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // With a ready file, confirm installs at once and marks the version installed; otherwise
        // downloadApkWithProgress fetches the file and installs on success, and a failure only
        // shows a toast.
        if (finalAutoInstall) {
          installApk(finalApkFile.getAbsolutePath());
          SPMobileApplication.getInstance().setInstalled(info.getVersion(), true);
          updateDialog.dismiss();
        } else {
          UserApi.downloadApkWithProgress(SPBaseActivity.this,
              finalApkFile, info.getUrl(), new SuccessCallback() {
                @Override public void onSuccess(String requestId,
                    Object data) {
                  installApk(finalApkFile.getAbsolutePath());
                  SPMobileApplication.getInstance().setInstalled(info.getVersion(), true);
                }
              }, new FailureCallback() {
                @Override public void onFailure(String message,
                    int errorCode) {
                  Toast.makeText(SPBaseActivity.this, "下载失败",
                      Toast.LENGTH_SHORT).show();
                }
              }, 0);
          updateDialog.dismiss();
        }
      }
    }, new View.OnClickListener() {
          // With a ready file, cancel only closes the dialog.
          @Override public void onClick(View v) {
            if (finalAutoInstall) {
              updateDialog.dismiss();
            } else {
                ConnectivityManager connectivityManager =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // Without a ready file, cancel starts a silent download only on Wi-Fi; its success
                // sets the version's flag, so the next prompt offers direct install.
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                  UserApi.downloadApk(finalApkFile, info.getUrl(),
                      new SuccessCallback() {
                        @Override public void onSuccess(
                            String requestId, Object data) {
                          SPMobileApplication.getInstance()
                              .setBoolean(
                                  info.getVersion(), true);
                        }
                      }, new FailureCallback() {
                        @Override
                        public void onFailure(String message,
                            int errorCode) {
                            }
                          }, 0);
                }
                updateDialog.dismiss();
            }
          }
        },

        updateDialog);
  }

  /**
   * Runs only when autoLoginEnabled is set; it logs in again with the stored user's id and
   * password and ignores both outcomes. getLoginUser must then return a user, since it is used
   * without a null check.
   */
  public void autoLogin() {
    if (SPMobileApplication.getInstance().autoLoginEnabled) {
      SPUser user = SPMobileApplication.getInstance().getLoginUser();

      UserApi.login(user.getUserID(), user.getPassword(), new SuccessCallback() {
        @Override public void onSuccess(String requestId, Object data) {

        }
      }, new FailureCallback() {
        @Override public void onFailure(String message, int errorCode) {

        }
      });
    }
  }

  public void installApk(final String path) {
    new Thread(new Runnable() {
      @Override public void run() {
        try {
          Thread.sleep(1);
          // An APK that fails the signer check (see MainActivity) is not handed to the installer.
          if (!MainActivity.hasSameSigner(SPBaseActivity.this, path)) {
            return;
          }
          Intent i = new Intent(Intent.ACTION_VIEW);
          i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          i.setDataAndType(Uri.parse("file://" + path),
              "application/vnd.android.package-archive");
          startActivity(i);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }).start();
  }
}
