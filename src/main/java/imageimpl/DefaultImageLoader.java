/*
 * Implements ImageLoader with two libraries: Glide draws into ImageViews, while Fresco's image
 * pipeline fetches bitmaps for callbacks, prefetches to its disk cache and clears caches. The
 * three display methods differ only in the model they hand to Glide (URL string, resource id,
 * file), and all of them go through display, which applies the optional ImageOptions and ends with
 * into. Only URL strings are first passed through ServerRedirect.rewrite. As a result, a
 * configured app.server also redirects image loads and bitmap fetches, but never resources or
 * files.
 */
package imageimpl;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

import app.image.ImageLoader;
import app.image.ImageOptions;
import network.ServerRedirect;

/**
 * ImageLoader 的默认实现: 显示用 Glide, 位图下载/预取/缓存用 Fresco 的 ImagePipeline
 */
public class DefaultImageLoader implements ImageLoader {

	@Override
	public void displayUrl(ImageView imageView, String uri, @Nullable ImageOptions imageOptions) {
		display(Glide.with(imageView.getContext()).load(ServerRedirect.rewrite(uri)), imageView, imageOptions);
	}

	@Override
	public void displayResource(ImageView imageView, int resId, @Nullable ImageOptions imageOptions) {
		display(Glide.with(imageView.getContext()).load(resId), imageView, imageOptions);
	}

	@Override
	public void displayFile(ImageView imageView, File file, @Nullable ImageOptions imageOptions) {
		display(Glide.with(imageView.getContext()).load(file), imageView, imageOptions);
	}

	/**
	 * Shared by all three display methods. With null options the request keeps Glide's defaults.
	 * into must come last because it starts the load, so every option has to be set before it.
	 */
	private <T> void display(DrawableRequestBuilder<T> request, ImageView imageView, @Nullable ImageOptions options) {
		if (options != null) {
			if (options.getPlaceholder() != null)
				request.placeholder(options.getPlaceholder());
			if (options.getError() != null)
				request.error(options.getError());
			if (options.getFallback() != null)
				request.fallback(options.getFallback());
			// override gives Glide a fixed target size, taken as the width and height of
			// ImageOptions size, instead of measuring the view.
			if (options.getSize() != null)
				request.override(options.getSize().width, options.getSize().height);
			// Without cross-fade, dontAnimate is set so the image replaces the placeholder at
			// once.
			if (options.isCrossFade())
				request.crossFade();
			else
				request.dontAnimate();
			final ImageOptions.ImageListener listener = options.getListener();
			if (listener != null) {
				// Both callbacks return false, so Glide still handles the result itself and sets
				// the drawable or error image on the view. The listener only learns the outcome.
				request.listener(new RequestListener<T, GlideDrawable>() {
					@Override
					public boolean onException(Exception e, T model, Target<GlideDrawable> target, boolean isFirstResource) {
						listener.onFailure();
						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable resource, T model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
						listener.onSuccess();
						return false;
					}
				});
			}
		}
		request.into(imageView);
	}

	/**
	 * imageOptions must not be null, because its bitmap callback and listener are read before
	 * anything else. onStart fires before the fetch is issued. Results are delivered on the UI
	 * thread through UiThreadImmediateExecutorService.
	 */
	@Override
	public void loadBitmap(String uri, @NonNull ImageOptions imageOptions) {
		final ImageOptions.BitmapCallback callback = imageOptions.getBitmapListener();
		final ImageOptions.ImageListener listener = imageOptions.getListener();
		ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(ServerRedirect.rewrite(uri)));
		if (imageOptions.getSize() != null)
			builder.setResizeOptions(new ResizeOptions(imageOptions.getSize().width, imageOptions.getSize().height));
		if (callback != null)
			callback.onStart();
		// The caller context argument of fetchDecodedImage is passed as null.
		DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(builder.build(), null);
		dataSource.subscribe(new BaseBitmapDataSubscriber() {
			@Override
			protected void onNewResultImpl(Bitmap bitmap) {
				// A null bitmap counts as a failure, and the bitmap callback then gets nothing.
				if (bitmap == null) {
					if (listener != null)
						listener.onFailure();
					return;
				}
				if (callback != null)
					callback.onLoaded(bitmap.copy(Bitmap.Config.ARGB_8888, false));
				if (listener != null)
					listener.onSuccess();
			}

			@Override
			protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
				if (listener != null)
					listener.onFailure();
			}
		}, UiThreadImmediateExecutorService.getInstance());
	}

	@Override
	public void prefetch(String uri) {
		ImageRequest request = ImageRequest.fromUri(ServerRedirect.rewrite(uri));
		// Only the encoded image is stored on disk; nothing is decoded or reported back to the
		// caller.
		Fresco.getImagePipeline().prefetchToDiskCache(request, null);
	}

	@Override
	public void clearAll() {
		// clearCaches empties both the memory and disk caches of the pipeline. Glide's caches are
		// not touched.
		Fresco.getImagePipeline().clearCaches();
	}

	@Override
	public void release() {
		// Only the memory caches are cleared here, so disk entries written by prefetch survive a
		// release.
		Fresco.getImagePipeline().clearMemoryCaches();
	}
}
