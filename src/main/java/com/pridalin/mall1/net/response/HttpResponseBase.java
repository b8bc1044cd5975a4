/*
 * Empty class with no members that does not implement ParamFilter.
 */
package com.pridalin.mall1.net.response;

public class HttpResponseBase {
}
