/*
 * GridView whose measured height covers every row instead of being limited by the height its
 * parent offers.
 */
package com.pellaria.zjh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 支付渠道网格：高度随内容展开，wrap_content时显示全部渠道<br>
 */
public class CustomGridView extends GridView {

	public CustomGridView(Context context) {
		super(context);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// GridView 的 wrap_content 只量一行，改为按全部行计算高度
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The parent's height spec is discarded. The size is shifted right by 2 because
		// MeasureSpec keeps its mode in the top two bits, so this is about the largest size the
		// spec can carry.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
