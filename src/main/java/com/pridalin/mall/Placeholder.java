/*
 * Declares an empty public class with no fields or methods.
 */
package com.pridalin.mall;

public class Placeholder {

}
