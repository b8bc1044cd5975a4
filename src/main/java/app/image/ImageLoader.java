package app.image;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import java.io.File;

/**
 * Display calls accept null options, and a loader then uses its own defaults. loadBitmap returns
 * nothing, so its result can only reach the caller through the options it is given, which is why
 * they must be non-null.
 */
public interface ImageLoader {
    /**
     * Display image of the web uri with the imageOptions
     *
     * @param imageView    the ImageView
     * @param uri          the web uri
     * @param imageOptions the ImageOptions
     */
    void displayUrl(ImageView imageView, String uri, @Nullable ImageOptions imageOptions);

    /**
     * Display image of the resource id with the imageOptions
     *
     * @param imageView    the ImageView
     * @param resId        the resource id
     * @param imageOptions the ImageOptions
     */
    void displayResource(ImageView imageView, int resId, @Nullable ImageOptions imageOptions);

    /**
     * Display image of the file with the imageOptions
     *
     * @param imageView    the ImageView
     * @param file         the file
     * @param imageOptions the ImageOptions
     */
    void displayFile(ImageView imageView, File file, @Nullable ImageOptions imageOptions);

    /**
     * Download raw data from the web uri with the imageOptions
     *
     * @param uri          the web uri
     * @param imageOptions the ImageOptions
     */
    void loadBitmap(String uri, @NonNull ImageOptions imageOptions);

    /**
     * Prefetch raw data from the web uri and store to the local cache
     *
     * @param uri the web uri
     */
    void prefetch(String uri);

    /**
     * Clear all cache files
     */
    void clearAll();

    /**
     * Destroy image loader
     */
    void release();
}
