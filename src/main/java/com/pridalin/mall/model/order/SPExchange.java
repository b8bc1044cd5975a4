/*
 * A return or exchange record for one product: id and name as Strings, status as an int, free-text
 * reason and remark, and a list of image paths, all read-only.
 */
package com.pridalin.mall.model.order;

import java.util.List;

/**
 * 退换货.
 */
public class SPExchange {

	private String goods_id;
	private String goods_name;
	private int status;
	private String reason;
	private String remark;
	private List<String> images;	// 图片路径

	public String getGoodsId() {
		return goods_id;
	}

	public String getGoodsName() {
		return goods_name;
	}

	public int getStatus() {
		return status;
	}

	public String getReason() {
		return reason;
	}

	public String getRemark() {
		return remark;
	}

	public List<String> getImages() {
		return images;
	}
}
