/*
 * A Glide target that writes a loaded bitmap into the host's backgroundView, casting the host by
 * mode. The host must be the activity the mode names, or the cast throws a ClassCastException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.syrerix.mmtv.MovieDetailsActivity;
import com.syrerix.mmtv.SerieDetailsActivity;

/**
 * Puts a loaded background into the details screen: mode 0 MovieDetailsActivity, any other
 * SerieDetailsActivity.
 */
public final class BackgroundTarget extends CustomTarget<Bitmap> {

    public BackgroundTarget(AppCompatActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    /**
     * Fixed at construction; SerieDetailsActivity passes 1.
     */
    public final int mode;
    public final AppCompatActivity host;

    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        switch (mode) {
            case 0:
                ((MovieDetailsActivity) host).backgroundView.setImageBitmap(resource);
                break;
            default:
                ((SerieDetailsActivity) host).backgroundView.setImageBitmap(resource);
                break;
        }
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }
}
