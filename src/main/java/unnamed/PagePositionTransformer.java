/*
 * A ViewPager.PageTransformer that scales and fades each page by its distance from the centre.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The centred page (position 0) is whole and opaque; its neighbours shrink and fade with their
 * distance, down to three quarters of the size and half the opacity one page away.
 */
public final class PagePositionTransformer implements ViewPager.PageTransformer {

    @Override
    public final void transformPage(View page, float position) {
        // Distance is capped at 1, so pages two or more positions away look like ones a single
        // page away. At position -0.5, distance is 0.5, scale is 0.875 and alpha is 0.75.
        float distance = Math.min(Math.abs(position), 1f);
        page.setScaleX(1f - 0.25f * distance);
        page.setScaleY(1f - 0.25f * distance);
        page.setAlpha(1f - 0.5f * distance);
    }
}
