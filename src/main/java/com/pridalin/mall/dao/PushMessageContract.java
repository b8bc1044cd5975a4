/*
 * Defines a content-provider authority, a content URI built from it and a user-name column name;
 * the nested class also inherits the standard ID column constants from BaseColumns.
 */
package com.pridalin.mall.dao;

import android.net.Uri;
import android.provider.BaseColumns;

public class PushMessageContract {
	public static final String AUTHORITY = "com.pridalin.mall.dao"
			+ ".SPPushMessageTableProvider";

	public static final class PushMessageColumns implements BaseColumns {

		public static final Uri contentUri = Uri
				.parse("content://" + AUTHORITY);

		public static final String userNameColumn = "USER_NAME";
	}
}
