// Stand-in for the kankan android-wheel library's WheelView: a small vertical picker that shows
// the adapter's items around the current one; a drag or fling moves the current item.
package kankan.wheel.widget;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

public class WheelView extends View {

	/** Items shown above and below the current one. */
	private static final int SIDE_ITEMS = 2;

	private ArrayWheelAdapter<?> adapter;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bandPaint = new Paint();
	private final float itemHeight;
	/** Pixels the items are dragged off their rest position (positive = downwards). */
	private float scrollOffset;
	private final Scroller scroller;
	private int lastFlingY;
	private final GestureDetector gestureDetector;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
		bandPaint.setColor(Color.argb(0x40, 0xef, 0xc3, 0x2a));
		itemHeight = textPaint.getTextSize() * 2;
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				moveBy(-distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastFlingY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -100000, 100000);
				invalidate();
				return true;
			}
		});
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to index, kept within the items; the changing listeners hear of a change. */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// Here an index outside the items is clamped to the nearest end; the library's WheelView,
		// when not cyclic, ignores such an index and keeps the current item.
		if (index > count - 1) {
			index = count - 1;
		}
		if (index < 0) {
			index = 0;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** Drags the items by dy pixels; every whole item passed moves the current item. */
	private void moveBy(float dy) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		scrollOffset += dy;
		// Dragging stops at the first and last item, since this stub has no cyclic mode; in the
		// library's cyclic mode the items wrap around.
		int target = Math.max(0, Math.min(count - 1, currentItem - Math.round(scrollOffset / itemHeight)));
		scrollOffset -= (currentItem - target) * itemHeight;
		// at either end the items give only half an item
		scrollOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollOffset));
		setCurrentItem(target);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& scroller.isFinished()) {
			scrollOffset = 0;
			invalidate();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			moveBy(y - lastFlingY);
			lastFlingY = y;
			int count = adapter == null ? 0 : adapter.getItemsCount();
			if ((currentItem == 0 && y > 0) || (currentItem >= count - 1 && y < 0)) {
				scroller.forceFinished(true);
			}
			if (scroller.isFinished()) {
				scrollOffset = 0;
			}
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize((int) (textPaint.getTextSize() * 4) + getPaddingLeft() + getPaddingRight(),
				widthMeasureSpec);
		int height = resolveSize((int) (itemHeight * (SIDE_ITEMS * 2 + 1)) + getPaddingTop()
				+ getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, bandPaint);
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		float baseline = -(textPaint.ascent() + textPaint.descent()) / 2;
		int side = (int) (getHeight() / itemHeight / 2) + 1;
		for (int i = currentItem - side; i <= currentItem + side; i++) {
			if (i < 0 || i >= count) {
				continue;
			}
			CharSequence text = adapter.getItemText(i);
			if (text == null) {
				continue;
			}
			boolean current = i == currentItem;
			textPaint.setColor(current ? Color.BLACK : Color.GRAY);
			textPaint.setFakeBoldText(current);
			float y = centerY + (i - currentItem) * itemHeight + scrollOffset + baseline;
			canvas.drawText(text, 0, text.length(), centerX, y, textPaint);
		}
	}
}
