package com.renlavex.babyalbum.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.renlavex.babyalbum.R;
import com.renlavex.babyalbum.adapter.PictureFolderAdapter;
import com.renlavex.babyalbum.utils.Album;
import com.renlavex.babyalbum.utils.Logger;

/**
 * Grid of the phone's picture folders. A folder opens PictureActivity; the ids and paths picked
 * there go back to this screen's caller with result code 1.
 */
public class PictureFolderActivity extends Activity {

	private GridView gv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_folder_gridview);
		gv = (GridView) findViewById(R.id.gride);
		gv.setNumColumns(3);
		gv.setAdapter(new PictureFolderAdapter(this, Album.getFolders(this)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// PictureActivity answers with result code 1 and the picked arrays; a cancel keeps the
		// folder grid open.
		if (requestCode == PictureFolderAdapter.CODE_PICTUREFOLDERADAPTER
				&& resultCode == 1 && data != null) {
			String[] imageListId = data.getStringArrayExtra("imageListId");
			String[] imageListPath = data.getStringArrayExtra("imageListPath");
			Logger.d("picked pictures: " + imageListId.length);
			Intent intent = new Intent();
			intent.putExtra("imageListId", imageListId);
			intent.putExtra("imageListPath", imageListPath);
			setResult(1, intent);
			finish();
		}
	}
}
