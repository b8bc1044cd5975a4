/*
 * Callback pair: onSelected receives a chosen message string, onCancel signals dismissal.
 */
package com.pridalin.mall.activity.common;

public interface ActionListener {
    void onSelected(String message);
    void onCancel();
}
