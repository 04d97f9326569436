/*
 * Each row is the platform's single-line text item, filled from HomeItem.toString, that is, the
 * item's title.
 */
package com.quavoto.chess.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.quavoto.chess.entity.HomeItem;

import java.util.List;

public class HomeAdapter extends ArrayAdapter<HomeItem> {

	public HomeAdapter(Context context, List<HomeItem> list, int type) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

}
