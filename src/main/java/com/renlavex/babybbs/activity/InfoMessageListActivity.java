package com.renlavex.babybbs.activity;

import android.widget.BaseAdapter;

import com.renlavex.babybbs.R;
import com.renlavex.babybbs.adapter.InfoMessageListAdapter;
import com.renlavex.babybbs.entity.Base;
import com.renlavex.babybbs.entity.JsonObj;
import com.renlavex.babybbs.entity.MapEntity;

import java.util.ArrayList;

/**
 * Lists the private messages sent to the current user, in pages, as InfoTopicListActivity lists the
 * topics. Each request uses the id of the last loaded message as its cursor.
 */
public class InfoMessageListActivity extends InfoTopicListActivity {

	public InfoMessageListActivity() {
		layoutId = R.layout.info_infolist;
		listId = R.id.info_userinfo_list;
		titleId = R.id.info_userinfo_toptitle;
		cursorKey = JsonObj.EUM_MESSAGE_ID;
		title = "我的私信";
		endText = "私信已经获取到最后";
	}

	@Override
	ArrayList<MapEntity> fetch(String after) {
		return Base.getUserMessage(userEmail, userKey1, userKey2, after);
	}

	@Override
	BaseAdapter newAdapter(ArrayList<MapEntity> list) {
		return new InfoMessageListAdapter(this, list);
	}

}
