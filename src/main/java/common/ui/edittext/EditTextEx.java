/*
 * An EditText that looks up the system input method manager in each constructor and uses it to
 * show the keyboard after a short delay or hide it. Hiding, whether requested directly or
 * triggered by a back key press seen before the input method, notifies an optional listener. It
 * can also clear its hint while focused.
 */
package common.ui.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EditTextEx  extends EditText {

    /**
     * When this is null, showSoftInput and hideSoftInput do nothing and the listener is never
     * called.
     */
    private InputMethodManager manager = null;
    private Context context = null;
    private IEditTextExListener listener = null;

    public EditTextEx(Context context) {
        super(context);
        this.context = context;
        this.manager = (InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public EditTextEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.manager = (InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public EditTextEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.manager = (InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 提示语自动适配
     */
    public void setFocusHint(final String hint){
        // Replaces any focus listener set earlier. The hint is cleared on gaining focus and set
        // back to the given text on losing it.
        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    setHint("");
                }else{
                    setHint(hint);
                }
            }
        });
    }

    public void setOnIEditTextExListener(IEditTextExListener listener){
        this.listener = listener;
    }

    public void showSoftInput(){
        if(manager != null){
            // The show request runs 30 ms later from the view's message queue instead of
            // immediately.
            postDelayed(new Runnable() {
                public void run() {
                    manager.showSoftInput(EditTextEx.this, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 30L);
        }
    }

    public void hideSoftInput(){
        if(manager != null){
            manager.hideSoftInputFromWindow(getWindowToken(), 0);
            // Called after every hide request, whether or not the keyboard was showing.
            if(listener != null){
                listener.onHideSoftInput();
            }
        }
    }

    /**
     * A back press is consumed here before the input method sees it. It hides the keyboard and
     * notifies the listener, and never reaches the activity while this field has input.
     */
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN is consumed here. Its ACTION_UP and all other keys go to
        // the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            hideSoftInput();
            return true;
        }else {
            return super.onKeyPreIme(keyCode, event);
        }
    }

    public static interface IEditTextExListener{
        void onHideSoftInput();
    }
}
