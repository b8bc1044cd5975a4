/*
 * Callbacks through which the cart reports load progress, loaded stores, user messages, errors and
 * a product awaiting action.
 */
package cart;

import com.pridalin.mall.model.SPProduct;
import com.pridalin.mall.model.shop.SPStore;

import java.util.List;

public interface CartListener
{
	void onError(String message);

	void onStoresLoaded(List<SPStore> stores);

	void onMessage(String message);

	void onProductChanged(SPProduct product);

	void onLoadStart();

	void onLoadEnd();
}
