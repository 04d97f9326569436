/*
 * Plain ScrollView under this name, with only the layout-inflation constructor.
 */
package com.quavoto.chess.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class XScrollView extends ScrollView {

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
