/*
 * Keeps the host activity and the ratio in static fields shared by all callers: init sets the
 * activity and clears the ratio, so setAspectRatio must follow init; pick then gets a picture,
 * crops it centred, writes a JPEG to the cache folder and passes that file on.
 */
package image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import callback.ResultCallback;

/**
 * Picks a picture for the screen given to init, crops it to the aspect ratio set and hands the
 * cropped file to the callback.
 */
public class ImagePicker {

    private static Activity activity;
    private static AspectRatio aspectRatio;

    public static void init(Activity host) {
        activity = host;
        aspectRatio = null;
    }

    public static void setAspectRatio(AspectRatio ratio) {
        aspectRatio = ratio;
    }

    /**
     * Nothing is handed on when no picture was picked, the picture cannot be read or the callback
     * no longer wants it.
     */
    public static void pick(ResultCallback callback) {
        File picture = PictureSource.pick(activity);
        // isEnabled is asked before cropping, so no crop work is done for a callback that has
        // stopped wanting results.
        if (picture == null || !callback.isEnabled()) {
            return;
        }
        File cropped = crop(picture);
        if (cropped != null) {
            callback.onResult(cropped);
        }
    }

    /**
     * Cuts the largest centred area of the ratio x:y out of the picture, e.g. 2.1:1 of a 1050 x
     * 1050 picture gives 1050 x 500. Without a ratio the picture is kept whole.
     */
    private static File crop(File picture) {
        Bitmap source = BitmapFactory.decodeFile(picture.getPath());
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        if (aspectRatio != null && aspectRatio.getAspectRatioX() > 0 && aspectRatio.getAspectRatioY() > 0) {
            float ratio = aspectRatio.getAspectRatioX() / aspectRatio.getAspectRatioY();
            // A picture wider than the ratio loses width and a narrower one loses height; e.g. 1:1
            // on 1600 x 900 keeps 900 x 900.
            if (width / (float) height > ratio) {
                width = Math.round(height * ratio);
            } else {
                height = Math.round(width / ratio);
            }
        }
        // Halving the leftover keeps the cut centred: in that example x starts at (1600 - 900) / 2
        // = 350 and y at 0.
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        // The current time in the name gives crops made at different times their own files, so
        // they do not overwrite each other.
        File out = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // JPEG at quality 90 is written whatever the source picture's format was.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            // A write failure is logged and the callback gets nothing.
            e.printStackTrace();
            return null;
        }
        return out;
    }
}
