/*
 * Request bean for the Goods/guessYouLike url with int p, 0 unless set; prepare returns true
 * unconditionally.
 */
package com.pridalin.mall.http1.shop.product;

import com.pridalin.mall.http1.base.RequestBean;

public class GuessYouLike extends RequestBean{
	
	public int p;

	public GuessYouLike() {
		url = getBaseUrl("Goods", "guessYouLike");
	}

	@Override
	public boolean prepare() {
		return true;
		
	}

}
