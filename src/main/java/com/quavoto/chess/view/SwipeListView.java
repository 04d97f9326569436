/*
 * XListView under this name, with only the constructor used when inflating from layout XML.
 */
package com.quavoto.chess.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quavoto.chess.view.xlistview.XListView;

public class SwipeListView extends XListView {

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
