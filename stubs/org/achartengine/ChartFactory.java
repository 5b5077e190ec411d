// Stand-in for AChartEngine's ChartFactory: makes the view that draws a line chart.
package org.achartengine;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import android.content.Context;

public class ChartFactory {

	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		// This stub checks nothing here; the library throws when the dataset's and renderer's
		// series counts differ.
		return new GraphicalView(context, dataset, renderer);
	}
}
