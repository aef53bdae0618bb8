/*
 * Gives the account screens small view routines: a short toast, theme-coloured bar and button
 * backgrounds, showing and hiding the soft keyboard, and clipping a bitmap to rounded corners. The
 * colour routines share themeColor, which reads colorPrimary from the activity's theme. It yields
 * null when that attribute is absent or is not a plain colour, and the view is then left
 * unchanged.
 */
package com.zalmevik.hitv.hicloud.account.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * View helpers shared by the account screens. The bar and button colours follow the host app's
 * theme colour (colorPrimary); without one, the layouts keep their own colours.
 */
public class ViewUtil {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Paints the screen's title bar in the theme colour. The back icon and title keep their own
	 * look.
	 */
	public static void setActionBarColor(Activity activity, View actionBar, ImageView back,
			TextView title) {
		Integer color = themeColor(activity);
		if (color != null) {
			actionBar.setBackgroundColor(color);
		}
	}

	/**
	 * Tints the button's background with the theme colour.
	 */
	public static void setBtnBack(Activity activity, Button button) {
		Integer color = themeColor(activity);
		Drawable background = button.getBackground();
		if (color != null && background != null) {
			// mutate gives this button its own drawable state, so the tint does not spread to
			// other views that share the same background. SRC_ATOP paints the colour only over the
			// drawable's opaque pixels, so its shape is kept.
			background.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		}
	}

	/**
	 * Focuses the field and opens the soft keyboard on it.
	 */
	public static void focusInEditText(EditText editText) {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// SHOW_IMPLICIT is a request, and the system may decline to show the keyboard.
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * Closes the soft keyboard of the field's window.
	 */
	public static void hidenSoftWindow(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// The window token is null until the field is attached to a window, and the call then
			// has no effect.
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * A copy of the bitmap with corners rounded by half its shorter side, so a square picture
	 * becomes a circle.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, width, height);
		// Half the shorter side: a 200x100 bitmap gets radius 50, so its short ends become
		// semicircles.
		float radius = Math.min(width, height) / 2f;
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// The opaque rounded rectangle is drawn first. SRC_IN then keeps source pixels only inside
		// that shape, so the corners outside it stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	private static Integer themeColor(Activity activity) {
		TypedValue value = new TypedValue();
		// resolveRefs true follows references. A colour-state list or a drawable resolves to a
		// non-colour type, which the range check rejects.
		if (activity.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true)
				&& value.type >= TypedValue.TYPE_FIRST_COLOR_INT
				&& value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
			return value.data;
		}
		return null;
	}
}
