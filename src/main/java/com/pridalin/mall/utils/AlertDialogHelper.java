/*
 * Wraps Android's AlertDialog.Builder in a smaller builder that exposes only a title, a message
 * and a positive and a negative button. Each setter passes its value straight to the wrapped
 * builder and returns this, so calls chain. create() then builds the dialog, which the caller must
 * still show.
 */
package com.pridalin.mall.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框: a title, a message and a positive and a negative button.
 */
public class AlertDialogHelper {

    /**
     * Told which confirmation (the code given with the dialog) the user accepted.
     */
    public interface ConfirmListener {
        void onConfirm(int code);
    }

    public static class Builder {

        /**
         * The wrapped platform builder; every call below forwards to it.
         */
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /**
         * Builds the dialog from everything set so far without showing it.
         */
        public Dialog create() {
            return builder.create();
        }
    }
}
