/*
 * Wraps one SharedPreferences store with typed getters and setters for launch state, selected
 * region names and ids, login data, referral scan details, update download state and an inventory
 * count. Every write opens its own editor and calls apply. That updates the in-memory store at
 * once and writes to disk in the background, so a getter called right after a setter sees the new
 * value. Each getter supplies its own default for a missing key.
 */
package app.prefs;

import android.content.SharedPreferences;

import com.wellavik.livebroadcast.entity.RoomInfo;

public class AppPrefs {

    private final SharedPreferences prefs;

    public AppPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * The getter defaults to true, so a fresh install reads as the first launch until false is
     * stored.
     */
    public void setInitLaunch(boolean isInitLaunch) {
        prefs.edit().putBoolean("isInitLaunch", isInitLaunch).apply();
    }

    public boolean isInitLaunch() {
        return prefs.getBoolean("isInitLaunch", true);
    }

    public void setCityName(String cityName){
        prefs.edit().putString("cityName",cityName).apply();
    };
    public String getCityName() {
        // Every region name getter falls back to the same fixed string when its key is absent.
        return prefs.getString("cityName", "未知");
    }

    public void setDistrictName(String districtName){
        prefs.edit().putString("districtName",districtName).apply();
    };
    public String getDistrictName() {
        return prefs.getString("districtName", "未知");
    }

    public void setCenterName(String centerName){
        prefs.edit().putString("centerName",centerName).apply();
    };
    public String getCenterName() {
        return prefs.getString("centerName", "未知");
    }

    public void setSelectCenterName(String selectCenterName){
        prefs.edit().putString("selectCenterName",selectCenterName).apply();
    };
    public String getSelectCenterName() {
         return prefs.getString("selectCenterName", "未知");
    }

    public void setSelectCityName(String selectCityName){
        prefs.edit().putString("selectCityName",selectCityName).apply();
    };
    public String getSelectCityName() {
        return prefs.getString("selectCityName", "未知");
    }

    public void setSelectDistrictName(String selectDistrictName){
        prefs.edit().putString("selectDistrictName",selectDistrictName).apply();
    };
    public String getSelectDistrictName() {
        return prefs.getString("selectDistrictName", "未知");
    }

    /**
     * Takes a boxed Long that is unboxed for putLong, so passing null throws NullPointerException.
     * The getter below returns 1 when nothing is stored.
     */
    public void setCenterId(Long centerId){
        prefs.edit().putLong("centerId",centerId).apply();
    };
    public Long getCenterId(){
        return prefs.getLong("centerId",1L);
    }

    public void setSelectCenterId(Long selectCenterId){
        prefs.edit().putLong("selectCenterId",selectCenterId).apply();
    };
    public Long getSelectCenterId(){
        return prefs.getLong("selectCenterId",1L);
    }

    /**
     * 设置token值
     *
     * @param token
     */
    public void setToken(String token) {
        prefs.edit().putString("token", token).apply();
    }

    public String getToken() {
        // Returns an empty string, not null, when no token is stored.
        return prefs.getString("token", "");
    }

    public Long getUserId() {
        // Uses -1 when no id is stored; the refereeUserId and download task id getters use the
        // same value.
        return prefs.getLong("userId", -1);
    }

    public String getUserName() {
        return prefs.getString("userName", null);
    }

    public String getWxPic() {
        return prefs.getString("WxPic", null);
    }

    public String getIdentityName() {
        return prefs.getString("identityName", null);
    }

    public String getNickname() {
        return prefs.getString("nickname", null);
    }

    public String getMobile() {
        return prefs.getString("mobile", null);
    }

    public String getLastDownloadApkName() {
        return prefs.getString("lastDownloadApkName", "");
    }

    /**
     * Returns true until false is stored; the boolean is boxed on return.
     */
    public Boolean isLastversion() {
        return prefs.getBoolean("isLastversion", true);
    }

    public void setLastversion(boolean isLastversion) {
        prefs.edit().putBoolean("isLastversion", isLastversion).apply();
    }

    public Long getLastVersionDownloadTaskId() {
        return prefs.getLong("LastVersionDownloadTaskId", -1);
    }

    public void setLastVersionDownloadTaskId(long id) {
        prefs.edit().putLong("LastVersionDownloadTaskId", id).apply();
    }

    public void clearLastVersionDownloadTaskId() {
        prefs.edit().remove("LastVersionDownloadTaskId").apply();
    }

    public void setLastDownloadApkName(String name) {
        prefs.edit().putString("lastDownloadApkName", name).apply();
    }

    /**
     * Stores the RoomInfo cover value under the token key through setToken. It then stores the
     * user id, the avatar under WxPic, the nickname and the mobile, each through its own editor
     * and apply rather than one batched edit.
     */
    public void saveUser(RoomInfo user) {

        setToken(user.getCover());
        prefs.edit().putLong("userId", user.getUserId()).apply();
        prefs.edit().putString("WxPic", user.getAvatar()).apply();
        prefs.edit().putString("nickname", user.getNickname()).apply();
        prefs.edit().putString("mobile", user.getMobile()).apply();
    }

    /**
     * Removes seven user keys, including userName and identityName, which this class reads but
     * never writes. The referral, region and update keys are left in place.
     */
    public void clearUser() {
        prefs.edit().remove("token").apply();
        prefs.edit().remove("userId").apply();
        prefs.edit().remove("userName").apply();
        prefs.edit().remove("WxPic").apply();
        prefs.edit().remove("identityName").apply();
        prefs.edit().remove("nickname").apply();
        prefs.edit().remove("mobile").apply();
    }

    /**
     * Stores the referee id and scan time together, but each has its own getter and clear method,
     * so they can be cleared separately.
     */
    public void saveReferee(Long userId, String scantime) {
        prefs.edit().putLong("refereeUserId", userId).apply();
        prefs.edit().putString("scantime", scantime).apply();
    }

    public Long getRefereeUserId() {
        return prefs.getLong("refereeUserId", -1);
    }


    public void clearRefereeUserId() {
        prefs.edit().remove("refereeUserId").apply();
    }


    public String getScantime() {
        return prefs.getString("scantime", "");
    }

    public void clearScantime() {
        prefs.edit().remove("scantime").apply();
    }

    public void setInventory(int inventory) {
        prefs.edit().putInt("inventory", inventory).apply();
    }

    /**
     * Returns -1 when no inventory count has been stored.
     */
    public int getInventory() {
        return prefs.getInt("inventory", -1);
    }
}
