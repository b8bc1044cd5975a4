/*
 * Posts profile changes to the updateUserInfo action of User. A field left null or set to an empty
 * string is not sent at all, so only filled fields travel, and user_id goes beside the one added
 * at login.
 */
package com.pridalin.mall.http1.server;

import com.pridalin.mall.http1.base.RequestBean;

public class UserInfoUpdate extends RequestBean {
    
    public String birthday;
    public String sex;
    public String nickname;
    public String head_pic;
    public String user_id;

    public UserInfoUpdate() {

        url = RequestBean.getBaseUrl("User","updateUserInfo");
    }

    @Override
    public boolean prepare() {

        return true;
    }
}
