// Stands in for the device's camera and gallery apps (a device this machine lacks): the picture
// the user would take or choose is an image file put into the gallery with offer(File); a pick
// hands back the latest one, or nothing (the user backed out) when the gallery is empty.
package image;

import android.app.Activity;

import java.io.File;

public final class PictureSource {

    private static File latest;

    private PictureSource() {
    }

    public static synchronized void offer(File picture) {
        latest = picture;
    }

    public static synchronized File pick(Activity activity) {
        return latest != null && latest.isFile() ? latest : null;
    }
}
