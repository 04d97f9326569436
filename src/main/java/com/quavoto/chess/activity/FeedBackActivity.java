/*
 * Feedback screen built on the one-field input layout. The button sends the text to api/feedback
 * and, once the server accepts it, toasts a confirmation and closes.
 */
package com.quavoto.chess.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quavoto.chess.R;
import com.quavoto.chess.util.Utility;

import java.util.Map;

public class FeedBackActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input);
		TextView content = findViewById(R.id.et_input);
		content.setHint("反馈内容");
		// The reply body is read as a plain Object and not used. Any rejection comes back as
		// ApiManager's error toast, and the screen stays open.
		findViewById(R.id.btn_submit).setOnClickListener(view -> submit("api/feedback", Object.class,
				Map.of("content", content.getText().toString()),
				response -> Utility.shortToast(this, "反馈已发送")));
	}

}
