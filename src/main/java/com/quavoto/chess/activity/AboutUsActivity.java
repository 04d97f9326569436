/*
 * Shows a bare screen made of one TextView, with no layout file, holding the app name and version
 * strings joined by a single space.
 */
package com.quavoto.chess.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quavoto.chess.R;

public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView textView = new TextView(this);
		textView.setText(getString(R.string.app_name) + " " + getString(R.string.version_name));
		setContentView(textView);
	}

}
