/*
 * Dialog on a translucent theme with no title bar, whose window animation style is chosen by an
 * integer code. setAnimation only stores the style, and onCreate applies it, so the code must be
 * set before the dialog is first shown.
 */
package app.nav.anim;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.lanvidor.youthsecure.seoul.R;

public class AnimationDialog extends Dialog {
	private int windowAnimation = 0;
	
	public AnimationDialog(Context context) {
    	super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}
	
	/**
	 * Codes 1 to 7 pick a style resource; any other code leaves the earlier choice unchanged, and
	 * 0 means the default animation.
	 */
	public void setAnimation(int type) {
		switch (type) {
		case 1:
			windowAnimation = R.style.button_animation_zoom;
			break;
			
		case 2:
			windowAnimation = R.style.button_animation_left;
			break;
			
		case 3:
			windowAnimation = R.style.button_animation_top;
			break;
			
		case 4:
			windowAnimation = R.style.button_animation_bottom;
			break;
			
		case 5:
			windowAnimation = R.style.button_animation_flip;
			break;
			
		case 6:
			windowAnimation = R.style.button_animation_fade;
			break;
			
		case 7:
			windowAnimation = R.style.button_animation_bounce;
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Clearing the dim flag leaves the content behind the dialog undimmed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		if (windowAnimation != 0) {
			getWindow().getAttributes().windowAnimations = windowAnimation;
		}
	}
}
