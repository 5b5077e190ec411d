// Stand-in for AChartEngine's XYMultipleSeriesRenderer: how a whole chart is drawn, with one
// series renderer per series. The legend is never drawn, so setShowLegend only stores its value.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Color;

/**
 * Keeps chart-wide drawing settings and an ordered list of per-series renderers, read back by the
 * index they were added in. Setters only store their values.
 */
public class XYMultipleSeriesRenderer {

	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	private boolean antialiasing = true;
	private String chartTitle = "";
	private String xTitle = "";
	private String yTitle = "";
	private boolean showGrid;
	private boolean showLegend = true;
	private int axesColor = Color.LTGRAY;
	private int gridColor = Color.argb(75, 200, 200, 200);
	private int marginsColor = Color.BLACK;
	private float labelsTextSize = 10;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public boolean isAntialiasing() {
		return antialiasing;
	}

	public void setAntialiasing(boolean antialiasing) {
		this.antialiasing = antialiasing;
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public void setChartTitle(String title) {
		this.chartTitle = title;
	}

	public String getXTitle() {
		return xTitle;
	}

	public void setXTitle(String title) {
		this.xTitle = title;
	}

	public String getYTitle() {
		return yTitle;
	}

	public void setYTitle(String title) {
		this.yTitle = title;
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
	}

	/**
	 * Unlike AChartEngine, where isShowLegend reads this flag back, this stub has no getter, so
	 * the stored value is never read.
	 */
	public void setShowLegend(boolean showLegend) {
		this.showLegend = showLegend;
	}

	public int getAxesColor() {
		return axesColor;
	}

	public void setAxesColor(int color) {
		this.axesColor = color;
	}

	public int getGridColor() {
		return gridColor;
	}

	public void setGridColor(int color) {
		this.gridColor = color;
	}

	public int getMarginsColor() {
		return marginsColor;
	}

	public void setMarginsColor(int color) {
		this.marginsColor = color;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setLabelsTextSize(float size) {
		this.labelsTextSize = size;
	}
}
