/*
 * Holds process-wide state for the app. onCreate builds the HTTP client, the image and prefs
 * helpers and the external data folder, then restores the saved user to set loggedIn. Other code
 * reaches it through getInstance, which returns null until onCreate has run, and reads or replaces
 * the shared fields and cached lists it exposes. The post methods pass callbacks to the handler,
 * so results arrive on the thread that built the application. User and plugin flags persist
 * through PrefsHelper, while lists such as categories and search history live only in memory.
 */
package com.pridalin.mall.global;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.wellavik.livebroadcast.utils.AppStore;
import com.pridalin.mall.R;
import com.pridalin.mall.model.SPCategory;
import com.pridalin.mall.model.SPPlugin;
import com.pridalin.mall.model.SPServiceConfig;
import com.pridalin.mall.model.SPSpecPrice;
import com.pridalin.mall.model.order.SPOrder;
import com.pridalin.mall.model.person.SPUser;
import com.pridalin.mall.model.shop.SPCollect;
import com.pridalin.mall.model.shop.SPStore;
import com.pridalin.mall.utils.LoginUserCache;
import com.pridalin.mall1.log.LogConfig;

import app.image.ImageLoader;
import com.facebook.drawee.backends.pipeline.Fresco;
import app.prefs.AppPrefs;
import startup.StartupInitializer;
import app.storage.StringUtils;

import callback.FailureCallback;
import callback.SuccessCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class SPMobileApplication extends Application{

	public static boolean debugMode = false;
	public static int splashDelay = 2000;
	public static boolean firstRun = true;
	public static int[] guideImages = new int[] {R.drawable.w1, R.drawable.w2, R.drawable.w3, R.drawable.w4};
	
	public String emptyText = "";
	public int pageIndex = 1;
	public boolean enabled = true;
	public int sortMode = 1;
	
	public boolean debugLogging = false;
	
	//权限
	public String[] permissions = new String[]{
		    Manifest.permission.WRITE_EXTERNAL_STORAGE,
		    Manifest.permission.ACCESS_FINE_LOCATION,
		    Manifest.permission.CALL_PHONE,
		    Manifest.permission.READ_LOGS,
		    Manifest.permission.READ_PHONE_STATE,
		    Manifest.permission.WRITE_EXTERNAL_STORAGE,
		    Manifest.permission.SET_DEBUG_APP,
		    Manifest.permission.SYSTEM_ALERT_WINDOW,
		    Manifest.permission.GET_ACCOUNTS,
		    Manifest.permission.WRITE_APN_SETTINGS,
		    Manifest.permission.CAMERA,
	};	
		
	public int state = 0;
	public boolean autoLoginEnabled = true;
	/**
	 * Handler() binds to the looper of the thread creating the application object, and every post
	 * method delivers its callback there.
	 */
	public Handler handler = new Handler();
	public String versionName = "4.0.0";
	public int launchCount = 0;
	public String registeredPassword;	
	public String registeredPhone;
	/**
	 * Set in onCreate from the stored user id, changed by setUser and logout, and read by
	 * CartManager when it is first created.
	 */
	public boolean loggedIn;
	public Map<String, String> extras;
	public LoginUserCache loginUserCache;
	private AppPrefs appPrefs;
	private ImageLoader imageLoader;
	private AppStore appStore;
	public OkHttpClient httpClient;
	private static SPMobileApplication instance;
	private SPUser user;
	private List<SPCategory> categories;
	private String uniqueId;
	private long timestamp;
	private int counter;
	private List<String> searchHistory;
	private Map<String, SPPlugin> plugins;
	private Map<String, SPPlugin> pluginCache;
	private List<SPServiceConfig> serviceConfigs; 
	public List<SPStore> stores;
	public List<SPCollect> collects;
	public Map<String, SPSpecPrice> specPrices;	
	public JSONObject configJson;
	public JSONObject settingsJson;
	private SharedPreferences preferences;
	public List itemList;
	private File dataDir;
	private TelephonyManager telephonyManager;
	private SPOrder order;

	public JSONArray jsonArray;

	DisplayMetrics displayMetrics;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		loginUserCache = new LoginUserCache(getApplicationContext());

        StartupInitializer.init(this);
        
        Fresco.initialize(this, com.facebook.imagepipeline.core.ImagePipelineConfig.newBuilder(this).setDownsampleEnabled(true).build());
        
        imageLoader = new imageimpl.DefaultImageLoader();
        appStore = new AppStore(this);
        appPrefs = new AppPrefs(PreferenceManager.getDefaultSharedPreferences(this));

		File baseDir = Environment.getExternalStorageDirectory();
        dataDir = new File(baseDir, "pridalin");
        // The folder and any missing parents are created only when it does not exist yet.
        if (!dataDir.exists()) {
        	dataDir.mkdirs();
        }
        
        preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		// Reads the stored launch count under "count", which defaults to 1 when nothing has been
		// saved.
		launchCount = preferences.getInt("count", 1);
				
		// okhttp client
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
		clientBuilder.sslSocketFactory(ssl.SslHelper.getSocketFactory(), new ssl.SslHelper());
		clientBuilder.hostnameVerifier(new ssl.SslHelper.HostVerifier());
		clientBuilder.addInterceptor(new network.ServerRedirect());
		httpClient = clientBuilder.build();

		// A user id that is empty or "-1" counts as logged out. getUserID is called directly, so
		// this depends on loadUser returning an object even when no user was saved.
		user = PrefsHelper.loadUser(getApplicationContext());
		if (!StringUtils.isEmpty(user.getUserID()) && !user.getUserID().equals("-1"))
			loggedIn = true;
		else 
			loggedIn = false;
		
		// Must be set before CartManager.getInstance, which reads getInstance().loggedIn and would
		// fail on a null instance.
		SPMobileApplication.instance = this;
		CartManager.getInstance(getApplicationContext());
		
		this.getPackageManager();
		displayMetrics = getResources().getDisplayMetrics();

		try {
			 versionName = getBaseContext().getPackageManager().getPackageInfo(getBaseContext().getPackageName(), 0).versionName;
			 versionName = versionName.substring(0, 5);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		LogConfig.instance.setRootDir(new File(Environment.getExternalStorageDirectory(), "pridalin"));
		// The receiver is registered on the application, so it hears connectivity changes for the
		// life of the process.
		registerReceiver(new com.wellavik.livebroadcast.net.ConnectionChangeReceiver(), new android.content.IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
	}
	
	/**
	 * Null until onCreate has read the resources.
	 */
	public DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}

	public static SPMobileApplication getInstance() {
		return instance;
	}

	public List<SPServiceConfig> getServiceConfigs() {
		return serviceConfigs;
	}

	public void setServiceConfigs(List<SPServiceConfig> serviceConfigs) {
		this.serviceConfigs = serviceConfigs;
	}

	public Map<String, SPPlugin> getPluginCache() {
		return pluginCache;
	}

	public void setPluginCache(Map<String, SPPlugin> pluginCache) {
		this.pluginCache = pluginCache;
	}	
	
	public Map<String, SPPlugin> getPlugins() {
		return plugins;
	}

	public void setPlugins(Map<String, SPPlugin> plugins) {
		this.plugins = plugins;
	}

	public SPUser getLoginUser() {
		return user;
	}

	/**
	 * A non-null user is saved under "user" and sets loggedIn. Null only clears the flag and
	 * leaves the saved user in prefs.
	 */
	public void setUser(SPUser user) {
		this.user = user;
		
		//save to prefs
		if (this.user != null) {
			PrefsHelper.saveUser(getApplicationContext(), "user", this.user);
			loggedIn = true;
		} else {
			loggedIn = false;
		}
	}
	
	public void setBoolean(String key, boolean value) {
		PrefsHelper.putBoolean(getApplicationContext(), key, value);
	}
	
	public boolean getBoolean(String key) {
		return PrefsHelper.getBoolean(getApplicationContext(), key);
	}
	
	public void setInstalled(String plugin, boolean value) {
		// Each plugin's flag is stored under its name plus "-install", e.g. "pay" becomes
		// "pay-install".
		PrefsHelper.putBoolean(getApplicationContext(), plugin + "-install", value);
	}
	
	public boolean isInstalled(String plugin) {
		return PrefsHelper.getBoolean(getApplicationContext(), plugin + "-install");
	}
	
	/**
	 * Clears the saved user, then reloads it so that user matches what PrefsHelper now holds
	 * instead of keeping the old object.
	 */
	public void logout() {
		
		loggedIn = false;

		PrefsHelper.clearUser(getApplicationContext());
		user = PrefsHelper.loadUser(getApplicationContext());
	}
	
	public List<SPCategory> getCategories() {
		return categories;
	}

	public void setCategories(List<SPCategory> categories) {
		this.categories = categories;
	}
	
	/**
	 * Tries the device id first, starting from a marker value. If telephonyManager is absent or
	 * throws, the marker remains and the id saved under "unique_id_wh" is used. When none is
	 * saved, getTp138_user_id of the login user, or else a random number, is stored there, so
	 * later calls return the same value.
	 */
	public String getUniqueId() {		
		uniqueId = "unionid001";
		try {
			if (telephonyManager != null)
				uniqueId = telephonyManager.getDeviceId();
		} catch (Exception e) {}

		
		if ("unionid001".equals(uniqueId)) {
			uniqueId = PrefsHelper.getString(getApplicationContext(), "unique_id_wh");
			if (uniqueId == null || uniqueId.equals("")) {
				SPUser user = this.getLoginUser();
				if (user != null)
					uniqueId = user.getTp138_user_id();
				else
					uniqueId = "" + (int)(Math.random() * Integer.MAX_VALUE);
	
				PrefsHelper.putString(getApplicationContext(), "unique_id_wh", uniqueId);
			}
		}
	
		return uniqueId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getCounter() {
		return counter;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}	

	public SPOrder getOrder() {
		return order;
	}

	public void setOrder(SPOrder order) {
		this.order = order;
	}

	public List<String> getSearchHistory() {
		return searchHistory;
	}

	public void setSearchHistory(List<String> searchHistory) {
		this.searchHistory = searchHistory;
	}
	
	/** 
	 * 添加异步回调（成功）
	 */
	public void postSuccess(final SuccessCallback callback, final Object data) {
		// Defers the call to the handler's thread, so callbacks reach that thread even when this
		// is called from a network thread. A null callback fails only when the runnable runs.
		handler.post(new Runnable() {

			@Override
			public void run() {
				callback.onResponse("success", data);
			}
			
		});
	}

	/**
	 * 添加异步回调（成功）, with the message the server answered
	 */
	public void postSuccess(final SuccessCallback callback, final String msg, final Object data) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Passes the server's message as the event instead of the fixed "success".
				callback.onResponse(msg, data);
			}

		});
	}
	
	/** 
	 * 添加异步回调（错误）
	 */
	public void postError(final FailureCallback callback, final String error) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Always reports code -1. Use postErrorCode to pass a real code and reach onError
				// instead.
				callback.onFailure(error, -1);
			}
			
		});
	}
	
	public void postErrorCode(final FailureCallback callback, final String error, final int code) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Unlike postError, this calls onError rather than onFailure and passes the given
				// code.
				callback.onError(error, code);
			}
			
		});
	}
	
	public File getDataDir() {
		return dataDir;
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex is installed here, before onCreate, so classes from secondary dex files can
		// load during startup.
		MultiDex.install(this);
	}

	public AppPrefs getAppPrefs() {
		return appPrefs;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public AppStore getAppStore() {
		return appStore;
	}
}
