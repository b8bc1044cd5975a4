/*
 * Runs the app's main screen, which has five tabs. Each tab fragment is added once to a single
 * container, and tabs are switched by showing and hiding fragments. The chosen tab index is kept
 * in the shared cache under "fragment_index", so onResume can select it again. onStart loads
 * remote service configs and plugin maps into the application object, and copies one payment
 * config into static fields. initListeners builds the fragments and starts checkForNewVersion,
 * which leads to showUpdatePrompt. Its dialog either installs an APK that was already downloaded
 * or downloads one, and every install passes a signer check before an ACTION_VIEW intent is
 * started.
 */
package com.pridalin.mall1.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.WHPayListActivity;
import com.pridalin.mall.fragment.CustomerFragment;
import com.pridalin.mall.fragment.SPCategoryFragment;
import com.pridalin.mall.fragment.SPHomeFragment;
import com.pridalin.mall.fragment.SPPersonFragment;
import com.pridalin.mall.fragment.ShopCartFragment;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.SPPlugin;
import com.pridalin.mall.model.UpdateInfo;
import com.pridalin.mall.model.person.SPUser;
import com.pridalin.mall.show.LinearLayoutGroup;
import com.pridalin.mall.utils.AppUtils;
import com.pridalin.mall.utils.UpdateDialog;
import com.pridalin.mall1.base.WHBaseActivity;
import com.pridalin.mall1.global.GlobalConstants;
import com.pridalin.mall1.global.ServiceLocator;
import com.pridalin.mall1.utils.CacheImpl;

import app.user.api.UserApi;

import callback.FailureCallback;
import callback.SuccessCallback;

import api.ApiClient;

import api.ProductApi;

import permission.RequestHelper;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends WHBaseActivity{
    /**
     * Message codes read by handler: SHOW_DIALOG_MSG shows the updateDialog field, and
     * INSTALL_APK_MSG passes updateDir's path to installApk.
     */
    public static final int SHOW_DIALOG_MSG = 100;
    public static final int INSTALL_APK_MSG = 101;

    private LinearLayoutGroup navigationGroup;

    private SPHomeFragment homeFragment;
    private SPCategoryFragment categoryFragment;
    private ShopCartFragment shopCartFragment;
    private SPPersonFragment personFragment;
    private CustomerFragment customerFragment;

    private FragmentManager fragmentManager;
    /**
     * The fragment now visible. switchFragment hides it in the same transaction that shows the new
     * tab, so it must always be one of the five added fragments. initListeners first sets it to
     * homeFragment.
     */
    private Fragment currentFragment;

    private RequestHelper permissionHelper;

    private CacheImpl cache;

    private UpdateDialog updateDialog;

    /**
     * Assigned only when checkForNewVersion finds a version string different from the installed
     * one. Until then it is null, yet the INSTALL_APK_MSG branch of handler reads it.
     */
    private File updateDir;

    @Override
    protected void onStart() {
        super.onStart();
        // Both callbacks are empty, so nothing from this product request is stored or shown here.
        ProductApi.fetchProducts(
                new SuccessCallback() {
                    @Override
                    public void onSuccess(String method, Object obj) {
                    }
                },
                new FailureCallback() {
                    @Override
                    public void onFailure(String errMsg, int statusCode) {
                    }
                }
        );
        ApiClient.requestServiceConfigs( new SuccessCallback() {

            @Override
            public void onSuccess(String method, Object obj) {
                // A non-null result is cast to a raw List and stored as the application's service
                // configs. debugLogging is refreshed in the same step. On failure both previous
                // values are left as they were.
                if (obj != null) {
                    List serviceConfigs = (List) obj;
                    SPMobileApplication.getInstance().setServiceConfigs(serviceConfigs);
                    SPMobileApplication.getInstance().debugLogging = AppUtils.isDebugLogging();
                }
            }
        },
                new FailureCallback() {
                    @Override
                    public void onFailure(String errMsg, int statusCode) {
                    }
                }
        );
        // The pay and login plugin maps are stored on the application object as received. The
        // alipay entry's config, when there is one, is then copied into static fields of
        // WHPayListActivity.
        ApiClient.requestPlugins(
                new SuccessCallback() {
                    @Override
                    public void onSuccess(String code, Object result) {
                        if (result != null) {
                            Map<String, Object> plugins = (Map<String, Object>)result;
                            Map<String,SPPlugin> pay_plugin = (Map<String, SPPlugin>) plugins.get("pay_plugin");
                            Map<String,SPPlugin> login_plugin = (Map<String, SPPlugin>) plugins.get("login_plugin");

                            SPMobileApplication.getInstance().setPluginCache(login_plugin);
                            SPMobileApplication.getInstance().setPlugins(pay_plugin);
                            //获取支付宝配置信息
                            SPPlugin  alipay_plugin = pay_plugin.get("alipay");
                            // With no "alipay" entry, the three static fields of WHPayListActivity
                            // keep whatever values they already had.
                            if (alipay_plugin == null) {
                                return;
                            }
                            JSONObject jsonObject = alipay_plugin.getConfigValue();
                            // All three getString calls run before any field is assigned. If any
                            // key is missing, the JSONException is only printed, and none of the
                            // three static fields changes.
                            try {
                               String alipayPartner = jsonObject.getString("alipay_partner");
                                String alipayAccount = jsonObject.getString("alipay_account");
                                String alipayPrivateKey = jsonObject.getString("alipay_private_key");
                               WHPayListActivity.partnerId = alipayPartner;
                               WHPayListActivity.sellerId = alipayAccount;
                               WHPayListActivity.privateKey = alipayPrivateKey;

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new FailureCallback() {
                    @Override
                    public void onFailure(String errMsg, int statusCode) {
                    }
                }
        );
    }

    /**
     * navigationGroup reports the checked tab index here. switchFragment acts only on indices 0 to
     * 4.
     */
    LinearLayoutGroup.OnCheckChangeListener tabChangeListener = new LinearLayoutGroup.OnCheckChangeListener() {
        @Override
        public void onCheckChanged(View view, int index) {
            switchFragment(index);
        }
    };
    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void initViews() {
        // On API 23 and above, this collects the application's permissions that are still denied
        // and requests them with request code 1. Example: five permissions with the second and
        // fourth denied fill slots 0 and 1 of the scratch array, and a length-2 array is then
        // requested. When none are denied, an empty array is still passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = SPMobileApplication.getInstance().permissions;
            // Sized to the full list, because in the worst case every permission is denied.
            // deniedCount tracks how many slots are filled.
            String[] needRequestPermissions = new String[permissions.length];
            int deniedCount = 0;
            for (String p : permissions) {
                if (PackageManager.PERMISSION_DENIED
                        == ActivityCompat.checkSelfPermission(this, p)) {
                    needRequestPermissions[deniedCount] = p;
                    deniedCount++;
                }
            }
            String[] deniedPermissions = new String[deniedCount];
            System.arraycopy(needRequestPermissions, 0, deniedPermissions, 0, deniedCount);
            ActivityCompat.requestPermissions(this, deniedPermissions, 1 /*requestCode*/);
        }

        // initData and initListeners both use navigationGroup, so this lookup has to happen before
        // either of them runs.
        navigationGroup = (LinearLayoutGroup) findViewById(R.id.main_act_navigation);
    }
    @Override
    protected void initData() {

        navigationGroup.setOnCheckChangeLinstener(tabChangeListener);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main2;
    }

    @Override
    protected void initListeners() {

        // A second permission request goes through RequestHelper with GlobalConstants.PERMISSIONS.
        // onRequestPermissionsResult hands every result back to this helper.
        permissionHelper = ServiceLocator.instance.getRequestHelper();
        permissionHelper.requestPermissions(this,GlobalConstants.PERMISSIONS);



        cache = ServiceLocator.instance.getCache();
        // The stored index is reset to 0 each time initListeners runs. onResume therefore selects
        // the home tab until switchFragment stores another index.
        cache.putInt("fragment_index",0);

        fragmentManager = getSupportFragmentManager();
        //默认显示第1个Fragment
        homeFragment = new SPHomeFragment();
        categoryFragment = new SPCategoryFragment();
        customerFragment = new CustomerFragment();
        shopCartFragment = new ShopCartFragment();
        personFragment = new SPPersonFragment();

        // All five fragments are added in one transaction and four are hidden at once. Later tab
        // changes only show and hide them and never create new instances.
        fragmentManager.beginTransaction().add(R.id.main_act_content, homeFragment)
                .add(R.id.main_act_content, categoryFragment)
                .add(R.id.main_act_content, customerFragment)
                .add(R.id.main_act_content, shopCartFragment)
                .add(R.id.main_act_content, personFragment)
                .hide(categoryFragment).hide(customerFragment)
                .hide(shopCartFragment).hide(personFragment)
                .show(homeFragment).commit();
        currentFragment = homeFragment;

        // Selects the home tab in the bar so it matches the fragment that was just shown.
        navigationGroup.setSelected(0);

        //检查更新
       checkForNewVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reselects the tab last stored by switchFragment, or tab 0 when nothing has been stored.
        navigationGroup.setSelected(cache.getInt("fragment_index",0));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results from both request paths are forwarded here, including request code 1 from
        // initViews. The callback is empty, so a denied permission leads to no action in this
        // class.
        permissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new RequestHelper.PermissionCallback() {
            @Override
            public void onPermissionResult(String permission, boolean granted, boolean shouldShowRequestPermissionRationale) {
            }
        });
    }

    /**
     * Each case shows the target fragment and hides currentFragment in one transaction, then
     * records the index through ServiceLocator's cache. An index outside 0 to 4 matches no case,
     * so no transaction runs and the cache is not updated.
     */
    private void switchFragment(int index) {
        switch (index) {
            case 0:
                fragmentManager.beginTransaction().show(homeFragment).hide(currentFragment).commit();
                currentFragment = homeFragment;
                ServiceLocator.instance.getCache().put("fragment_index",0);

                break;
            case 1:

                fragmentManager.beginTransaction().show(categoryFragment).hide(currentFragment).commit();
                currentFragment = categoryFragment;
                ServiceLocator.instance.getCache().put("fragment_index",1);

                break;
            case 2:
                fragmentManager.beginTransaction().show(customerFragment).hide(currentFragment).commit();
                currentFragment = customerFragment;
                ServiceLocator.instance.getCache().put("fragment_index",2);

                break;
            case 3:
                fragmentManager.beginTransaction().show(shopCartFragment).hide(currentFragment).commit();
                currentFragment = shopCartFragment;
                ServiceLocator.instance.getCache().put("fragment_index",3);
                break;
            case 4:
                fragmentManager.beginTransaction().show(personFragment).hide(currentFragment).commit();
                currentFragment = personFragment;
                ServiceLocator.instance.getCache().put("fragment_index",4);
                break;
        }

    }

    /**
     * Other screens change tabs through navigationGroup rather than calling switchFragment
     * directly.
     */
    public void setNavigationIndex(int index) {
        navigationGroup.setSelected(index);
    }

    //跳转到对应菜单
    public void selectTab(int navItemIndex, int categoryIndex) {
        // categoryIndex is passed to categoryFragment whichever tab navItemIndex selects.
        navigationGroup.setSelected(navItemIndex);
        //设置二级分类
        categoryFragment.selectCategory(categoryIndex);
    }

    /**
     * 0 means no back press is pending. Other values are SystemClock.uptimeMillis readings in
     * milliseconds.
     */
    long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // Example: a first press at 10000 stores the time and shows the toast. A press at 12500 is
        // 2500 ms later, under 3000, so it reaches super.onBackPressed. A press at 14000 instead
        // (4000 ms later) stores 14000 and shows the toast again.
        if (0 == lastBackPressTime) {
            lastBackPressTime = SystemClock.uptimeMillis();
            showToast(this, "再按一次退出");
        } else {
            long currentTimeStamp = SystemClock.uptimeMillis();
            if (currentTimeStamp - lastBackPressTime < 3 * 1000) {
                super.onBackPressed();
            } else {
                //update timestamp
                lastBackPressTime = currentTimeStamp;
                showToast(this, "再按一次退出");
            }
        }
    }

    /**
     * Reads the same cache key that switchFragment writes, with 0 as the default.
     */
    private int getSavedFragmentIndex() {
       return cache.getInt("fragment_index", 0);
    }

    /**
     * Both listeners are set only when confirmListener is non-null, so a cancelListener passed
     * alone is dropped. The handler shows the updateDialog field, not this parameter. Callers must
     * therefore pass that same instance, as showUpdatePrompt does.
     */
    public void showUpdateDialog(View.OnClickListener confirmListener, View.OnClickListener cancelListener, UpdateDialog updateDialog) {
        if (confirmListener != null) {
            updateDialog.setConfirmListener(confirmListener);
            updateDialog.setCancelListener(cancelListener);
        }
        updateDialog.setCanceledOnTouchOutside(false);
        handler.sendEmptyMessage(SHOW_DIALOG_MSG);
    }

    public void checkForNewVersion(){
        // Failures are ignored. On success obj is cast to UpdateInfo, and its version and URL
        // drive the prompt.
        UserApi.checkUpdate( new SuccessCallback() {
            @Override
            public void onSuccess(String stateMsg, Object obj) {
                UpdateInfo info = (UpdateInfo) obj;
                // Any version string that differs from the installed versionName counts as an
                // update; there is no ordering comparison. For example, version "2.1.0" leads to
                // pridalin/pridalin2.1.0.apk under external storage.
                if (!info.getVersion().equals(SPMobileApplication.getInstance().versionName)) {
                    updateDir = new File(Environment.getExternalStorageDirectory(), "pridalin");
                    // Creates the folder on first use. The APK path is built inside it whether or
                    // not mkdirs succeeds.
                    if (!updateDir.exists()) {
                        updateDir.mkdirs();
                    }
                    File apkFile = new File(updateDir,"pridalin" + info.getVersion()+".apk");
                    showUpdatePrompt(apkFile ,info );
                }else {
                    // Reached only when the remote version string equals versionName exactly.
                    Toast.makeText(MainActivity.this, "当前是最新版本" , Toast.LENGTH_SHORT).show();;
                }
            }
        },
                new FailureCallback() {
                    @Override
                    public void onFailure(String errMsg, int statusCode) {
                    }
                }

        );
    }

    public void showUpdatePrompt(File apkFile ,final UpdateInfo info){
        // If this version was marked as installed earlier, the mark is cleared and the APK is
        // deleted. A fresh File for the same path then reports exists() as false, so a set
        // download flag is cleared below and the download path is taken.
        if(SPMobileApplication.getInstance().isInstalled(info.getVersion())){
            SPMobileApplication.getInstance().setInstalled(info.getVersion(),false);
            String absolutePath = apkFile.getAbsolutePath();
            apkFile.delete();
            apkFile = new File(absolutePath);
        }
        updateDialog = new UpdateDialog(MainActivity.this);
        // The flag keyed by the version string is set only by the background Wi-Fi download.
        // Example: after "2.1.0" downloads silently, the next prompt finds the file and adds the
        // ready-to-install message. If the file has gone, the flag is cleared and isDownload
        // becomes false.
        boolean isDownload = SPMobileApplication.getInstance().getBoolean(info.getVersion());
        if(isDownload){
               if(apkFile.exists()){
                   updateDialog.addMessage("在wifi状态下自动为您加载完毕，请点击确定直接安装即可");
               }
               else {
                   SPMobileApplication.getInstance().setBoolean(info.getVersion(),false);
                   isDownload = false;
               }
        }
        updateDialog.setTitleText("版本号: "+info.getVersion());
        updateDialog.addMessage("-当前最新版本号" + info.getVersion() + "当前版本号"  + SPMobileApplication.getInstance().versionName);
        updateDialog.addMessage( "-如果安装失败，请您从这里下载获取最新版本" + info.getUrl());
        updateDialog.addMessage("-或者在内存卡中wohao文件夹中点击对应的apk文件进行安装");
        updateDialog.addMessage("-为了更好的购物体验,请安装最新版本");
        // Final copies so the anonymous listeners see the values settled above.
        final boolean finalIsDownload = isDownload;
        final File finalApkFile = apkFile;
        showUpdateDialog(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 // Confirm with a file already downloaded installs it at once and
                                 // marks the version installed. Otherwise a download with progress
                                 // starts, install and the installed mark follow only on its
                                 // success, and the dialog closes without waiting for it.
                                 if (finalIsDownload) {
                                     installApk(finalApkFile.getAbsolutePath());
                                     SPMobileApplication.getInstance().setInstalled(info.getVersion(),true);
                                     updateDialog.dismiss();
                                 } else {
                                     // send request to download

                                     UserApi.downloadApkWithProgress(MainActivity.this, finalApkFile, info.getUrl(),
                                             new SuccessCallback() {
                                                 @Override
                                                 public void onSuccess(String st, Object obj) {
                                                     installApk(finalApkFile.getAbsolutePath());
                                                     SPMobileApplication.getInstance().setInstalled(info.getVersion(),true);
                                                 }
                                             },
                                             new FailureCallback() {
                                                 @Override
                                                 public void onFailure(String msg, int code) {
                                                     Toast.makeText(MainActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                                                 }
                                             }, 0l);
                                     updateDialog.dismiss();
                                 }
                             }
                         },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes the dialog when the file is already downloaded. Otherwise
                        // it first checks the network.
                        if (finalIsDownload) {
                            updateDialog.dismiss();
                        } else {
                            ConnectivityManager connectivityManager = (ConnectivityManager) MainActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                            // Only on Wi-Fi does cancel start a silent download. Its success sets
                            // the per-version flag so the next prompt offers direct install. On
                            // other networks, or with none, the dialog just closes.
                            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) { //wifi
                                //直接下载
                                UserApi.downloadApk(finalApkFile, info.getUrl(),
                                        new SuccessCallback() {
                                            @Override
                                            public void onSuccess(String st, Object obj) {
                                                SPMobileApplication.getInstance().setBoolean(info.getVersion(),true);
                                            }
                                        }, new FailureCallback() {
                                            @Override
                                            public void onFailure(String msg, int code) {

                                            }
                                        }, 0l);
                            }
                            updateDialog.dismiss();
                        }
                    }
                }, updateDialog);
    }
    public void autoLogin(){
        // Runs only in debugMode. It logs in with the stored user's ID and password, and both
        // callbacks are empty.
        if(SPMobileApplication.getInstance().debugMode){
            SPUser user =  SPMobileApplication.getInstance().getLoginUser();
            UserApi.login(user.getUserID(), user.getPassword(), new SuccessCallback(){
                @Override
                public void onSuccess(String st, Object obj) {
                }
            }, new FailureCallback(){

                @Override
                public void onFailure(String msg, int code) {

                }
            });
        }
    }
    public void installApk(final String apkPath) {
        // Runs on a new thread. When the signer check fails it returns without starting anything.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = null;
                try {
                    intent = new Intent(Intent.ACTION_VIEW);
                    if (!hasSameSigner(MainActivity.this, apkPath)) {
                        return;
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    //7.0需要特殊处理
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        Uri uri = Uri.parse("file://" + apkPath);
                        intent.setDataAndType(uri,"application/vnd.android.package-archive");
                    } else {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(MainActivity.this, "com.pridalin.mall.fp", new File(apkPath));
                        intent.setData(contentUri);
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    // The exception is printed and the catch block sets data on the intent, but
                    // startActivity is not called again there.
                    e.printStackTrace();
                    intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
                }

            }
        }).start();
    }

    /**
     * Returns true only when the archive parses with at least one signature, its package name
     * equals this app's, and the two signature arrays are the same length and each contains all of
     * the other. Example: app signed by {A} and APK by {A} gives true. APK signed by {A, B} fails
     * the length test. NameNotFoundException gives false.
     */
    public static boolean hasSameSigner(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            if (!own.packageName.equals(archive.packageName)) {
                return false;
            }
            Signature[] archiveSigners = archive.signatures.clone();
            Signature[] ownSigners = own.signatures.clone();
            return archiveSigners.length == ownSigners.length
                    && Arrays.asList(archiveSigners).containsAll(Arrays.asList(ownSigners))
                    && Arrays.asList(ownSigners).containsAll(Arrays.asList(archiveSigners));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Built without an explicit Looper while the activity's fields are initialised. It therefore
     * delivers messages on the thread that created the activity, so the dialog is shown there even
     * when showUpdateDialog is called from another thread.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case SHOW_DIALOG_MSG: {
                    // Shows the updateDialog field that showUpdatePrompt assigned.
                    updateDialog.show();
                    break;
                }
                case INSTALL_APK_MSG: {
                    // Passes the update folder's path, not an APK file path, to installApk.
                    installApk(updateDir.getAbsolutePath());
                    break;
                }
            }
        }
    };

}
