// Stand-in for AChartEngine's GraphicalView: a plain line chart. Each series is a line in its
// renderer's colour (its area down to the x axis filled first when asked), scaled to the smallest
// and largest x and y of all series, over a grid with the range's values at its lines.
package org.achartengine;

import java.text.DecimalFormat;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class GraphicalView extends View {

	private static final int GRID_LINES = 5;

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint();
	private final DecimalFormat labelFormat = new DecimalFormat("0.#");
	/** The range drawn and the plot area, as the last onDraw found them. */
	private double minX, maxX, minY, maxY;
	private float left, bottom, plotWidth, plotHeight;

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float text = renderer.getLabelsTextSize();
		paint.setAntiAlias(renderer.isAntialiasing());
		paint.setTextSize(text);

		// the data's range
		minX = minY = Double.MAX_VALUE;
		maxX = maxY = -Double.MAX_VALUE;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				minX = Math.min(minX, series.getX(i));
				maxX = Math.max(maxX, series.getX(i));
				minY = Math.min(minY, series.getY(i));
				maxY = Math.max(maxY, series.getY(i));
			}
		}
		if (minX > maxX) {
			minX = minY = 0;
			maxX = maxY = 1;
		}
		if (minX == maxX) {
			maxX = minX + 1;
		}
		if (minY == maxY) {
			maxY = minY + 1;
		}

		left = text * 4;
		bottom = getHeight() - text * 3;
		float top = text * 2, right = getWidth() - text;
		plotWidth = right - left;
		plotHeight = bottom - top;
		if (plotWidth <= 0 || plotHeight <= 0) {
			return;
		}

		// margins, grid and labels
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(renderer.getMarginsColor());
		canvas.drawRect(0, 0, getWidth(), top, paint);
		canvas.drawRect(0, bottom, getWidth(), getHeight(), paint);
		canvas.drawRect(0, top, left, bottom, paint);
		canvas.drawRect(right, top, getWidth(), bottom, paint);
		// The labels sit at five equal steps of the data's range, so they need not be round
		// numbers; the library picks rounded label values.
		for (int g = 0; g <= GRID_LINES; g++) {
			float gx = left + plotWidth * g / GRID_LINES;
			float gy = bottom - plotHeight * g / GRID_LINES;
			if (renderer.isShowGrid()) {
				paint.setColor(renderer.getGridColor());
				canvas.drawLine(gx, top, gx, bottom, paint);
				canvas.drawLine(left, gy, right, gy, paint);
			}
			paint.setColor(renderer.getAxesColor());
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(labelFormat.format(minX + (maxX - minX) * g / GRID_LINES), gx,
					bottom + text * 1.2f, paint);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(labelFormat.format(minY + (maxY - minY) * g / GRID_LINES),
					left - text / 4, gy + text / 3, paint);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(renderer.getChartTitle(), left + plotWidth / 2, top - text / 2, paint);
		canvas.drawText(renderer.getXTitle(), left + plotWidth / 2, bottom + text * 2.6f, paint);
		canvas.save();
		canvas.rotate(-90, text, top + plotHeight / 2);
		canvas.drawText(renderer.getYTitle(), text, top + plotHeight / 2, paint);
		canvas.restore();

		// the series, in order, each with the renderer of the same index
		for (int s = 0; s < dataset.getSeriesCount() && s < renderer.getSeriesRendererCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer r = renderer.getSeriesRendererAt(s);
			if (series.getItemCount() == 0) {
				continue;
			}
			Path line = new Path();
			for (int i = 0; i < series.getItemCount(); i++) {
				if (i == 0) {
					line.moveTo(px(series.getX(i)), py(series.getY(i)));
				} else {
					line.lineTo(px(series.getX(i)), py(series.getY(i)));
				}
			}
			if (r.isFillBelowLine() && series.getItemCount() > 1) {
				Path fill = new Path(line);
				fill.lineTo(px(series.getX(series.getItemCount() - 1)), bottom);
				fill.lineTo(px(series.getX(0)), bottom);
				fill.close();
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(r.getFillBelowLineColor());
				canvas.drawPath(fill, paint);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(r.getLineWidth());
			paint.setColor(r.getColor());
			canvas.drawPath(line, paint);
			if (r.getPointStyle() != null) {
				paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
				float radius = Math.max(3, r.getLineWidth() * 1.5f);
				for (int i = 0; i < series.getItemCount(); i++) {
					canvas.drawCircle(px(series.getX(i)), py(series.getY(i)), radius, paint);
				}
			}
			paint.setStrokeWidth(0);
		}
	}

	private float px(double x) {
		return (float) (left + (x - minX) / (maxX - minX) * plotWidth);
	}

	private float py(double y) {
		return (float) (bottom - (y - minY) / (maxY - minY) * plotHeight);
	}
}
