/*
 * An empty class with no fields or methods.
 */
package com.pridalin.mall1.global;

public class GlobalStub{
}
