// Stands in for Google Maps Android API v1 (com.google.android.maps, not on Maven Central): a map view that keeps
// centre, zoom and overlays and draws no tiles. It draws its overlays and lays out its child views with its Web
// Mercator projection; when clickable, a drag pans and a tap goes to the overlays, topmost first. The built-in
// zoom controls are two buttons drawn in the bottom right corner.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	/** Places a child view at a point of the map. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int MODE_MAP = 0;
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		public int mode = MODE_MAP;
		public GeoPoint point;
		/** Which part of the child sits on the point (Gravity bits). */
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}

	private static final int MIN_ZOOM = 1;
	private static final int MAX_ZOOM = 21;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int touchSlop;
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoom = MIN_ZOOM;
	private boolean builtInZoomControls;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	private final Projection projection = new Projection() {
		@Override
		public Point toPixels(GeoPoint in, Point out) {
			if (out == null)
				out = new Point();
			double world = worldSize();
			out.x = (int) Math.round((worldX(in) - worldX(center)) * world + getWidth() / 2.0);
			out.y = (int) Math.round((worldY(in) - worldY(center)) * world + getHeight() / 2.0);
			return out;
		}

		@Override
		public GeoPoint fromPixels(int x, int y) {
			return at(x, y);
		}
	};

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return projection;
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
		invalidate();
	}

	void setCenter(GeoPoint point) {
		center = point;
		requestLayout();
		invalidate();
	}

	int setZoom(int zoomLevel) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
		requestLayout();
		invalidate();
		return zoom;
	}

	private double worldSize() {
		return 256.0 * (1 << zoom);
	}

	/** Position on the whole map, 0..1 from the west edge. */
	private static double worldX(GeoPoint p) {
		return (p.getLongitudeE6() / 1E6 + 180) / 360;
	}

	/** Position on the whole map, 0..1 from the north edge. */
	private static double worldY(GeoPoint p) {
		double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, p.getLatitudeE6() / 1E6))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	private GeoPoint at(double x, double y) {
		double world = worldSize();
		double wx = worldX(center) + (x - getWidth() / 2.0) / world;
		double wy = Math.max(0, Math.min(1, worldY(center) + (y - getHeight() / 2.0) / world));
		double lon = wx * 360 - 180;
		lon -= 360 * Math.floor((lon + 180) / 360);
		double lat = 90 - 360 * Math.atan(Math.exp((wy - 0.5) * 2 * Math.PI)) / Math.PI;
		return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Point p = new Point();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int x = 0;
			int y = 0;
			if (child.getLayoutParams() instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				if (lp.mode == LayoutParams.MODE_MAP && lp.point != null) {
					projection.toPixels(lp.point, p);
					int horizontal = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
					int vertical = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
					x = p.x - (horizontal == Gravity.CENTER_HORIZONTAL ? w / 2 : horizontal == Gravity.RIGHT ? w : 0);
					y = p.y - (vertical == Gravity.CENTER_VERTICAL ? h / 2 : vertical == Gravity.BOTTOM ? h : 0);
				}
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < overlays.size(); i++)
			overlays.get(i).draw(canvas, this, true);
		for (int i = 0; i < overlays.size(); i++)
			overlays.get(i).draw(canvas, this, false);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (builtInZoomControls) {
			drawZoomButton(canvas, false);
			drawZoomButton(canvas, true);
		}
	}

	private Rect zoomButton(boolean in) {
		int size = Math.round(36 * getResources().getDisplayMetrics().density);
		int margin = size / 4;
		int left = getWidth() - (in ? 1 : 2) * (size + margin);
		int top = getHeight() - size - margin;
		return new Rect(left, top, left + size, top + size);
	}

	private void drawZoomButton(Canvas canvas, boolean in) {
		Rect r = zoomButton(in);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xE0FFFFFF);
		canvas.drawRect(r, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFF505050);
		paint.setStrokeWidth(r.width() / 12f);
		canvas.drawRect(r, paint);
		float d = r.width() / 4f;
		canvas.drawLine(r.exactCenterX() - d, r.exactCenterY(), r.exactCenterX() + d, r.exactCenterY(), paint);
		if (in)
			canvas.drawLine(r.exactCenterX(), r.exactCenterY() - d, r.exactCenterX(), r.exactCenterY() + d, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isClickable())
			return super.onTouchEvent(event);
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop)
				dragging = true;
			if (dragging) {
				setCenter(at(getWidth() / 2.0 - (x - lastX), getHeight() / 2.0 - (y - lastY)));
				lastX = x;
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging)
				tap((int) x, (int) y);
			break;
		}
		return true;
	}

	private void tap(int x, int y) {
		if (builtInZoomControls && zoomButton(true).contains(x, y)) {
			setZoom(zoom + 1);
		} else if (builtInZoomControls && zoomButton(false).contains(x, y)) {
			setZoom(zoom - 1);
		} else {
			GeoPoint point = projection.fromPixels(x, y);
			for (int i = overlays.size() - 1; i >= 0; i--)
				if (overlays.get(i).onTap(point, this))
					break;
		}
	}
}
