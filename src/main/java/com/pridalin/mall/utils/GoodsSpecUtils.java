/*
 * Answers product-page questions from data cached on the SPMobileApplication singleton: whether a
 * goods id or store id is in the collected lists, and the price, stock and key name for a chosen
 * spec combination. buildSpecKey and sortAndJoin turn the selected spec ids into a key, and
 * findSpecPrice looks that key up in the shared specPrices map. Each getter supplies its own
 * default when no entry matches.
 */
package com.pridalin.mall.utils;

import app.storage.StringUtils;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.SPProduct;
import com.pridalin.mall.model.SPSpecPrice;
import com.pridalin.mall.model.shop.SPCollect;
import com.pridalin.mall.model.shop.SPStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GoodsSpecUtils {

	public static boolean isGoodsCollected(String goodsId){
		if(StringUtils.isEmpty(goodsId)){
			return false;
		}
		if(SPMobileApplication.getInstance() == null){
			return false;
		}
		List<SPCollect> collects = SPMobileApplication.getInstance().collects;
		if(collects == null || collects.size() < 1){
			return false;
		}
		for(SPCollect collect : collects){
			if(collect == null){
				continue;
			}
			// Matches with equals on the goods id string, so a collect with a null id never
			// matches.
			if(goodsId.equals(collect.getGoodsID())){
				return true;
			}
		}
		return false;
	}
	
	public static boolean isStoreCollected(int storeID){
		if(storeID < 0){
			return false;
		}
		List<SPStore> stores = SPMobileApplication.getInstance().stores;
		if(stores == null || stores.size() < 1){
			return false;
		}
		for(SPStore store : stores){
			if(store == null){
				continue;
			}
			if(storeID == store.getStoreId()){
				return true;
			}
		}
		return false;
	}
	
	
	public static String buildSpecKey(Collection<String> specIds){
		List<Integer> ids = new ArrayList<Integer>();
		// Each id must be a decimal integer. Otherwise Integer.valueOf throws
		// NumberFormatException, nothing here catches it, and it passes out through getPriceByIds,
		// getStoreCount and getKeyNameByIds.
		for(String id : specIds){
			ids.add(Integer.valueOf(id));
		}
		return sortAndJoin(ids);
	}
	
	// spec keys are the sorted spec ids joined by "_"
	public static String sortAndJoin(List<Integer> ids){
		String specKey = null;
		if (ids != null && ids.size() > 0) {
			// Sorts the caller's list in place, by number, so {"12","3"} becomes "3_12" whatever
			// order the specs were chosen in. A null or empty list gives a null key.
			Collections.sort(ids);
			specKey = StringUtils.join(ids, "_");
		}
		return specKey;
	}
	
	public static String getPriceByIds(Collection<String> specIds){
		if(specIds == null || specIds.size() < 1){
			return null;
		}
		
		String specKey = buildSpecKey(specIds);
		String price = getPriceByKey(specKey);
		return price;
	}
	
	public static int getStoreCount(SPProduct product,Collection<String> specIds){
		if(specIds == null || specIds.size() < 1){
			// When no spec is chosen, the product's own stock count is used, or 0 when there is no
			// product.
			return product == null ? 0 : product.getStoreCount();
		}
		String specKey = buildSpecKey(specIds);
		int storeCount = getStoreCountByKey(specKey);
		return storeCount;
	}
	
	public static int getStoreCountByKey(String specKey){
		int storeCount = 0;
		try{
			SPSpecPrice specPrice = findSpecPrice(specKey);
			if(specPrice != null){
				storeCount = specPrice.getStoreCount();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return storeCount;
	}
	
	public static String getPriceByKey(String specKey){
		String price = null;
		try{
			SPSpecPrice specPrice = findSpecPrice(specKey);
			if(specPrice == null){
				// When no entry matches, including for a null key, the price is "0" rather than
				// null.
				price = "0";
			}else{
				price = specPrice.getPrice();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return price;
	}
	
	public static String getKeyNameByIds(Collection<String> specIds){
		if(specIds == null || specIds.size() < 1){
			return "";
		}
		
		String specKey = buildSpecKey(specIds);
		String keyName = getKeyNameByKey(specKey);
		return keyName;
	}
	
	public static String getKeyNameByKey(String specKey){
		String keyName = null;
		try{
			SPSpecPrice specPrice = findSpecPrice(specKey);
			if(specPrice == null){
				keyName = "";
			}else{
				keyName = specPrice.getKeyName();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return keyName;
	}
	
	public static SPSpecPrice findSpecPrice(String specKey){
		SPSpecPrice specPrice = null;
		try{
			Map<String,SPSpecPrice> tmpMap = SPMobileApplication.getInstance().specPrices;
			// Any exception, such as a missing application instance, is logged and gives a null
			// result.
			if(specKey != null && tmpMap != null){
				specPrice = tmpMap.get(specKey);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return specPrice;
	}
}
