/*
 * Request bean for the activity/group url with an int id, 0 unless set; prepare returns true.
 */
package com.pridalin.mall.http1.shop.group;

import com.pridalin.mall.http1.base.RequestBean;

public class Group extends RequestBean{
	
	public int id;
	
	public Group(){
		url=getBaseUrl("activity", "group");
	}
	
	@Override
	public boolean prepare(){
		return true;
	}

}
