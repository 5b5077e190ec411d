/*
 * Shows the baby's height and weight records as a list, with two charts on top that set each
 * measurement against a standard range for the baby's sex. On every resume, onResume reads the
 * records through DiaryAdapter. getDrawView then picks the standard tables from the "B_SEX"
 * preference and builds the chart header with generateBodyStatusGraph. DiaryListHWeightAdapter
 * fills the rows from the same array, and tapping a row opens DiaryEditorHWeight on that record.
 * headerView is kept between resumes so that the old chart header can be taken off before the new
 * one goes on.
 */
package com.renlavex.babydiary.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlavex.babybbs.activity.UmengActivity;
import com.renlavex.babybbs.data.Diary;
import com.renlavex.babybbs.data.DiaryAdapter;
import com.renlavex.babybbs.util.Age;
import com.renlavex.babydiary.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class DiaryListHWeight extends UmengActivity {

	Context mContext;
	/**
	 * The chart header now attached to the list. It is null until the first resume.
	 */
	View headerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_list);

	}

	@Override
	protected void onResume() {
		super.onResume();
		DiaryAdapter da = new DiaryAdapter(mContext);
		da.openForRead();
		Diary[] diaryList = da.getDiaryHWs();
		da.close();

		ListView lv = (ListView) findViewById(R.id.diary_list);
		// Removing the old header first leaves the header count at zero, so the check below adds
		// the fresh chart. On the first resume headerView is still null here.
		lv.removeHeaderView(headerView);
		headerView = getDrawView(diaryList);
		try {
			if (lv.getHeaderViewsCount() >= 1) {
				lv.removeHeaderView(headerView);
			} else {
				lv.addHeaderView(headerView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		lv.setAdapter(new DiaryListHWeightAdapter(mContext, diaryList));

	}

	/**
	 * Builds the header as a chart container holding a weight chart and a height chart. With a
	 * null or empty record array, no chart is made and the empty container is returned.
	 */
	private View getDrawView(Diary[] diaryList) {

		LinearLayout layout = (LinearLayout) View.inflate(mContext, R.layout.embeddedchart, null).findViewById(R.id.chart);
        
		SharedPreferences preferences = getSharedPreferences("USER",Context.MODE_PRIVATE);
		// The baby's "B_SEX" ("0" boy, as InfoBabyActivity stores it; none stored counts as a boy)
		// becomes "1", which picks the boy tables. Any other value picks the girl tables.
		String sex = preferences.getString("B_SEX","0").equals("0") ? "1" : "2";
		int weightData = R.array.array_boy_weight;
	    if(sex.equals("1"))
	    	weightData = R.array.array_boy_weight;
	    else
	    	weightData = R.array.array_girl_weight;
	    
	    int heightData = R.array.array_boy_height;
	    if(sex.equals("1"))
	    	heightData = R.array.array_boy_height;
	    else
	    	heightData = R.array.array_girl_height;
	    
	    if(diaryList != null && diaryList.length >0){
	    	// An empty birthday is passed through unchanged. generateBodyStatusGraph then shows a
	    	// prompt and plots one point at (0, 0) instead of the records.
	    	String birthday = preferences.getString("BIRTHDAY", "");
	        /**生成身高体重标准范围色块图像,将病历列表作为参数传入*/
	    	GraphicalView weightGraph = generateBodyStatusGraph(DiaryListHWeight.this, weightData, 60 , 30,"年龄（月）","体重（千克）",diaryList,false,birthday);
	    	GraphicalView heightGraph = generateBodyStatusGraph(DiaryListHWeight.this, heightData, 60 , 120,"年龄（月）","身高（厘米）",diaryList,true,birthday);
	    	
	    	DisplayMetrics dm = new DisplayMetrics();
	  		Display d = getWindowManager().getDefaultDisplay(); 
	  		getWindowManager().getDefaultDisplay().getMetrics(dm);
	    	// Each chart is a third of the display height, so the two charts take two thirds
	    	// together. On a 1200-pixel display each chart is 400 pixels tall.
	    	int height = d.getHeight();
	    	
	    	layout.addView(weightGraph, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,height/3, 1.0f));
	        layout.addView(heightGraph, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,height/3, 1.0f));
	        
	        // 图表只做展示, 吞掉所有触摸事件
	        weightGraph.setOnTouchListener(new View.OnTouchListener() {
				
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
	        
	        heightGraph.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
	    }
        
	    
	    
		return layout;
	}

	/**
	 * 生成身高体重曲线图像: 将病历数据中身高体重与标准数据进行比对, 并生成图像
	 */
	public static GraphicalView generateBodyStatusGraph(Context context,
			int stringArrayId, double xMax, double yMax, String xTitle,
			String yTitle, Diary[] diaryList, boolean isHeightData, String birthday) {

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

		XYSeries upperSeries = new XYSeries("");
		XYSeries lowerSeries = new XYSeries("");

		// xml中读取标准数据到array, 并且提取低值和高点到xy数轴
		String[] array = context.getResources().getStringArray(stringArrayId);
		// Each row reads "month,low～high" with a full-width tilde between the bounds. The month is
		// the x value, and the bounds feed the upper and lower series.
		for (int i = 0; i < array.length; i++) {
			String[] xy = array[i].split(",");
			String[] lowHighArray = xy[1].split("～");

			double number = Double.parseDouble(xy[0]);

			// 只绘制到第一条记录时的月龄再往后12个月
			if(diaryList != null && diaryList.length > 0
					&& number > Age.countDays(birthday+1, diaryList[0].diarydate)/30.0+12){
				// The limit is the first record's day count from Age.countDays divided by 30, plus
				// 12. For a first record at 300 days the limit is 22. The loop stops at the first
				// row past month 22, and no row after it is read, whatever its month.
				break;
			}

			double low = Double.parseDouble(lowHighArray[0]);
			double high = Double.parseDouble(lowHighArray[1]);

			upperSeries.add(number, high);
			lowerSeries.add(number, low);
		}

		// Order matters here: upper, lower, then the baby's own series. achartengine pairs each
		// series with the renderer at the same index, so the renderers below are added in this
		// order too.
		dataset.addSeries(upperSeries);// 高
		dataset.addSeries(lowerSeries);// 低

		renderer.setAntialiasing(true);

		XYSeriesRenderer highRenderer = new XYSeriesRenderer();
		highRenderer.setColor(Color.WHITE);
		highRenderer.setFillBelowLine(true);
		highRenderer.setFillBelowLineColor(Color.parseColor("#efc32a"));
		renderer.addSeriesRenderer(highRenderer);
		
		XYSeriesRenderer lowRenderer = new XYSeriesRenderer();
		lowRenderer.setColor(Color.WHITE);
		lowRenderer.setFillBelowLine(true);
		// The upper line is filled down in yellow and the lower line is then filled down in white
		// over it. Only the band between low and high stays yellow.
		lowRenderer.setFillBelowLineColor(Color.WHITE);
		renderer.addSeriesRenderer(lowRenderer);

		// 本人身高体重图像
		XYSeries currentSeries = new XYSeries("");

		if (birthday.equals("")) {
			Toast.makeText(
							context,
							"您没有填写宝宝生日，我们无法将您宝宝的身高体重与其他宝宝的同期身高体重进行对比，建议您点击右下角填写宝宝生日。",
							Toast.LENGTH_LONG).show();
			currentSeries.add(0, 0);
		} else {
			// 根据数据库身高体重列表 --- 绘制折线图形
			if (isHeightData) {
				for (int i = 0; i < diaryList.length; i++) {
					// A height stored as "0" or "0.0" is skipped; any other text must parse as a
					// number. A record 95 days after birth with height "60.5" plots at about
					// (3.17, 60.5).
					if (!diaryList[i].height.equals("0") && !diaryList[i].height.equals("0.0")) {
						currentSeries
								.add(Age.countDays(birthday+1,
										diaryList[i].diarydate) / 30.0,
										Double.parseDouble(diaryList[i].height));
						// The title is set only once a value is plotted, so a chart with no usable
						// values has no title.
						renderer.setChartTitle("宝宝平均身高图");
					}
				}
			} else {
				for (int i = 0; i < diaryList.length; i++) {
					if (!diaryList[i].weight.equals("0") && !diaryList[i].weight.equals("0.0")) {
						currentSeries
								.add(Age
										.countDays(birthday+1,
												diaryList[i].diarydate) / 30.0,
										Double.parseDouble(diaryList[i].weight));
						renderer.setChartTitle("宝宝平均体重图");
					}
				}

			}
		}

		// This is added even when empty, so it stays third and pairs with currentRenderer.
		dataset.addSeries(currentSeries);

		// 本人身高体重曲折线图像
		XYSeriesRenderer currentRenderer = new XYSeriesRenderer();
		currentRenderer.setPointStyle(PointStyle.CIRCLE);
		currentRenderer.setLineWidth(4);
		currentRenderer.setFillPoints(false);// true为点被填充,false则为空心
		currentRenderer.setColor(isHeightData ? Color.BLUE : Color.RED);// 折线,文字颜色
		renderer.addSeriesRenderer(currentRenderer);

		renderer.setShowGrid(true);
		renderer.setShowLegend(false);// 是否显示左下角图例,false全部不显示
		renderer.setAxesColor(Color.parseColor("#efc32a"));
		renderer.setGridColor(Color.parseColor("#efc32a"));

		// 重要参数设置: 页面text等字号
		renderer.setLabelsTextSize(16);

		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);

		renderer.setMarginsColor(Color.WHITE);

		GraphicalView g = ChartFactory.getLineChartView(context, dataset,
				renderer);
		g.setBackgroundColor(Color.WHITE);
		return g;
	}

	

	class DiaryListHWeightAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		private Diary[] data;

		public DiaryListHWeightAdapter(Context context, Diary[] data) {
			this.inflater = LayoutInflater.from(context);
			this.data = data;
		}

		@Override
		public int getCount() {
			// A null array counts as zero rows: the NullPointerException from data.length is
			// caught and 0 is returned.
			int result = 0;
			try {
				result = data.length;
			} catch (NullPointerException e) {
			}
			return result;
		}

		@Override
		public Object getItem(int position) {
			return data[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.diary_height_weight_item, null, false);
				holder = new ViewHolder();
				holder.note_time = (TextView) convertView.findViewById(R.id.diary_height_weight_note_time_light);
				holder.height = (TextView) convertView.findViewById(R.id.diary_height);
				holder.weight = (TextView) convertView.findViewById(R.id.diary_weight);
				holder.cloud = (ImageView)convertView.findViewById(R.id.diary_height_weight_iv_cloud);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.note_time.setText(data[position].getDiarydate());
			
			// "#.#" keeps at most one decimal and drops a trailing zero, so "60.50" shows as 60.5
			// and "7.0" shows as 7. Rounding is half-even, so 3.25 shows as 3.2.
			DecimalFormat formaterHeight = new DecimalFormat("#.#");
			DecimalFormat formaterWeight = new DecimalFormat("#.#");
			holder.height.setText("身高："+formaterHeight.format(Double.parseDouble(data[position].height)));
			holder.weight.setText("体重:"+formaterWeight.format(Double.parseDouble(data[position].weight)));
			// The cloud icon shows only when webnoteid is non-empty and flag is null or "0". A
			// flag with any other value hides it even when a webnoteid is present.
			if(data[position].webnoteid != null && data[position].webnoteid.length()>0){
				holder.cloud.setVisibility(View.VISIBLE);
			}else
				holder.cloud.setVisibility(View.INVISIBLE);
			if(data[position].flag != null && !data[position].flag.equals("0")){
				holder.cloud.setVisibility(View.INVISIBLE);
			}
			// The listener is set again on every bind, so a recycled row opens the record now at
			// its position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, DiaryEditorHWeight.class);
					intent.putExtra("data", data[position]);
					intent.putExtra("isEdit", true);
					DiaryListHWeight.this.startActivity(intent);
				}
			});

			return convertView;
		}

		class ViewHolder {
			public TextView note_time;
			public TextView height;
			public TextView weight;
			public ImageView cloud;
		}

	}

	/**
	 * Returns a calendar at midnight of the same day, in the default time zone. Year, month and
	 * day are formatted as text and parsed back, and the month is lowered by one because
	 * GregorianCalendar counts months from 0. Month text "03" therefore becomes 2, which is March.
	 */
	public static GregorianCalendar getGregorianCalenderByDate(Date myDate) {
		SimpleDateFormat sDateFormatYYYY = new SimpleDateFormat("yyyy");
		SimpleDateFormat sDateFormatMM = new SimpleDateFormat("MM");
		SimpleDateFormat sDateFormatDD = new SimpleDateFormat("dd");
		GregorianCalendar gc = new GregorianCalendar(
				Integer.parseInt(sDateFormatYYYY.format(myDate)), Integer.parseInt(sDateFormatMM.format(myDate)) - 1, Integer.parseInt(sDateFormatDD.format(myDate)));
		return gc;
	}

}
