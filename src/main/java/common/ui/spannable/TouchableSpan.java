/*
 * Clickable text span that draws its text in one of two colors, picked by a pressed flag that a
 * touch handler sets through setPressed; the flag is read only when the text is next drawn.
 */
package common.ui.spannable;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class TouchableSpan extends ClickableSpan {
    private boolean pressed;
    private int textColor;
    private int pressedTextColor;

    public TouchableSpan(int textColor, int pressedTextColor) {
        this.textColor = textColor;
        this.pressedTextColor = pressedTextColor;
    }

    public void setPressed(boolean pressed) { this.pressed = pressed; }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(pressed ? pressedTextColor : textColor);
        // Turns off the underline that the base span turns on just above.
        ds.setUnderlineText(false);
    }
}
