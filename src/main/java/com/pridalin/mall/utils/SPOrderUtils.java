/*
 * Maps each order-list status to its int code, its title and the type parameter used to fetch that
 * list. It also turns exchange status codes into text.
 */
package com.pridalin.mall.utils;

/**
 * 订单状态: 订单列表的 orderStatus 代码, 标题和 User/getOrderList 的 type 参数
 */
public class SPOrderUtils {

	public enum OrderStatus {
		all(0, "全部订单", ""),
		waitPay(1, "待付款", "WAITPAY"),
		waitSend(2, "待发货", "WAITSEND"),
		waitReceive(3, "待收货", "WAITRECEIVE"),
		waitComment(4, "待评价", "WAITCCOMMENT");

		private final int value;
		private final String title;
		private final String param;

		OrderStatus(int value, String title, String param) {
			this.value = value;
			this.title = title;
			this.param = param;
		}

		public int value() {
			return value;
		}
	}

	/** 未知的代码当作全部订单 */
	public static OrderStatus statusFromCode(int code) {
		// A linear search over the five statuses: code 3 gives waitReceive, and an unknown code
		// such as 9 gives all.
		for (OrderStatus status : OrderStatus.values()) {
			if (status.value == code)
				return status;
		}
		return OrderStatus.all;
	}

	public static String statusTitle(OrderStatus status) {
		return status.title;
	}

	/** User/getOrderList 的 type, 全部订单为 "" */
	public static String statusParam(OrderStatus status) {
		return status.param;
	}

	/** 退换货状态: -1 审核失败, 0 待审核, 1 审核通过, 2 已完成 */
	public static String getExchangeStatusText(int status) {
		switch (status) {
		case -1:
			return "审核失败";
		case 0:
			return "待审核";
		case 1:
			return "审核通过";
		case 2:
			return "已完成";
		default:
			// Any code outside -1 to 2 yields an empty string.
			return "";
		}
	}
}
