/*
 * Displays its image clipped to a pointy-topped regular hexagon centred in the view. Each measure
 * pass takes the spec sizes as the view size, derives a vertex radius from the smaller
 * half-dimension, and rebuilds the hexagon path (plus a slightly smaller second path) before
 * invalidating. Drawing then clips the canvas to that path, clears it, and lets ImageView draw the
 * image inside the clip, so onDraw relies on onMeasure having filled hexagonPath first.
 */
package common.ui.hexagonimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import kr.co.pg.lib_android_utils.DisplayUtil;

public class HexagonImageView extends ImageView {
    private Context context = null;
    private Paint borderPaint = null;
    private Path hexagonPath = null;
    private Path borderPath = null;

    public HexagonImageView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public HexagonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public HexagonImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Creates the paths once so calculatePath can reset and reuse them on every measure, and sets
     * up a light grey paint with a 20-pixel, round-capped stroke.
     */
    private void init() {
        hexagonPath = new Path();
        borderPath = new Path();
        borderPaint = new Paint();
        borderPaint.setColor(Color.parseColor("#eeeeee"));
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStrokeWidth(20);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    private void calculatePath(float radius) {
        // Older API levels do not apply path clipping on a hardware-accelerated canvas, so the
        // view falls back to a software layer there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // radius is the distance from the centre to each vertex. For 100: step 50, and side
        // about 86.6, the x offset of the four side vertices (√3/2 of the radius).
        final float step = radius / 2;
        final float side = (float) (Math.sqrt(3.0) * step);

        // The hexagon is centred on the measured size, so this must run after setMeasuredDimension
        // has stored it.
        final float centerX = getMeasuredWidth() / 2f;
        final float centerY = getMeasuredHeight() / 2f;

        hexagonPath.reset();
        // bottom vertex
        hexagonPath.moveTo(centerX, centerY + radius);
        // lower left vertex
        hexagonPath.lineTo(centerX - side, centerY + step);
        // upper left vertex
        hexagonPath.lineTo(centerX - side, centerY - step);
        // top vertex
        hexagonPath.lineTo(centerX, centerY - radius);
        // upper right vertex
        hexagonPath.lineTo(centerX + side, centerY - step);
        // lower right vertex
        hexagonPath.lineTo(centerX + side, centerY + step);
        hexagonPath.close();

        // A second hexagon of the same shape whose vertices sit 5 pixels closer to the centre; for
        // radius 100 that gives 95, a half-radius of 47.5 and a side-vertex x offset of about
        // 82.3.
        final float borderRadius = radius - 5;

        final float halfBorderRadius = borderRadius / 2;
        final float borderSide = (float) (Math.sqrt(3.0) * halfBorderRadius);

        borderPath.reset();
        // bottom vertex
        borderPath.moveTo(centerX, centerY + borderRadius);
        // lower left vertex
        borderPath.lineTo(centerX - borderSide, centerY + halfBorderRadius);
        // upper left vertex
        borderPath.lineTo(centerX - borderSide, centerY - halfBorderRadius);
        // top vertex
        borderPath.lineTo(centerX, centerY - borderRadius);
        // upper right vertex
        borderPath.lineTo(centerX + borderSide, centerY - halfBorderRadius);
        // lower right vertex
        borderPath.lineTo(centerX + borderSide, centerY + halfBorderRadius);
        borderPath.close();

        invalidate();
    }

    @Override public void onDraw(Canvas canvas) {
        // Clipping comes first so that both the clear below and the image drawn by super.onDraw
        // stay inside the hexagon, and nothing is drawn outside it.
        canvas.clipPath(hexagonPath, Region.Op.INTERSECT);
        // Clean up the canvas
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Spec sizes are used whatever the mode, so an AT_MOST spec makes the view take the full
        // size it is offered.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);

        // The radius is half the shorter side minus the margin DisplayUtil.DPToPixel gives for
        // 1.0; for a 200x300 pixel view it is 100 minus that margin.
        float radius = Math.min(width/2f, height/2f) - DisplayUtil.DPToPixel(context, 1.0);
        calculatePath(radius);
    }
}
