package unnamed;

import android.graphics.Insets;
import android.media.MediaParser;
import android.view.WindowInsetsAnimation;

/**
 * Both methods use platform APIs that exist only from Android API 30, so callers must check the
 * SDK level first.
 */
public abstract class AndroidApiHelper {
    /**
     * Does nothing.
     */
    public static void noOp() {}

    /**
     * Returns a new {@link WindowInsetsAnimation.Bounds} instance with the specified boundaries.
     *
     * @param lower The lower bound.
     * @param upper The upper bound.
     */
    public static WindowInsetsAnimation.Bounds newBounds(Insets lower, Insets upper) {
        return new WindowInsetsAnimation.Bounds(lower, upper);
    }

    /**
     * Sets {@code android.media.mediaparser.inBandCryptoInfo} to {@code true} on a {@link
     * MediaParser}.
     *
     * @param mediaParser The {@link MediaParser}.
     */
    public static void enableInBandCryptoInfo(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.inBandCryptoInfo", true);
    }
}
