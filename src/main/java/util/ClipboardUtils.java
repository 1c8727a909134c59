/*
 * Static helpers for the primary clip: read its first item as plain text, test for non-empty text,
 * and replace it with a plain-text clip labelled translation.
 */
package util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipboardUtils {
	public static boolean hasText(Context context) {
		return !TextUtils.isEmpty(getText(context));
	}

	public static String getText(Context context) {
		ClipData clip = context.getSystemService(ClipboardManager.class).getPrimaryClip();
		// Only the first item is read; no clip, or an item without text, gives null.
		CharSequence text = clip == null ? null : clip.getItemAt(0).getText();
		return text == null ? null : text.toString();
	}

	public static void copy(Context context, String text) {
		context.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("translation", text));
	}
}
