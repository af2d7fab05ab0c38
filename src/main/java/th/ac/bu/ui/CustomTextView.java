/*
 * All three constructors pass through to TextView and then call init, which sets the bundled font.
 * Each view instance creates its own Typeface from the asset.
 */
package th.ac.bu.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's font, assets/fonts/dbadmanx.ttf.
 */
public class CustomTextView extends TextView {

	public CustomTextView(Context context) {
		super(context);
		init(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// isInEditMode is true in the layout editor's preview. The asset font is skipped there,
		// and the preview shows the default typeface.
		if (!isInEditMode()) {
			setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/dbadmanx.ttf"));
		}
	}
}
