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
		if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
			return null;
		}
		return clip.getItemAt(0).getText().toString();
	}

	public static void copy(Context context, String text) {
		context.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("translation", text));
	}
}
