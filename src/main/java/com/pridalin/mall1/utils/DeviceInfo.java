/*
 * Device information holder with no fields; constructing it sets nothing.
 */
package com.pridalin.mall1.utils;

/**
 * 设备信息 (ServiceLocator.getDeviceInfo)
 */
public class DeviceInfo {

    public DeviceInfo() {
    }
}
