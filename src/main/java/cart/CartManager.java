/*
 * Keeps one shared cart. It fetches stores and products through ProductApi, mirrors each cart line
 * into a local JSON array, and passes every outcome on to the registered CartListener objects.
 * Actions from the cart list adapter edit that local array, then send it back through
 * reloadLocalCart. The server recomputes the cart, and updateSummary rebuilds the local state from
 * the response. Products no longer on sale are deleted on the server and trigger another reload
 * before listeners see the stores. A load that fails on an expired token hands control to
 * AutoLoginManager, whose successful login later refreshes the cart.
 */
package cart;

import android.os.Handler;
import android.os.Message;

import com.pridalin.mall.adapter.SPShopcartListAdapter;
import com.pridalin.mall.model.SPProduct;
import com.pridalin.mall.model.shop.SPStore;

import session.AutoLoginManager;

import callback.FailureCallback;
import callback.SuccessCallback;

import api.ProductApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the shopping cart state and forwards cart events to the registered listeners.
 */
public class CartManager implements SPShopcartListAdapter.ShopcartListener, CartListener {

	public static final CartManager INSTANCE = new CartManager();

	/**
	 * Recomputed by updateSummary after each load; true only when every product in every non-empty
	 * store is selected, and false for an empty cart.
	 */
	private boolean allSelected = false;

	/**
	 * True when at least one product is selected; false for an empty cart.
	 */
	private boolean anySelected = false;

	/**
	 * Reset to true at the start of each load; afterwards set from the adapter's
	 * onAllVerifiedChanged.
	 */
	private boolean checkoutEnabled = true;

	private boolean loading = true;

	/**
	 * Taken from the response's totalFee and cutFee, left unchanged when the response lacks that
	 * key, and zeroed when no stores come back.
	 */
	private double totalPrice;

	private double totalDiscount;

	/**
	 * One JSON object per cart line (storeID, cartID, goodsNum, selected, storeCount).
	 * updateSummary rebuilds it, the adapter callbacks edit it in place, and reloadLocalCart sends
	 * it as the request items.
	 */
	private JSONArray cartItems = new JSONArray();

	/**
	 * Last successful response; updateSummary reads the totals from it, so it must be assigned
	 * before updateSummary runs.
	 */
	private JSONObject mResponse;

	private List<CartListener> listeners = new ArrayList<CartListener>();

	/**
	 * Product chosen by onDeleteClicked; consumed and cleared by deletePendingProduct.
	 */
	private SPProduct pendingProduct;

	private List<SPStore> stores = new ArrayList<SPStore>();

	/**
	 * Created on the thread that initialises this class and bound to that thread's looper; message
	 * 1 runs refreshCart.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage (Message msg)
		{
			switch (msg.what)
			{
				case 1:
				{
					refreshCart();
				} break;
				default: break;
			}
		}
	};

	/**
	 * Signals that the cart request made by ensureLoggedIn succeeded.
	 */
	public interface CartRefreshCallback
	{
		void onReady();
	}

	public boolean isCheckoutEnabled()
	{
		return checkoutEnabled;
	}

	public double getTotalPrice()
	{
		return totalPrice;
	}

	public double getTotalDiscount()
	{
		return totalDiscount;
	}

	public boolean isAllSelected()
	{
		return allSelected;
	}

	public boolean isAnySelected()
	{
		return anySelected;
	}

	/**
	 * Does nothing when AutoLoginManager reports no login; otherwise requests the cart with an
	 * empty item list and calls the callback only on success.
	 */
	public void ensureLoggedIn(final CartRefreshCallback callback)
	{
		if (!AutoLoginManager.INSTANCE.isLoggedIn())
		{
			return;
		}
		ProductApi.getCartList(new JSONArray(),
				new SuccessCallback()
				{
					@Override
					public void onSuccess(String message, Object data)
					{
						callback.onReady();
					}
				}, new FailureCallback()
				{
					@Override
					public void onFailure(String message, int code)
					{

					}
				});
	}

	/**
	 * Dropping any queued refresh first means a burst of requests made before the handler runs
	 * yields a single refreshCart call.
	 */
	public void requestRefresh()
	{
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}

	public void refreshCart()
	{
		// An empty item array asks the server for the cart as stored, without local edits.
		loadCart(new JSONArray());
	}

	/**
	 * When loading is true, this re-enables checkout, reports onLoadStart and posts the given
	 * items. The response then either triggers a second load after deleting unavailable products,
	 * or rebuilds local state and delivers the stores. When loading is false, only onLoadEnd is
	 * reported.
	 */
	private void loadCart(JSONArray array)
	{
		if (loading)
		{
			loading = false;
			checkoutEnabled = true;
			onLoadStart();
			ProductApi.getCartList(array, new SuccessCallback()
			{
				@Override
				public void onSuccess(String message, Object data)
				{
					loading = true;
					mResponse = (JSONObject) data;
					try
					{
						boolean cartReloaded = false;
						// Without a stores key the cart is treated as empty: totals are zeroed and
						// listeners get an empty list.
						if (mResponse.has("stores"))
						{
							// The data object already holds parsed SPStore instances under this
							// key.
							stores = (List<SPStore>) mResponse.get("stores");
							for (SPStore store : stores)
							{
								for (SPProduct product : store.getStoreProducts())
								{
									// A product counts as unavailable when its on-sale flag is "0"
									// or its goods state is anything but "1". Each such product is
									// deleted on the server without waiting for the reply.
									if (product.getIsOnSale().equals("0") || !product.getGoodsState().equals("1")) {
										removeCartItem(product);
										cartReloaded = true;
									}
								}
							}
							if (cartReloaded)
							{
								// Re-posts the current local items and returns, so this pass
								// delivers no stores and no onLoadEnd; the nested load reports its
								// own start and end.
								CartManager.this.reloadLocalCart();
								return;
							}
							// The summary is rebuilt before listeners are told, so the getters
							// already reflect the new stores inside onStoresLoaded.
							CartManager.this.updateSummary(stores);
							CartManager.this.onStoresLoaded(stores);
						}
						else
						{
							CartManager.this.updateSummary(null);
							CartManager.this.onStoresLoaded(new ArrayList<SPStore>());
						}
					}
					catch (Exception ex)
					{
						CartManager.this.onError(ex.getMessage());
						ex.printStackTrace();
					}
					CartManager.this.onLoadEnd();
				}
			}, new FailureCallback()
			{
				@Override
				public void onFailure(String message, int code)
				{
					loading = true;
					onLoadEnd();
					// Code -1 or the server's token error message triggers a re-login, which
					// refreshes the cart once it succeeds; every other failure is passed on as an
					// error.
					if (code == -1 || message.equals("token错误"))
					{
						AutoLoginManager.INSTANCE.autoLogin(1);
					}
					else
					{
						CartManager.this.onError(message);
					}
				}
			});
		}
		else
		{
			onLoadEnd();
		}
		loading = true;
	}

	/**
	 * Sends the locally edited items, so the server applies quantity and selection changes and
	 * returns the updated cart.
	 */
	public void reloadLocalCart()
	{ loadCart(cartItems); }

	/**
	 * Rebuilds cartItems and the selection flags from the stores. Example: store A with products
	 * selected "1","1" and store B with "1","0" give A selected "1", B selected "0", allSelected
	 * false and anySelected true.
	 */
	private void updateSummary(List<SPStore> stores)
	{
		this.cartItems = new JSONArray();
		this.allSelected = true;
		this.anySelected = false;
		if (stores == null || stores.size() == 0)
		{
			this.totalPrice = 0;
			this.totalDiscount = 0;
			this.allSelected = false;
			this.anySelected = false;
			return;
		}
		try
		{
			for (SPStore store : stores)
			{
				List<SPProduct> products = store.getStoreProducts();
				// Stores without products add no items and leave allSelected unchanged.
				if (store != null && products != null && products.size() != 0)
				{
					boolean allStoreSelected = true;
					for (SPProduct product : products)
					{
						JSONObject item = new JSONObject();
						item.put("storeID", product.getStoreId());
						item.put("cartID", product.getCartID());
						item.put("goodsNum", product.getGoodsNum());
						item.put("selected", product.getSelected());
						item.put("storeCount", product.getStoreCount());
						if ("1".equals(product.getSelected()))
						{
							this.anySelected = true;
						}
						else
						{
							allStoreSelected = false;
						}
						this.cartItems.put(item);
					}
					if (allStoreSelected)
					{
						store.setSelected("1");
					}
					else
					{
						store.setSelected("0");
						this.allSelected = false;
					}
				}
			}
			if (mResponse.has("totalFee"))
			{
				this.totalPrice = mResponse.getDouble("totalFee");
			}
			if (mResponse.has("cutFee"))
			{
				this.totalDiscount = mResponse.getDouble("cutFee");
			}
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Issues the server deletion without waiting; both callbacks ignore the result.
	 */
	private void removeCartItem(SPProduct product)
	{
		ProductApi.deleteCartItem(product.getCartID(), new SuccessCallback()
		{
			@Override
			public void onSuccess(String message, Object data)
			{
			}
		}, new FailureCallback()
		{
			@Override
			public void onFailure(String message, int code)
			{

			}
		});
	}

	/**
	 * Deletes the product recorded by onDeleteClicked, showing load progress, and reloads the cart
	 * on success. The field is cleared as soon as the request is sent, so a second call before
	 * another onDeleteClicked does nothing.
	 */
	public void deletePendingProduct()
	{
		if (pendingProduct == null)
		{
			return;
		}
		CartManager.this.onLoadStart();
		ProductApi.deleteCartItem(pendingProduct.getCartID(),
				new SuccessCallback()
				{
					@Override
					public void onSuccess(String message, Object data)
					{
						CartManager.this.reloadLocalCart();
						CartManager.this.onLoadEnd();
					}
				}, new FailureCallback()
				{
					@Override
					public void onFailure(String message, int code)
					{
						CartManager.this.onLoadEnd();
					}
				});
		pendingProduct = null;
	}

	/**
	 * Listeners are called in registration order. Adding or removing one from inside a callback
	 * would break the running loop with a ConcurrentModificationException.
	 */
	public void addListener (CartListener listener)
	{
		listeners.add(listener);
	}

	public void removeListener (CartListener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * These CartListener methods pass each event to every registered listener, which lets this
	 * class report its own events through the same interface.
	 */
	@Override
	public void onLoadStart ()
	{
		for (CartListener listener : listeners)
		{
			listener.onLoadStart();
		}
	}

	@Override
	public void onStoresLoaded (List<SPStore> stores)
	{
		for (CartListener listener : listeners)
		{
			listener.onStoresLoaded(stores);
		}
	}

	@Override
	public void onError (String message)
	{
		for (CartListener listener : listeners)
		{
			listener.onError(message);
		}
	}

	@Override
	public void onLoadEnd ()
	{
		for (CartListener listener : listeners)
		{
			listener.onLoadEnd();
		}
	}

	@Override
	public void onMessage (String message)
	{
		for (CartListener listener : listeners)
		{
			listener.onMessage(message);
		}
	}

	@Override
	public void onProductChanged (SPProduct item)
	{
		for (CartListener listener : listeners)
		{
			listener.onProductChanged(item);
		}
	}

	/**
	 * Lowers the matching line's quantity by one and reloads; at quantity 1 the change is refused
	 * and a message is sent instead. Example: goodsNum 2 becomes 1, while goodsNum 1 stays and the
	 * user is told it cannot go lower. When no line matches the cartID, the cart reloads
	 * unchanged.
	 */
	@Override
	public void onMinusClicked(SPProduct product)
	{
		try
		{
			boolean changeAllowed = true;
			int count = cartItems.length();
			for (int i = 0;i < count; ++i)
			{
				JSONObject item = cartItems.getJSONObject(i);
				if (item.getString("cartID").equals(product.getCartID()))
				{
					int n = item.getInt("goodsNum");
					if (n > 1)
					{
						item.put("goodsNum", --n);
					}
					else
					{
						changeAllowed = false;
					}
					break;
				}
			}
			if (changeAllowed)
			{
				CartManager.this.reloadLocalCart();
			}
			else
			{
				CartManager.this.onMessage("不能再减了");
			}
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Raises the quantity only while it stays within storeCount. Example: goodsNum 3 with
	 * storeCount 3 would need 4, so the change is refused with an out-of-stock message; with
	 * storeCount 5 it becomes 4 and the cart reloads.
	 */
	@Override
	public void onPlusClicked(SPProduct product)
	{
		try
		{
			boolean changeAllowed = true;
			int count = cartItems.length();
			for (int i = 0; i < count; ++i)
			{
				JSONObject item = cartItems.getJSONObject(i);
				if (item.getString("cartID").equals(product.getCartID()))
				{
					int n = item.getInt("goodsNum");
					if (n + 1 <= item.getInt("storeCount"))
					{
						item.put("goodsNum", ++n);
					}
					else
					{
						changeAllowed = false;
					}
					break;
				}
			}
			if (changeAllowed)
			{
				reloadLocalCart();
			}
			else
			{
				CartManager.this.onMessage("库存不足，无法继续添加");
			}
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Stores "1" or "0" as the line's selected flag, then reloads so totals and the store and all
	 * flags come back recomputed.
	 */
	@Override
	public void onCheckChanged (SPProduct product, boolean checked)
	{
		try
		{
			String status = (checked ? "1" : "0");
			int count = cartItems.length();
			for (int i = 0; i < count; ++i)
			{
				JSONObject item = cartItems.getJSONObject(i);
				if (item.getString("cartID").equals(product.getCartID()))
				{
					item.put("selected", status);
					break;
				}
			}
			reloadLocalCart();
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Only records the product and notifies listeners; nothing is deleted until
	 * deletePendingProduct is called.
	 */
	@Override
	public void onDeleteClicked(SPProduct product)
	{
		pendingProduct = product;
		onProductChanged(product);
	}

	/**
	 * Toggles a whole store: if any of its lines is unselected, all of them become selected,
	 * otherwise all become unselected. Example: flags "1","0" become "1","1", and flags "1","1"
	 * become "0","0".
	 */
	@Override
	public void onStoreChecked (SPStore store)
	{
		try
		{
			boolean isAnyUnselected = false;
			int count = cartItems.length();
			for (int i = 0; i < count; ++i)
			{
				JSONObject item = cartItems.getJSONObject(i);
				if (store.getStoreId() == item.getInt("storeID"))
				{
					if (item.getString("selected").equals("0"))
					{
						isAnyUnselected = true;
						break;
					}
				}
			}
			String status = (isAnyUnselected ? "1" : "0");
			for (int i = 0;i < count; ++i)
			{
				JSONObject item = cartItems.getJSONObject(i);
				if (store.getStoreId() == item.getInt("storeID"))
				{
					item.put("selected", status);
				}
			}
			reloadLocalCart();
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Records whether checkout is allowed; the next load overwrites the value with true at its
	 * start.
	 */
	@Override
	public boolean onAllVerifiedChanged(boolean allVerified) {
		this.checkoutEnabled = allVerified;
		return false;
	}

	/**
	 * Applies the same rule as onStoreChecked to the whole cart. An empty cart changes nothing but
	 * is still reloaded.
	 */
	public void toggleAllSelected()
	{
		try
		{
			boolean isAnyUnselected = false;
			int count = cartItems.length();
			for (int i = 0; i < count; ++i)
			{
				JSONObject item = cartItems.getJSONObject(i);
				if (item.getString("selected").equals("0"))
				{
					isAnyUnselected = true;
					break;
				}
			}
			String status = (isAnyUnselected ? "1" : "0");
			count = cartItems.length();
			for (int i = 0; i < count; ++i)
			{
				cartItems.getJSONObject(i).put("selected", status);
			}
			reloadLocalCart();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			onMessage(ex.getMessage());
		}
	}
}
