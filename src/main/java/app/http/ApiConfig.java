/*
 * Holds static endpoint settings, and the derived addresses are computed from BASE_URL once, when
 * the class initializes.
 */
package app.http;

public class ApiConfig {

	// 客户端放弃请求时的状态码
	public static final int CLIENT_CLOSED_CODE = 499;
	
	// 后台地址
	public static String BASE_URL = "https://www.shop.example";

	// Api地址
	public static String API_URL = BASE_URL + "/index.php?m=api";
	
	// 其它地址
	public static String INDEX_URL = BASE_URL + "/index.php?m=";

	public boolean debugMode = false;

	public static final String TEST_URL = "https://www.shop.example/api/index/test/id/";

}
