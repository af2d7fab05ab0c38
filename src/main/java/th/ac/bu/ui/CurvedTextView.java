/*
 * A TextView that draws its text along an arc instead of on a straight baseline, using black paint
 * sized from a dimension resource. init builds the paint and a reusable Path once, and onDraw
 * rebuilds the arc on every draw from the view's size and the text length. onDraw does not call
 * super, so the normal straight text is never drawn.
 */
package th.ac.bu.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import th.ac.bu.mobile.R;

public class CurvedTextView extends TextView {
	private Paint mPaintText;
	private Path myArc;

	public CurvedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, context);
	}

	public CurvedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, context);
	}

	public CurvedTextView(Context context) {
		super(context);
		init(null, context);
	}

	private void init(AttributeSet attrs, Context context) {
		myArc = new Path();

		mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintText.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaintText.setColor(getResources().getColor(R.color.black));
		mPaintText.setTextSize(getResources().getDimension(
				R.dimen.curvedTextViewTextSize));
	}

	/**
	 * The arc's rectangle is centred on the view's centre in the canvas's own (view) coordinates.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		int w = getWidth();
		int h = getHeight();

		int cx = w / 2;
		int cy = h / 2;

		float padding = getResources().getDimension(R.dimen.curvedTextPadding);

		float radius = getResources()
				.getDimension(R.dimen.curvedTextRadius);

		// The box is 2r+8p wide and 2r+4p tall, since the sides extend 4 padding, the top 3 and
		// the bottom 1. Its centre therefore sits one padding above the view's centre.
		float pTop = radius + (3 * padding);
		float pLeft = radius + (4 * padding);
		float pRight = radius + (4 * padding);
		float pBottom = radius + padding;

		RectF rec = new RectF((int) (cx - pLeft), (int) (cy - pTop),
				(int) (cx + pRight), (int) (cy + pBottom));

		int length = getText().length();
		// Odd lengths are rounded up to even, so 5 becomes 6.
		length = length % 2 == 0 ? length : length + 1;

		myArc.reset();
		// The arc starts at the top (-90°) minus 2° per character and sweeps the length plus 100°.
		// For a length of 6 it starts at -102° and sweeps 106°, ending at 4°.
		myArc.addArc(rec, -90 - (length * 2), length + 90 + 10);
		// A horizontal offset of 0 starts the text at the arc's start, and a vertical offset of 10
		// shifts the glyphs 10 pixels off the path.
		canvas.drawTextOnPath(getText().toString(), myArc, 0, 10, mPaintText);
	}
}
