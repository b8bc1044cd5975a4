/*
 * Holds display settings for image loading, and is built only through the nested builder. The
 * builder writes straight into one options object and returns it from build. It keeps a Context so
 * the resource-id setters can turn ids into drawables right away. The getters just read the
 * fields, and anything never set stays null, false or zero. The two nested interfaces give callers
 * either success and failure notices, or a start signal and the loaded bitmap.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public class ImageOptions {
    /// 占位图
    private Drawable placeholder;
    /// 错误图
    private Drawable error;
    /// 空url占位图
    private Drawable fallback;
    /// 重试图
    private Drawable retry;
    /// 是否需要渐变
    private boolean crossFade = false;
    /// 圆角
    private float cornerRadius;
    /// 封面缩放大小
    private ImageSize size;

    /**
     * Receives plain success or failure notices, with no image attached.
     */
    private ImageListener listener;
    /**
     * Receives the start signal and then the Bitmap, which onLoaded declares non-null.
     */
    private BitmapCallback bitmapListener;

    /**
     * Private, so every instance comes from ImageOptionsBuilder.
     */
    private ImageOptions() {
    }

    public static ImageOptionsBuilder builder(Context context) {
        return new ImageOptionsBuilder(context);
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public Drawable getError() {
        return error;
    }

    public Drawable getFallback() {
        return fallback;
    }

    public Drawable getRetry() {
        return retry;
    }

    public boolean isCrossFade() {
        return crossFade;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public ImageSize getSize() {
        return size;
    }

    public ImageListener getListener() {
        return listener;
    }

    public BitmapCallback getBitmapListener() {
        return bitmapListener;
    }

    public static class ImageOptionsBuilder {

        /**
         * The one options object this builder fills; setters change it in place and return the
         * builder so calls can chain.
         */
        private final ImageOptions imageOptions;
        private final Context context;

        public ImageOptionsBuilder(Context context) {
            this.context = context;
            this.imageOptions = new ImageOptions();
        }

        /**
         * Resolves the id at call time through the builder's Context, so a missing resource fails
         * here rather than at display time. This setter and setPlaceholder write the same field,
         * and whichever is called last wins; the error, fallback and retry pairs work the same
         * way.
         */
        public ImageOptionsBuilder setPlaceholderRes(int placeholderRes) {
            this.imageOptions.placeholder = context.getResources().getDrawable(placeholderRes);
            return this;
        }

        public ImageOptionsBuilder setPlaceholder(Drawable placeholder) {
            this.imageOptions.placeholder = placeholder;
            return this;
        }

        public ImageOptionsBuilder setErrorRes(int errorRes) {
            this.imageOptions.error = context.getResources().getDrawable(errorRes);
            return this;
        }

        public ImageOptionsBuilder setError(Drawable error) {
            this.imageOptions.error = error;
            return this;
        }

        public ImageOptionsBuilder setFallbackRes(int fallbackRes) {
            this.imageOptions.fallback = context.getResources().getDrawable(fallbackRes);
            return this;
        }

        public ImageOptionsBuilder setFallback(Drawable fallback) {
            this.imageOptions.fallback = fallback;
            return this;
        }

        public ImageOptionsBuilder setRetryRes(int retryRes) {
            this.imageOptions.retry = context.getResources().getDrawable(retryRes);
            return this;
        }

        public ImageOptionsBuilder setRetry(Drawable retry) {
            this.imageOptions.retry = retry;
            return this;
        }

        /**
         * Stored exactly as given, with no range check.
         */
        public ImageOptionsBuilder setCornerRadius(float radius) {
            this.imageOptions.cornerRadius = radius;
            return this;
        }

        public ImageOptionsBuilder setCrossFade(boolean isCrossFade) {
            this.imageOptions.crossFade = isCrossFade;
            return this;
        }

        public ImageOptionsBuilder setSize(ImageSize size) {
            this.imageOptions.size = size;
            return this;
        }

        public ImageOptionsBuilder setListener(ImageListener listener) {
            this.imageOptions.listener = listener;
            return this;
        }

        public ImageOptionsBuilder setBitmapListener(BitmapCallback bitmapListener) {
            this.imageOptions.bitmapListener = bitmapListener;
            return this;
        }

        /**
         * Returns the object the builder holds, not a copy. Calling a setter after build still
         * changes options already handed out, and repeated build calls return the same instance.
         */
        public ImageOptions build() {
            return this.imageOptions;
        }
    }

    public interface BitmapCallback {
        void onStart();

        void onLoaded(@NonNull Bitmap bitmap);
    }

    public interface ImageListener {
        void onFailure();

        void onSuccess();
    }

}
