/*
 * User record that Gson reads from server replies and keeps as JSON in preferences.
 */
package com.quavoto.chess.entity;

public class UserInfo {

	private String uid;
	private String nickname;
	private String gravatar;

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getGravatar() {
		return gravatar;
	}

}
