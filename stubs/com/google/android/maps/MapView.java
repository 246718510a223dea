/*
 * Stand-in for the phone's maps add-on (not served). No tiles are drawn: the view keeps its
 * overlays, center and zoom, projects points with the Mercator projection on 256-pixel tiles,
 * draws its overlays and hands a tap to them, topmost first.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	volatile GeoPoint center = new GeoPoint(0, 0);
	volatile int zoom = 1;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	/** Zoom controls are not drawn by this stand-in. */
	public void setBuiltInZoomControls(boolean on) {
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	public int getLatitudeSpan() {
		return fromPixels(0, 0).getLatitudeE6()
				- fromPixels(0, getHeight()).getLatitudeE6();
	}

	public int getLongitudeSpan() {
		return (int) Math.round(getWidth() * 360E6 / worldSize());
	}

	private double worldSize() {
		return 256.0 * (1 << zoom);
	}

	private static double x(GeoPoint p) {
		return p.getLongitudeE6() / 360E6 + 0.5;
	}

	private static double y(GeoPoint p) {
		double sin = Math.sin(Math.toRadians(p.getLatitudeE6() / 1E6));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	/** The point's position in this view's pixels. */
	Point toPixels(GeoPoint p) {
		GeoPoint c = center;
		return new Point(
				(int) Math.round((x(p) - x(c)) * worldSize() + getWidth() / 2.0),
				(int) Math.round((y(p) - y(c)) * worldSize() + getHeight() / 2.0));
	}

	GeoPoint fromPixels(int px, int py) {
		GeoPoint c = center;
		double x = x(c) + (px - getWidth() / 2.0) / worldSize();
		double y = y(c) + (py - getHeight() / 2.0) / worldSize();
		double lat = 90 - 360 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
		return new GeoPoint((int) Math.round(lat * 1E6),
				(int) Math.round((x - 0.5) * 360E6));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		synchronized (overlays) {
			for (Overlay overlay : overlays) {
				overlay.draw(canvas, this, false);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = fromPixels((int) event.getX(), (int) event.getY());
			List<Overlay> copy;
			synchronized (overlays) {
				copy = new ArrayList<Overlay>(overlays);
			}
			for (int i = copy.size() - 1; i >= 0; i--) {
				if (copy.get(i).onTap(p, this)) {
					break;
				}
			}
		}
		return true;
	}
}
