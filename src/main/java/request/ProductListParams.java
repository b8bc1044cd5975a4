/*
 * Plain holder of the query values for product list and product detail requests. Unset ints stay 0
 * and unset strings stay null.
 */
package request;

/**
 * 商品列表 / 商品详情的请求参数.
 */
public class ProductListParams {

	public int categoryId;
	public int brandId;
	public int page;
	public int goodsId;
	public String sortUrl;	// 服务器给出的排序/筛选链接
	public String keyword;
	public String sortOrder;

}
