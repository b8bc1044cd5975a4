/*
 * Request bean for the activity/group_list url with an int p; prepare always returns true.
 */
package com.pridalin.mall.http1.shop.group;

import com.pridalin.mall.http1.base.RequestBean;

public class GroupList extends RequestBean{
	
	public int p;
	
	public GroupList(){
		url=getBaseUrl("activity", "group_list");
	}
	
	@Override
	public boolean prepare(){
		return true;
	}

}
