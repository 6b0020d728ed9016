/*
 * Follows one finger over the grid, keeping the touched points as digits in mPattern and drawing
 * lines between them plus a trailing line to the finger. onTouchEvent clears the pattern on down,
 * adds the point under the finger on every down or move, and hands the string to the listener on
 * up; cancel clears it. setWrong recolours the current pattern in red until the next press or
 * clearPattern.
 */
package com.lc.lock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 3×3 手势密码九宫格。点按行编号 1–9（左上为1，右下为9），手势就是依次连过的点组成的字符串，
 * 如 "1235"。跨过中间未连的点时（如 1→3）中间点一并计入。抬手时把手势交给 OnPatternListener。
 */
public class GestureLockView extends View {

	public interface OnPatternListener {
		void onPatternDone(String pattern);
	}

	private static final int COLOR_NORMAL = Color.parseColor("#BBBBBB");
	private static final int COLOR_SELECTED = Color.parseColor("#2F80ED");
	private static final int COLOR_WRONG = Color.parseColor("#E53935");

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final StringBuilder mPattern = new StringBuilder();
	private OnPatternListener mListener;
	private boolean mWrong = false;
	/**
	 * -1 means no finger is down, which stops the trailing line from being drawn.
	 */
	private float mTouchX = -1, mTouchY = -1;

	public GestureLockView(Context context) {
		super(context);
	}

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		mListener = listener;
	}

	/** 把当前手势标成错误（红色），直到下次按下 */
	public void setWrong() {
		mWrong = true;
		invalidate();
	}

	public void clearPattern() {
		mPattern.setLength(0);
		mWrong = false;
		invalidate();
	}

	private float centerX(int point) {
		// The column is (point-1)%3, centred in its third of the width; point 6 is column 2, so x
		// = 2.5 * width / 3.
		return ((point - 1) % 3 + 0.5f) * getWidth() / 3;
	}

	private float centerY(int point) {
		// The row is (point-1)/3; point 6 is row 1, so y = 1.5 * height / 3.
		return ((point - 1) / 3 + 0.5f) * getHeight() / 3;
	}

	private float radius() {
		// 30% of a cell's side, taken from the smaller dimension; a 300x300 view has 100 px cells
		// and a radius of 30.
		return Math.min(getWidth(), getHeight()) / 3f * 0.3f;
	}

	/** 手指所在的点，不在任何点的圆内时为 0 */
	private int pointAt(float x, float y) {
		// The hit area is 1.3 times the drawn radius, 39 px in the 300x300 example; the first
		// match scanning 1 to 9 wins.
		float r = radius() * 1.3f;
		for (int p = 1; p <= 9; p++) {
			float dx = x - centerX(p), dy = y - centerY(p);
			if (dx * dx + dy * dy <= r * r) {
				return p;
			}
		}
		return 0;
	}

	private void addPoint(int point) {
		char c = (char) ('0' + point);
		// 0 (no point hit) and points already in the pattern are ignored, so each digit appears at
		// most once.
		if (point == 0 || mPattern.indexOf(String.valueOf(c)) >= 0) {
			return;
		}
		if (mPattern.length() > 0) {
			int last = mPattern.charAt(mPattern.length() - 1) - '0';
			// Sums of the two column indexes and of the two row indexes; both even means a point
			// lies halfway between. For 1 then 3, cols = 0+2 = 2 and rows = 0, so 0*3+1+1 = 2 is
			// added first; for 1 then 9 both sums are 2, giving 5; for 1 then 6 rows is 1, so
			// nothing is added.
			int cols = (last - 1) % 3 + (point - 1) % 3, rows = (last - 1) / 3 + (point - 1) / 3;
			// 两点正中还有一个点（同行、同列或对角相隔一格）时先连上它
			if (cols % 2 == 0 && rows % 2 == 0) {
				addPoint(rows / 2 * 3 + cols / 2 + 1);
			}
		}
		mPattern.append(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A press starts a fresh pattern and clears the wrong state, then continues into the
			// move case so the first point is recorded too.
			clearPattern();
			// fall through
		case MotionEvent.ACTION_MOVE:
			addPoint(pointAt(event.getX(), event.getY()));
			mTouchX = event.getX();
			mTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			mTouchX = -1;
			// A press that touched no point sends nothing; the pattern stays on screen until the
			// next press.
			if (mPattern.length() > 0 && mListener != null) {
				mListener.onPatternDone(mPattern.toString());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			clearPattern();
			mTouchX = -1;
			break;
		default:
			break;
		}
		// Redraws after every event so the trailing line follows the finger.
		invalidate();
		// Returning true keeps the view receiving the move and up events of the same gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float r = radius();
		// Lines and selected circles share one colour, which turns red after setWrong.
		int lineColor = mWrong ? COLOR_WRONG : COLOR_SELECTED;
		mPaint.setStrokeWidth(r / 4);
		mPaint.setColor(lineColor);
		for (int i = 1; i < mPattern.length(); i++) {
			int from = mPattern.charAt(i - 1) - '0', to = mPattern.charAt(i) - '0';
			canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), mPaint);
		}
		// The trailing line from the last point to the finger is drawn only while a finger is
		// down.
		if (mPattern.length() > 0 && mTouchX >= 0) {
			int last = mPattern.charAt(mPattern.length() - 1) - '0';
			canvas.drawLine(centerX(last), centerY(last), mTouchX, mTouchY, mPaint);
		}
		for (int p = 1; p <= 9; p++) {
			boolean on = mPattern.indexOf(String.valueOf(p)) >= 0;
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(on ? lineColor : COLOR_NORMAL);
			canvas.drawCircle(centerX(p), centerY(p), r, mPaint);
			mPaint.setStyle(Paint.Style.FILL);
			// Selected points get a filled dot of a third of the radius and the rest a dot of a
			// sixth.
			canvas.drawCircle(centerX(p), centerY(p), on ? r / 3 : r / 6, mPaint);
		}
	}
}
