/*
 * Login screen. It sends the account and password to api/login as GET parameters, and a successful
 * reply, parsed as UserInfo, becomes the stored logged-in user before the screen closes.
 */
package com.quavoto.chess.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quavoto.chess.R;
import com.quavoto.chess.entity.UserInfo;
import com.quavoto.chess.util.Utility;

import java.util.Map;

public class LoginActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		TextView account = findViewById(R.id.et_account), password = findViewById(R.id.et_password);
		// On a refused login nothing is stored. ApiManager toasts the server's message, and the
		// screen remains open for another try.
		findViewById(R.id.btn_login).setOnClickListener(view -> submit("api/login", UserInfo.class,
				Map.of("account", account.getText().toString(), "password", password.getText().toString()),
				userInfo -> Utility.setUserInfo(this, userInfo)));
	}

}
