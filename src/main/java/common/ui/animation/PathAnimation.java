/*
 * Moves a view along a path by translating it, on each frame, to the point at the current fraction
 * of the path's length.
 */
package common.ui.animation;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class PathAnimation extends Animation{
    private PathMeasure measure;
    private float[] pos = new float[2];

    public PathAnimation (Path path) {
        measure = new PathMeasure(path, false);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // On a 200-pixel path, time 0.25 gives a distance of 50. Only the position is needed, so
        // the tangent output is null.
        measure.getPosTan(measure.getLength()*interpolatedTime, pos, null);
        Matrix matrix = t.getMatrix();
        matrix.setTranslate(pos[0], pos[1]);
    }
}
