/*
 * Lets the user pick images from one folder: it shows them in a three-column grid through a
 * PictureAdapter built from Album.getImage for the folderName extra, and when confirm is tapped it
 * hands the checked images' ids and paths back to the caller. Cancel closes the screen without
 * setting a result.
 */
package com.renlavex.babyalbum.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.renlavex.babyalbum.R;
import com.renlavex.babyalbum.adapter.PictureAdapter;
import com.renlavex.babyalbum.utils.Album;

import java.io.Serializable;

public class PictureActivity extends Activity implements Serializable {
	private Activity activity;
	private PictureAdapter adapter;

	/**
	 * Walks the adapter's checkList in position order, copying each checked item's id and path
	 * into full-size arrays, then trims both to the j items found; e.g. five images with positions
	 * 1 and 3 checked give j = 2 and arrays of length 2. They are returned under imageListId and
	 * imageListPath with result code 1.
	 */
	class mOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int checkListSize = adapter.getCount();
			String[] id = new String[checkListSize];
			String[] path = new String[checkListSize];
			int j = 0;
			for (int i = 0; i < checkListSize; i++) {
				boolean ischeck = adapter.checkList.get(i).booleanValue();
				if (ischeck) {
					id[j] = adapter.getImageId(i);
					path[j] = adapter.getImagePath(i);
					j++;
				}
			}
			String[] tmpId = new String[j];
			String[] tmpPath = new String[j];
			for (int i = 0; i < j; i++) {
				tmpId[i] = id[i];
				tmpPath[i] = path[i];
			}
			Intent intent = new Intent();
			intent.putExtra("imageListId", tmpId);
			intent.putExtra("imageListPath", tmpPath);
			PictureActivity.this.setResult(1, intent);
			PictureActivity.this.finish();

		}

	};

	private GridView gv;
	private ImageView pic_confirm, pic_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.picture_pic_gridview);
		gv = (GridView) findViewById(R.id.gride);
		pic_confirm = (ImageView) findViewById(R.id.pic_confirm);
		pic_cancel = (ImageView) findViewById(R.id.pic_cancel);
		// getExtras returns null when the intent carries no extras, so the caller has to supply
		// folderName.
		Bundle b = getIntent().getExtras();
		String folderName = b.getString("folderName");
		adapter = new PictureAdapter(activity,
				Album.getImage(this, folderName));
		gv.setNumColumns(3);
		gv.setAdapter(adapter);
		pic_confirm.setOnClickListener(new mOnClickListener());
		pic_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PictureActivity.this.finish();
			}
		});
	}
}
