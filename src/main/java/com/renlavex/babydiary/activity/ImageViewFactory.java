/*
 * Supplies the views that a ViewSwitcher, such as an ImageSwitcher, alternates between. Each one
 * is a new ImageView built on the stored context.
 */
package com.renlavex.babydiary.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

/**
 * 幻灯片ImageSwitcher的视图工厂：铺满并居中显示图片
 */
public class ImageViewFactory implements ViewSwitcher.ViewFactory {

	private Context mContext;

	public ImageViewFactory(Context context) {
		mContext = context;
	}

	@Override
	public View makeView() {
		ImageView imageView = new ImageView(mContext);
		// FIT_CENTER keeps the image's aspect ratio and centers it inside the full-size frame.
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return imageView;
	}
}
