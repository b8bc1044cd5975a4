/*
 * Keeps one process-wide cart item count, sets it from the server's answer to an add-to-cart
 * request and announces the change by broadcast. getInstance must first be called after
 * SPMobileApplication has set its instance, because it reads the login flag. The first caller's
 * context is kept for the broadcast.
 */
package com.pridalin.mall.global;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import callback.FailureCallback;
import callback.SuccessCallback;

import api.ProductApi;

public class CartManager {

	private static CartManager instance;
	private int count;
	private Context context;
	private String tag = "SPShopCartManager";
	
	private CartManager() {
		
	}
	
	/**
	 * Only the first call builds the instance and stores its context; contexts passed later are
	 * ignored.
	 */
	public static CartManager getInstance(Context context) {
		if (instance == null) {
			instance = new CartManager();
			instance.context = context;
			
			if (SPMobileApplication.getInstance().loggedIn) {
				instance.clearCount();
			}
		}
		return instance;
	}
	
	public void clearCount() {
		this.count = 0;
	}
	
	public void addToCart(String beginDate, String endDate, String goodsId, String goodsSpec, int count, final SuccessCallback successCallback, final FailureCallback failureCallback) {
		
		ProductApi.addToCart(beginDate, endDate, goodsId, goodsSpec, count, new SuccessCallback() {

			@Override
			public void onResponse(String event, Object data) {
				
				if (data != null) {
					
					Log.d("wsdc", "onRespone: "+data.toString());
					
					// The server answer is taken as the new total, e.g. "3" sets count to 3; a
					// non-numeric answer makes Integer.valueOf throw. A null answer runs neither
					// callback.
					instance.setCount(Integer.valueOf(data.toString()));
					
					if (successCallback != null)  successCallback.onResponse("success", instance.count);
					
					// Sent after the success callback, so receivers read the already updated
					// count.
					if (context != null)  context.sendBroadcast(new Intent("com.pridalin.mall.shoprcart_change"));
				}
			}

		}, new FailureCallback(failureCallback == null ? null : failureCallback.getContext())  {

			@Override
			public void onFailure(String error, int code) {
				if (failureCallback != null)  failureCallback.onFailure(error, code);
			}

		});
	}
	
	public void refresh() {

		this.clearCount();

	}
	
	public void resetCount() {
		this.count = 0;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}	
}
