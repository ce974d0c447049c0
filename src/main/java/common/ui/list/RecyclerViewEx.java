/*
 * RecyclerView that turns scroll events into higher-level callbacks: reaching the end of the list,
 * leaving or returning to the top row, and the direction the first visible row moves. Nothing is
 * tracked until setScrollListener runs, which builds the position helper and installs the scroll
 * listener; up/down reports need that call too. Touch interception can be switched off separately.
 */
package common.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewEx extends RecyclerView {
    private final static String tag = RecyclerViewEx.class.getSimpleName();
    private Context context = null;
    private RecyclerViewPositionHelper helper = null;
    private IScrollListener listener = null;
    private IIScrollListener upDownListener = null;

    public RecyclerViewEx(Context context) {
        super(context);
        this.context = context;
    }

    public RecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context =  context;
    }

    public RecyclerViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context =  context;
    }

    public RecyclerViewPositionHelper getHelper() { return this.helper; }
    public void setScrollListener(IScrollListener listener) {
        // Each call builds a new helper and replaces the scroll listener, which resets the top-row
        // and direction state.
        init();
        this.listener = listener;
    }
    public void setUpDownListener(IIScrollListener listener) {
        this.upDownListener = listener;
    }

    private void init() {
        this.helper = RecyclerViewPositionHelper.createHelper(this);
        this.setOnScrollListener(new OnScrollListener() {
            private boolean isDisplayTopMenu;
            private int currentFirstVisibleItem = 0, previousFirstVisibleItem = 0;

            // Runs right after construction, so the view starts out assuming the top row is shown
            // and the first onChangeList fires only once the list leaves the top.
            public RecyclerView.OnScrollListener init() {
                isDisplayTopMenu = true;

                return this;
            }

            @Override public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                if(listener != null) listener.onScrollStateChanged(RecyclerViewEx.this, scrollState);

                // When scrolling settles, onLoadMore is reported if the last adapter row is fully
                // visible; with 20 rows the last complete position must be 19. It fires again on
                // each later settle at the end.
                if(scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastViewPosition = helper.findLastCompletelyVisibleItemPosition();
                    int countOfAdapter = getLayoutManager().getItemCount();

                    if(lastViewPosition == (countOfAdapter - 1)) {
                        if(listener != null) listener.onLoadMore();
                    }
                }
            }

            @Override public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);

                // onChangeList reports only transitions: true when the top row scrolls out of
                // view, false when it comes back.
                int topPosition = helper.findFirstPartiallyVisibleItemPosition();
                if(topPosition == 0) {
                    if(! isDisplayTopMenu) {
                        isDisplayTopMenu = true;
                        if(listener != null) listener.onChangeList(false);
                    }
                } else {
                    if(isDisplayTopMenu) {
                        isDisplayTopMenu = false;
                        if(listener != null) listener.onChangeList(true);
                    }
                }

                currentFirstVisibleItem = helper.findFirstVisibleItemPosition();
                // Direction comes from comparing the first visible position with the one seen last
                // time; moving from 5 to 4 reports onScroll(true). A first position of 0 or below
                // reports nothing, yet the previous value is still updated.
                if((currentFirstVisibleItem > 0) && (previousFirstVisibleItem != currentFirstVisibleItem)) {
                    boolean isUp = previousFirstVisibleItem > currentFirstVisibleItem;
                    if(upDownListener != null) upDownListener.onScroll(isUp);
                }
                previousFirstVisibleItem = currentFirstVisibleItem;
                if(listener != null) listener.onScrolled(RecyclerViewEx.this, dx, dy);
            }
        }.init());
    }

    private boolean enabled = true;
    public void setEnableScrollBar(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the view never intercepts a touch sequence from its children, so they
        // keep receiving it.
        if(!enabled) return false;
        return super.onInterceptTouchEvent(ev);
    }

    public interface IScrollListener {
        void onScrollStateChanged(RecyclerViewEx view, int scrollState);
        void onScrolled(RecyclerViewEx view, int dx, int dy);
        void onLoadMore();
        void onChangeList(boolean isDisplayTopMenu);
    }

    public interface IIScrollListener {
        void onScroll(boolean isUp);
    }
}
