package common.ui.foldable.shading;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Shadow effect drawn around a folding part.
 *
 * <p>Drawing is split into a pre-shading pass, drawn before the folded content, and a post-shading pass,
 * drawn after it.</p>
 */
public interface FoldShading {

    /**
     * Post-shading is drawn above the folding content.
     *
     * @param canvas    canvas to draw shading on
     * @param bound     bound of the folding part
     * @param progress  current fold progress
     * @param index     index of the fold this shading refers to
     */
    void onPostDraw(Canvas canvas, Rect bound, float progress, int index);

    /**
     * Pre-shading is drawn under the folding content.
     *
     * @param canvas    canvas to draw shading on
     * @param bound     bound of the folding part
     * @param progress  current fold progress
     * @param index     index of the fold this shading refers to
     */
    void onPreDraw(Canvas canvas, Rect bound, float progress, int index);
}
