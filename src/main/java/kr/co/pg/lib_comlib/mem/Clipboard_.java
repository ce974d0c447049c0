/*
 * Copies a string to the system clipboard as plain text labelled "LABEL"; a null context does
 * nothing.
 */
package kr.co.pg.lib_comlib.mem;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class Clipboard_  {
	public static void copy(Context context, String value) {
        if (context == null) 
        	return;
        ((ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("LABEL", value));        
	}
}
