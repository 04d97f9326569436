/*
 * Nickname editor. It prefills the field from the stored user and sends uid and nickname to
 * api/user/update. On success it posts the refresh-user-info event on EventBus and closes.
 */
package com.quavoto.chess.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quavoto.chess.R;
import com.quavoto.chess.entity.UserInfo;
import com.quavoto.chess.util.Utility;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class UserInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input);
		// This screen requires a stored user; with none, getUserInfo gives null and the next lines
		// fail.
		UserInfo userInfo = Utility.getUserInfo(this);
		TextView nickname = findViewById(R.id.et_input);
		nickname.setHint("昵称");
		nickname.setText(userInfo.getNickname());
		// The returned UserInfo is not saved here. The local copy changes only through whoever
		// handles the posted event.
		findViewById(R.id.btn_submit).setOnClickListener(view -> submit("api/user/update", UserInfo.class,
				Map.of("uid", userInfo.getUid(), "nickname", nickname.getText().toString()),
				response -> EventBus.getDefault().post("event_bus_message_refresh_userinfo")));
	}

}
