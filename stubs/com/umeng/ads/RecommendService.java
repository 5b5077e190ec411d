// Stand-in for the Umeng app-recommendation (ad) service: no ad network is reached, so there is
// never anything to recommend.
package com.umeng.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class RecommendService {

	public static List<String> getRecommendations(Context context) {
		return new ArrayList<String>();
	}
}
