package com.renlavex.babybbs.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.ads.RecommendService;

import java.util.List;

/**
 * 应用推荐：列出推荐服务给出的应用，没有时提示暂无推荐
 */
public class InfoRecommendActivity extends UmengActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		TextView tvTitle = new TextView(this);
		tvTitle.setText("应用推荐");
		tvTitle.setTextSize(20);
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setPadding(0, 16, 0, 16);
		layout.addView(tvTitle);

		List<String> recommendations = RecommendService.getRecommendations(this);
		if (recommendations.isEmpty()) {
			TextView tvEmpty = new TextView(this);
			tvEmpty.setText("暂无推荐");
			tvEmpty.setGravity(Gravity.CENTER);
			tvEmpty.setPadding(0, 32, 0, 32);
			layout.addView(tvEmpty);
		} else {
			ListView listView = new ListView(this);
			listView.setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, recommendations));
			layout.addView(listView);
		}
		setContentView(layout);
	}
}
