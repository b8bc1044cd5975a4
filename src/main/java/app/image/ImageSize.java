/*
 * Value type for a positive width and height, compared and hashed by both fields.
 */
package app.image;

import com.wellavik.livebroadcast.utils.TagUtils;

import java.util.Locale;

public class ImageSize {
    public final int width;
    public final int height;

    /**
     * Both sides must be greater than zero, checked through TagUtils.checkArgument before the
     * fields are set.
     */
    public ImageSize(int width, int height) {
        TagUtils.checkArgument(width > 0);
        TagUtils.checkArgument(height > 0);
        this.width = width;
        this.height = height;
    }

    @Override
    public int hashCode() {
        return com.facebook.common.util.HashCodeUtil.hashCode(this.width, this.height);
    }

    @Override
    public boolean equals(Object object) {
        return object == this || object instanceof ImageSize && this.width == ((ImageSize) object).width && this.height == ((ImageSize) object).height;
    }

    @Override
    public String toString() {
        // A null Locale applies no localization, so width 640 and height 480 print as 640x480.
        return String.format((Locale) null, "%dx%d", this.width, this.height);
    }
}
