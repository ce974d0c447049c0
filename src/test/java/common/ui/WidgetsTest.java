/*
 * Drives the common.ui widgets inside a Robolectric activity, building each view in code and
 * attaching it through show. The tests then check hints, soft-input state, clip bounds, scroll
 * callbacks, span colours and path positions. Results are read only after the main looper is
 * idled, because layout, focus changes and posted work run as queued main-thread messages. Holder,
 * Rows and EmptyRows give the list test fixed 50-pixel rows, so scroll distances map to whole
 * rows.
 */
package common.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import common.ui.animation.PathAnimation;
import common.ui.edittext.EditTextEx;
import common.ui.hexagonimageview.HexagonImageView;
import common.ui.list.HeaderEmptyRecyclerAdapter;
import common.ui.list.HeaderRecyclerViewAdapter;
import common.ui.list.RecyclerViewEx;
import common.ui.spannable.TouchableSpan;

/** Job 13, common.ui widgets, built in code inside an activity. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own created, started
     * and resumed activity, and content views never carry over between tests.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Sets the view as the whole content at a fixed 200 by 300 pixels, so sizes have known
     * numbers, then idles the main looper so measure, layout and posted work finish before the
     * caller asserts.
     */
    private void show(View view) {
        activity.setContentView(view, new ViewGroup.LayoutParams(200, 300));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Expects the focus hint to show only while the edit lacks focus: it is blank when focused and
     * comes back once focus moves to other. A back key before the IME must be consumed, hide the
     * keyboard and call the listener exactly once.
     */
    @Test
    public void editTextHintKeyboardAndBack() {
        EditTextEx edit = new EditTextEx(activity);
        EditTextEx other = new EditTextEx(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(other);
        root.addView(edit);
        show(root);
        final List<String> hidden = new ArrayList<>();
        edit.setOnIEditTextExListener(() -> hidden.add("hidden"));
        edit.setFocusHint("검색어");

        edit.requestFocus();
        assertEquals("", edit.getHint().toString());
        edit.showSoftInput();
        // Idling 30 ms of looper time lets a delayed show request run before the shadow
        // InputMethodManager is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        // Only the ACTION_DOWN event is sent, so the edit must act on the down press alone.
        assertTrue(edit.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertEquals(Collections.singletonList("hidden"), hidden);
        // Focus moving away, not the keyboard hiding, is what restores the hint.
        other.requestFocus();
        assertEquals("검색어", edit.getHint().toString());
    }

    /**
     * Measures at most 200 wide and exactly 300 high, then draws onto a canvas that records the
     * bounds of the clip path. The clip must be a hexagon centred in the view, with vertices
     * straight above and below the centre.
     */
    @Test
    public void hexagonClipsAroundTheCentre() {
        HexagonImageView image = new HexagonImageView(activity);
        // A small bitmap gives the view something to draw, so draw reaches the clipping step.
        image.setImageBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        image.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, 200, 300);
        final RectF clip = new RectF();
        // The anonymous canvas records the bounds of the path passed to clipPath; computeBounds
        // with true measures the path's exact extent.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888)) {
            @Override public boolean clipPath(Path path, Region.Op op) {
                path.computeBounds(clip, true);
                return super.clipPath(path, op);
            }
        };
        image.draw(canvas);
        // Radius 99 (half of 200 less 1 dp) around (100, 150); the sides sit at 99 * √3/2.
        assertEquals(200, image.getMeasuredWidth());
        // Top is 150 - 99 = 51 and bottom is 150 + 99 = 249, so the hexagon points up and down.
        assertEquals(51f, clip.top, 0.01f);
        assertEquals(249f, clip.bottom, 0.01f);
        // Left is 100 - 99 × 0.866 ≈ 14.26 and right is about 185.74.
        assertEquals(100f - 99f * (float) Math.sqrt(3) / 2f, clip.left, 0.01f);
        assertEquals(100f + 99f * (float) Math.sqrt(3) / 2f, clip.right, 0.01f);
    }

    /**
     * Every header, item and footer row is a TextView exactly 50 pixels high, so scroll offsets
     * divide evenly into rows.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(Context context, int height) {
            super(new TextView(context));
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

    /**
     * Only item rows get text; header and footer rows stay blank.
     */
    static class Rows extends HeaderRecyclerViewAdapter<Holder, String, String, String> {
        @Override protected Holder onCreateHeaderViewHolder(ViewGroup parent, int viewType) { return new Holder(parent.getContext(), 50); }
        @Override protected Holder onCreateItemViewHolder(ViewGroup parent, int viewType) { return new Holder(parent.getContext(), 50); }
        @Override protected Holder onCreateFooterViewHolder(ViewGroup parent, int viewType) { return new Holder(parent.getContext(), 50); }
        @Override protected void onBindItemViewHolder(Holder holder, int position) { ((TextView) holder.itemView).setText(getItem(position)); }
    }

    /**
     * Records each bind as its kind and adapter position, so the test can check which rows were
     * laid out and in what order.
     */
    static class EmptyRows extends HeaderEmptyRecyclerAdapter<Holder, String, String, String> {
        final List<String> bound = new ArrayList<>();
        @Override protected Holder onCreateHeaderViewHolder(ViewGroup parent, int viewType) { return new Holder(parent.getContext(), 50); }
        @Override protected Holder onCreateEmptyViewHolder(ViewGroup parent, int viewType) { return new Holder(parent.getContext(), 50); }
        @Override protected Holder onCreateFooterViewHolder(ViewGroup parent, int viewType) { return new Holder(parent.getContext(), 50); }
        @Override protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) { bound.add("header " + position); }
        @Override protected void onBindEmptyViewHolder(Holder holder, int position) { bound.add("empty " + position); }
        @Override protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) { bound.add("footer " + position); }
        @Override protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) { bound.add("item " + position); }
    }

    /**
     * Fills the 300-pixel list with a header, twenty items and a footer, scrolls it by hand and
     * then smoothly to the end, and records the listener calls. It then swaps in an empty adapter
     * that must show a header, an empty row and a footer.
     */
    @Test
    public void recyclerViewExScrollsHeaderListsAndShowsTheEmptyRow() {
        RecyclerViewEx list = new RecyclerViewEx(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        final List<String> events = new ArrayList<>();
        list.setScrollListener(new RecyclerViewEx.IScrollListener() {
            @Override public void onScrollStateChanged(RecyclerViewEx view, int scrollState) { }
            @Override public void onScrolled(RecyclerViewEx view, int dx, int dy) { }
            @Override public void onLoadMore() { events.add("more"); }
            @Override public void onChangeList(boolean isDisplayTopMenu) { events.add("top " + isDisplayTopMenu); }
        });
        list.setUpDownListener(isUp -> events.add(isUp ? "up" : "down"));
        Rows rows = new Rows();
        rows.setHeader("header");
        rows.setFooter("footer");
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 20; i++) items.add("row " + i);
        rows.setItem(items);
        list.setAdapter(rows);
        show(list);

        // 20 items plus one header and one footer give 22 rows.
        assertEquals(22, rows.getItemCount());
        // Position 0 is the header, so adapter position 3 holds the third item, row 2.
        assertEquals("row 2", ((TextView) list.findViewHolderForAdapterPosition(3).itemView).getText().toString());
        // The offsets after each call are 120, 220 and 60 pixels; with 50-pixel rows, the first
        // visible adapter positions are 2, 4 and 1.
        list.scrollBy(0, 120);
        list.scrollBy(0, 100);
        list.scrollBy(0, -160);
        // smoothScrollToPosition only starts an animated scroll; five seconds of looper time let
        // it reach the footer at position 21.
        list.smoothScrollToPosition(21);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Row 2, then row 4, then row 1 comes first; the smooth scroll to the end loads more.
        assertEquals(Arrays.asList("top true", "down", "down", "up"), events.subList(0, 4));
        // Only the last event is checked, because the smooth scroll can report more direction or
        // top changes before load-more.
        assertEquals("more", events.get(events.size() - 1));

        EmptyRows empty = new EmptyRows();
        empty.setHeader("header");
        empty.setFooter("footer");
        // With no items, the expected rows are the header at 0, the empty row at 1 and the footer
        // at 2.
        empty.setItem(new ArrayList<String>());
        list.setAdapter(empty);
        // Idling lets the adapter swap lay out the new rows before bound is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, empty.getItemCount());
        assertEquals(Arrays.asList("header 0", "empty 1", "footer 2"), empty.bound);
    }

    /**
     * Checks that the span paints its normal colour without underline and its pressed colour after
     * setPressed(true). A tap on the text must call onClick with the TextView.
     */
    @Test
    public void touchableSpanColoursAndClicks() {
        final List<View> clicked = new ArrayList<>();
        TouchableSpan span = new TouchableSpan(Color.BLUE, Color.RED) {
            @Override public void onClick(View widget) { clicked.add(widget); }
        };
        TextPaint paint = new TextPaint();
        // updateDrawState writes into the paint it is given, so one paint can be reused to read
        // each state.
        span.updateDrawState(paint);
        assertEquals(Color.BLUE, paint.getColor());
        assertFalse(paint.isUnderlineText());
        span.setPressed(true);
        span.updateDrawState(paint);
        assertEquals(Color.RED, paint.getColor());

        TextView text = new TextView(activity);
        SpannableString string = new SpannableString("약관 보기");
        string.setSpan(span, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(string);
        // LinkMovementMethod routes touches on the text to the clickable span under the touch
        // point; without it no onClick is reached.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        FrameLayout root = new FrameLayout(activity);
        root.addView(text);
        show(root);
        long now = SystemClock.uptimeMillis();
        // Point (2, 2) lies inside the first character, which the span covers; down and up 10 ms
        // apart form a tap.
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 2, 2, 0));
        assertEquals(Collections.singletonList(text), clicked);
    }

    /**
     * Runs the animation along an L-shaped path, 200 right then 100 down, 300 long in all. The
     * translation must match PathMeasure at a quarter of the way and at the end.
     */
    @Test
    public void pathAnimationMovesAlongThePath() {
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(200, 0);
        path.lineTo(200, 100);
        PathAnimation animation = new PathAnimation(path);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1000);
        // With start time 0, the time passed to getTransformation is the elapsed time, so 250 ms
        // is a quarter of the 1000 ms duration.
        animation.setStartTime(0);
        Transformation t = new Transformation();
        // Expected points come from PathMeasure itself, so the check holds in either graphics mode.
        PathMeasure measure = new PathMeasure(path, false);
        for (float fraction : new float[] {0.25f, 1f}) {
            float[] expected = new float[2], point = new float[2];
            // At a quarter, 0.25 × 300 = 75 along the first segment gives (75, 0); at the end the
            // point is (200, 100).
            measure.getPosTan(measure.getLength() * fraction, expected, null);
            animation.getTransformation((long) (1000 * fraction), t);
            // Mapping the origin through the matrix gives the translation the animation applied.
            t.getMatrix().mapPoints(point);
            assertArrayEquals(expected, point, 0.01f);
        }
    }
}
