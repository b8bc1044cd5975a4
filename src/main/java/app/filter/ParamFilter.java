/*
 * Lets a request model extend the field-name lists used when its parameters are built.
 */
package app.filter;

public interface ParamFilter {

	/**
	 * 获取需要忽略的字段名称
	 */
	String[] ignore(String[] codes);

	/**
	 * 获取字段名称的转换规则
	 */
	String[] convert(String[] args);

}
