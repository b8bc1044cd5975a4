/*
 * Abstract base activity that gives every screen shared UI helpers (toasts, loading and progress
 * dialogs, a confirm dialog), navigation to order detail, logistics, web, login and QQ chat
 * screens, and an in-app update flow. Subclasses implement initView, initData and initListener,
 * which initPage runs in that order. checkUpdate compares the server version with the app's
 * versionName. When they differ, downloadApk builds an UpdateDialog whose buttons install an APK
 * that was already downloaded, download with progress and then install, or start a silent Wi-Fi
 * download. Per-version flags kept in SPMobileApplication record whether an APK was downloaded or
 * installed. installApk only launches the system installer for an archive whose package name and
 * signature set match this app.
 */
package com.pridalin.mall1.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.WHLogisticsActivity;
import com.pridalin.mall.activity.common.WHWebviewActivity;
import com.pridalin.mall.activity.person.order.WHOrderDetailActivity;
import com.pridalin.mall.activity.person.user.WHLoginActivity;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.UpdateInfo;
import com.pridalin.mall.model.person.SPUser;
import com.pridalin.mall.utils.AlertDialogHelper;
import com.pridalin.mall.utils.UpdateDialog;
import com.pridalin.mall.utils.ToastUtil;
import com.pridalin.mall.utils.LoadingDialog;
import com.pridalin.mall.utils.ProgressDialog;
import com.pridalin.mall.utils.AppUtils;

import app.storage.StringUtils;

import callback.FailureCallback;
import callback.SuccessCallback;

import app.user.api.UserApi;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Replaced by each showLoadingWithMessage call, so dismissLoading only closes the most
     * recently created loading dialog.
     */
    public LoadingDialog loadingDialog;
    /**
     * Assigned only by showWaitDialog, and dismissWaitDialog dereferences it directly, so
     * showWaitDialog has to run first.
     */
    public ProgressDialog waitDialog;

    /**
     * Created in downloadApk, then shown by the handler and dismissed by the update dialog's
     * button listeners.
     */
    private UpdateDialog updateDialog;
    /**
     * Points to the "shopapp" folder under external storage, and is set in checkUpdate only when a
     * different version is found.
     */
    private File downloadDir;

    public final static int MSG_SHOW_UPDATE_DIALOG = 100;
    public final  static int MSG_INSTALL_APK = 101;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread. As a result, dialogs requested through it are shown on the UI thread even when
     * network callbacks send the message.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // They rely on updateDialog and downloadDir having been assigned by the update
                // flow first.
                case MSG_SHOW_UPDATE_DIALOG:
                    updateDialog.show();
                    break;
                case MSG_INSTALL_APK:
                    installApk(downloadDir.getAbsolutePath());
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies before the window decor and any
        // views are created.
        setTheme(R.style.appCompatTheme);
        super.onCreate(savedInstanceState);
    }

    /**
     * Views are built first so initData can fill them, and listeners are attached last.
     */
    public void initPage() {
        initView();
        initData();
        initListener();
    }

    protected void setStatusBarStyle(int color) {
        // setStatusBarColor exists from API 21 and only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set. On older devices the call is skipped entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }

    }

    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    public void showLoading() {
        showLoadingWithMessage(null);
    }

    public void showLoadingWithMessage(String msg) {
        loadingDialog = new LoadingDialog(this, msg);
        // Touches outside the dialog do not close it, so dismissLoading is the way to remove it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }


    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showWaitDialog() {
        waitDialog = new ProgressDialog(this);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();
    }

    public void dismissWaitDialog() {
        waitDialog.dismiss();
    }

    /**
     * The caller's code is handed back through onConfirm, so one listener can tell several dialogs
     * apart. The negative button only dismisses the dialog, and a null listener makes the positive
     * button do the same.
     */
    public void showConfirmDialog(String title, String msg, final AlertDialogHelper.ConfirmListener listener, final int code) {
        AlertDialogHelper.Builder builder = new AlertDialogHelper.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null)
                    listener.onConfirm(code);

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    public void showUnloginToast() {
        showToast(getString(R.string.toast_person_unlogin));
    }

    public void gotoOrderDetail(String orderId) {
        Intent intent = new Intent(this, WHOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    /**
     * 打开一个qq聊天窗口
     */
    public void openQqChat(String qqNo) {
        try {
            // If nothing on the device handles the mqqwpa scheme, startActivity throws, and the
            // catch below shows a toast instead.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNo + "&version=1";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            showToast(getString(R.string.no_install_qq));
        }
    }

    //打开客服的qq窗口
    public void contactService() {
        String qq = AppUtils.getServiceQq();
        openQqChat(qq);
    }

    /**
     * The order id goes under the key "order_id", while gotoOrderDetail uses "orderId".
     */
    public void gotoLogistics(String orderId, String url, String expressName) {
        Intent intent = new Intent(this, WHLogisticsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", expressName);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    public void openWebView(String url, String title) {
        Intent intent = new Intent(this, WHWebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }


    protected abstract void initView();
    protected abstract void initData();
    protected abstract void initListener();

    //显示浮层菜单
    public void showPopuMenu(View anchor) {
    }

    public void gotoLogin(String from) {
        Intent intent = new Intent(this, WHLoginActivity.class);
        // The "from" extra is added only when non-empty, so the login screen finds no extra rather
        // than an empty one.
        if (!StringUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }
        startActivity(intent);
    }

    //结束加载更多
    public void finishLoadMore(Handler handler, final PtrClassicFrameLayout ptrFrame) {
        // The work is posted to the caller's handler, so it runs on that handler's thread. It
        // re-enables load-more, ends the refresh and marks load-more complete, and any exception
        // from the frame is swallowed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ptrFrame.setLoadMoreEnable(true);
                    ptrFrame.refreshComplete();
                    ptrFrame.loadMoreComplete(true);
                } catch (Exception e) {

                }
            }
        });
    }
    public void finishRefresh(Handler handler, final PtrClassicFrameLayout ptrFrame) {
        // Posted like finishLoadMore, but it only calls loadMoreComplete(true).
        handler.post(new Runnable() {
            @Override
            public void run() {
                ptrFrame.loadMoreComplete(true);
            }
        });
    }

    public void showUpdateDialogWithButtons(View.OnClickListener confirmListener, View.OnClickListener cancelListener, UpdateDialog updateDialog) {
        // Both listeners are set only when confirmListener is non-null, so a null confirm listener
        // also leaves the cancel listener unset.
        if (confirmListener != null) {
           updateDialog.setConfirmListener(confirmListener);
           updateDialog.setCancelListener(cancelListener);
        }
        updateDialog.setCanceledOnTouchOutside(false);
        // The handler shows the updateDialog field rather than this parameter, and in downloadApk
        // they are the same object.
        handler.sendEmptyMessage(MSG_SHOW_UPDATE_DIALOG);
    }

    public void checkUpdate() {
        // A failed check does nothing, with no toast and no dialog.
        UserApi.checkUpdate(new SuccessCallback() {
            @Override
            public void onSuccess(String tag, Object object) {
                final UpdateInfo info = (UpdateInfo) object;
                // The check is plain string equality, so any difference counts as an update. For
                // example, server "2.0.9" against app "2.1.0" still goes to the download path,
                // while "2.1.0" against "2.1.0" only shows the toast.
                if (info.getVersion().equals(SPMobileApplication.getInstance().versionName)) {//已经是最新版本
                    Toast.makeText(BaseActivity.this, "当前是最新版本", Toast.LENGTH_SHORT).show();
                } else {
                    downloadDir = new File(Environment.getExternalStorageDirectory(), "shopapp");
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }

                    // Each version gets its own file, for example version "2.1.0" gives
                    // shopapp/shopapp2.1.0.apk.
                    File file = new File(downloadDir, "shopapp" + info.getVersion() +".apk");
                    downloadApk(file, info);
                }
            }
        }, new FailureCallback() {
            @Override
            public void onFailure(String s, int i) {

            }
        });
    }


    /**
     * Builds the update dialog for the given version and decides per button whether to install an
     * existing file or download it first. The per-version downloaded and installed flags decide
     * which case applies.
     */
    public void downloadApk(File file, final UpdateInfo info) {
        final File targetApkFile;
        // If this version was already marked installed, the flag is cleared and the old file
        // deleted, so the dialog leads to a fresh download to the same path.
        if (SPMobileApplication.getInstance().isInstalled(info.getVersion())) {
            SPMobileApplication.getInstance().setInstalled(info.getVersion(), false);
            String desFilePath = file.getAbsolutePath();
            file.delete();

            targetApkFile = new File(desFilePath);
        } else {
            targetApkFile = file;
        }

        updateDialog = new UpdateDialog(this);
        // This flag is set only by the background Wi-Fi download started from the cancel button.
        boolean downloaded = SPMobileApplication.getInstance().getBoolean(info.getVersion());

        if (downloaded) {//已经自动下载了，弹窗就提示立即安装
            // The flag alone is not trusted: if the file is missing, for example after the delete
            // above, the flag is reset and the dialog falls back to downloading.
            if (file.exists()) {
                updateDialog.addMessage("在wifi状态下自动为您加载完毕，请点击确定直接安装即可");
            } else { //自动下载好像失败了
                SPMobileApplication.getInstance().setBoolean(info.getVersion(), false);
                downloaded = false;
            }
        }

        updateDialog.setTitleText("版本号: " + info.getVersion());
        updateDialog.addMessage("-当前最新版本号" + info.getVersion()
                + "当前版本号" + SPMobileApplication.getInstance().versionName);
        updateDialog.addMessage("-如果安装失败，请您从这里下载获取最新版本" + info.getUrl());
        updateDialog.addMessage("-或者在内存卡中shopapp文件夹中点击对应的apk文件进行安装");
        updateDialog.addMessage("-为了更好的购物体验,请安装最新版本");

        // A final copy is needed because the anonymous listeners below capture it, and downloaded
        // itself may have been reassigned.
        final boolean installedDirectly = downloaded;
        showUpdateDialogWithButtons(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the APK is already on disk, confirming installs it at once and marks the
                // version installed. Otherwise it starts a download with progress and installs
                // when that succeeds.
                if (installedDirectly) {
                    installApk(targetApkFile.getAbsolutePath());
                    SPMobileApplication.getInstance().setInstalled(info.getVersion(), true);
                    updateDialog.dismiss();
                } else {
                    UserApi.downloadApkWithProgress(BaseActivity.this, targetApkFile, info.getUrl(), new SuccessCallback() {
                        @Override
                        public void onSuccess(String tag, Object result) {
                            installApk(targetApkFile.getAbsolutePath());
                            SPMobileApplication.getInstance().setInstalled(info.getVersion(), true);
                        }
                    }, new FailureCallback() {
                        @Override
                        public void onFailure(String tag, int statusCode) {
                            Toast.makeText(BaseActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    }, 0);
                    // The dialog closes as soon as the download starts, without waiting for its
                    // result.
                    updateDialog.dismiss();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining when the APK is not yet downloaded starts a silent download, but only
                // on Wi-Fi. Its success sets the downloaded flag, so the next check offers a
                // direct install.
                if (installedDirectly) {
                    updateDialog.dismiss();
                } else {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                    // getActiveNetworkInfo returns null with no connection, and that case skips
                    // the download.
                    if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        //在wifi下后台下载
                        UserApi.downloadApk(targetApkFile, info.getUrl(), new SuccessCallback() {
                            @Override
                            public void onSuccess(String tag, Object result) {
                                SPMobileApplication.getInstance().setBoolean(info.getVersion(), true);
                            }
                        }, new FailureCallback() {
                            @Override
                            public void onFailure(String s, int i) {

                            }
                        }, 0);
                    }

                    updateDialog.dismiss();
                }
            }
        }, updateDialog);


    }

    public void autoLogin() {
        // Login only runs when autoLoginEnabled is true, and both outcomes are ignored.
        if (SPMobileApplication.getInstance().autoLoginEnabled) {
            // The stored user's ID and password are sent again as the login request.
            SPUser user = SPMobileApplication.getInstance().getLoginUser();
            UserApi.login(user.getUserID(), user.getPassword(), new SuccessCallback() {
                @Override
                public void onSuccess(String tag, Object object) {

                }
            }, new FailureCallback() {
                @Override
                public void onFailure(String s, int i) {

                }
            });
        }

    }

    //原生方式安装
    public void installApk(final String path) {
        // The signature check parses the archive, so it runs on a new thread. The installer is
        // started from there with FLAG_ACTIVITY_NEW_TASK.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A mismatched or unreadable archive ends the thread silently, with no installer
                // and no message.
                if (!isSignedLikeThisApp(path)) {
                    return;
                }
                Intent intent = null;
                try {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
                    } else {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(BaseActivity.this, "com.pridalin.mall.fp", new File(path));
                        intent.setData(contentUri);
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
                }


            }
        }).start();
    }

    //安装包必须与当前应用同包名、同签名
    private boolean isSignedLikeThisApp(String path) {
        try {
            PackageManager pm = getPackageManager();
            // GET_SIGNATURES fills archive.signatures, which is compared against the app's own set
            // below.
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            // The archive is rejected if it cannot be parsed, carries no signatures, or declares a
            // different package name.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (own.signatures == null || own.signatures.length == 0) {
                return false;
            }
            // The signatures are compared as sets, so order and duplicates are ignored but every
            // signature has to match. For example, own {A} against archive {A, B} returns false.
            return new HashSet<Signature>(Arrays.asList(own.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (Exception e) {
            // Any exception, such as the package lookup failing, is treated as a mismatch.
            return false;
        }
    }

    /**
     * Copies the elements in iteration order from index 0. The array must be at least as long as
     * the list, or the write throws ArrayIndexOutOfBoundsException, and slots past the list's size
     * are left untouched.
     */
    public <E> void copyListToArray(List<E> list, E[] args) {
        int i = 0;
        for (E e : list) {
            args[i++] = e;
        }

    }

}
