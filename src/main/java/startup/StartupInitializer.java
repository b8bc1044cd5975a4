/*
 * Keeps the Application passed to init in a static field. getApplication returns null until init
 * has run.
 */
package startup;

import android.app.Application;

/**
 * 应用启动时的初始化入口 (SPMobileApplication.onCreate 调用)
 */
public class StartupInitializer {

	private static Application application;

	public static void init(Application app) {
		application = app;
	}

	public static Application getApplication() {
		return application;
	}
}
