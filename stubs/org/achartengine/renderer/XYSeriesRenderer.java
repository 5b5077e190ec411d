// Stand-in for AChartEngine's XYSeriesRenderer: how one series is drawn.
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

/**
 * Keeps one series' drawing settings as plain fields, each setter storing its argument unchecked
 * for the matching getter.
 */
public class XYSeriesRenderer {

	private int color = Color.BLUE;
	private boolean fillBelowLine;
	private int fillBelowLineColor = Color.argb(125, 0, 0, 200);
	private PointStyle pointStyle;
	private float lineWidth = 1;
	private boolean fillPoints = true;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public boolean isFillBelowLine() {
		return fillBelowLine;
	}

	public void setFillBelowLine(boolean fill) {
		this.fillBelowLine = fill;
	}

	public int getFillBelowLineColor() {
		return fillBelowLineColor;
	}

	public void setFillBelowLineColor(int color) {
		this.fillBelowLineColor = color;
	}

	/** null: the points are not marked. */
	public PointStyle getPointStyle() {
		return pointStyle;
	}

	public void setPointStyle(PointStyle style) {
		this.pointStyle = style;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float width) {
		this.lineWidth = width;
	}

	public boolean isFillPoints() {
		return fillPoints;
	}

	public void setFillPoints(boolean fill) {
		this.fillPoints = fill;
	}
}
