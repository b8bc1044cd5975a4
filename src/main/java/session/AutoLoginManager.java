/*
 * Logs in with cached or given credentials and, on success, marks the session as logged in and
 * schedules a cart refresh through its Handler. The chain starts with MSG_AUTO_LOGIN, posted 200
 * ms after login, which posts MSG_REFRESH_CART 5000 ms later. That message runs
 * CartManager.ensureLoggedIn and then refreshCart. CartManager calls autoLogin when a cart load
 * fails on a token error, so the two singletons drive each other.
 */
package session;

import android.os.Handler;
import android.os.Message;

import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.person.SPUser;

import cart.CartManager;

import app.user.api.UserApi;

import callback.FailureCallback;
import callback.SuccessCallback;

import java.util.List;

public class AutoLoginManager
{
	/**
	 * Set to true by a successful login and never cleared in this class.
	 */
	private boolean loggedIn = false;

	private boolean autoLoginEnabled = true;

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage (Message msg)
		{
			switch (msg.what)
			{
				case MSG_AUTO_LOGIN:
				{
					sendEmptyMessageDelayed(MSG_REFRESH_CART, 5000);
				} break;

				case MSG_REFRESH_CART:
				{
					CartManager.INSTANCE.ensureLoggedIn(new CartManager.CartRefreshCallback()
					{
						@Override
						public void onReady ()
						{
							CartManager.INSTANCE.refreshCart();
						}
					});
				} break;

				default: break;
			}
		}
	};

	public final static AutoLoginManager INSTANCE = new AutoLoginManager();

	public final static int MSG_AUTO_LOGIN = 1000;

	/**
	 * 1000 + 9001 = 10001, which differs from MSG_AUTO_LOGIN so the handler can tell the two
	 * apart.
	 */
	public final static int MSG_REFRESH_CART = MSG_AUTO_LOGIN + 9001;

	public boolean isLoggedIn()
	{
		return this.loggedIn;
	}

	public void setAutoLoginEnabled (boolean enabled)
	{
		this.autoLoginEnabled = enabled;
	}

	/**
	 * Returns at once while auto-login is disabled, whatever extra is. Otherwise it logs in as the
	 * first cached user, but only if that user's name and password are both non-empty; an empty
	 * cache does nothing.
	 */
	public void autoLogin (int extra)
	{
		if (extra == 0 && !autoLoginEnabled)
		{
			return;
		}
		if (!autoLoginEnabled)
		{
			return;
		}
		List<SPUser> users = SPMobileApplication.getInstance().loginUserCache.getUsers();
		if (users.size() > 0)
		{
			SPUser savedUser = users.get(0);
			final String userName = savedUser.getUserName();
			final String password = savedUser.getPassword();
			if ((userName != null) && (!userName.equals(""))
					&& (password != null) && (!password.equals("")))
			{
				UserApi.login(userName,
						password, new SuccessCallback()
				{
					@Override
					public void onSuccess (String message, Object data)
					{
						// The credentials are copied onto the returned user before it is stored as
						// the application's user.
						SPUser loggedInUser = (SPUser) data;
						loggedInUser.setUserName(userName);
						loggedInUser.setPassword(password);
						SPMobileApplication.getInstance().setUser(loggedInUser);
						loggedIn = true;
						handler.sendEmptyMessageDelayed(MSG_AUTO_LOGIN, 200);
						autoLoginEnabled = true;
					}
				}, new FailureCallback()
				{
					@Override
					public void onFailure (String message, int code)
					{
					}
				});
			}
		}
	}

	/**
	 * Starts the refresh chain at once without logging in; the cart refresh 5 s later still does
	 * nothing unless a login has succeeded.
	 */
	public void scheduleAutoLogin()
	{
		handler.sendEmptyMessage(MSG_AUTO_LOGIN);
	}

	/**
	 * Same flow as autoLogin but with the supplied credentials; it still requires auto-login to be
	 * enabled and the login cache to be non-empty.
	 */
	public void login (final String userName, final String password)
	{
		if (!autoLoginEnabled)
		{
			return;
		}
		List<SPUser> users = SPMobileApplication.getInstance().loginUserCache.getUsers();
		if (users.size() > 0)
		{
			if ((userName != null) && (!userName.equals(""))
					&& (password != null) && (!password.equals("")))
			{
				UserApi.login(userName,
						password, new SuccessCallback()
				{
					@Override
					public void onSuccess (String message, Object data)
					{
						SPUser loggedInUser = (SPUser) data;
						loggedInUser.setUserName(userName);
						loggedInUser.setPassword(password);
						SPMobileApplication.getInstance().setUser(loggedInUser);
						loggedIn = true;
						handler.sendEmptyMessageDelayed(MSG_AUTO_LOGIN, 200);
						autoLoginEnabled = true;
					}
				}, new FailureCallback()
				{
					@Override
					public void onFailure (String message, int code)
					{
					}
				});
			}
		}
	}
}
