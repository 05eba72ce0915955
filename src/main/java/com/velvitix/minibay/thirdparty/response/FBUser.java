package com.velvitix.minibay.thirdparty.response;

/**
 * Facebook user from the Graph API ("me" and "me/friends"). installed is sent only for users of the
 * app, so it stays null for the others.
 */
public class FBUser {
	public String id;
	public String name;
	public String gender;
	public Boolean installed;

	/**
	 * True for female, as the game's gender flag expects.
	 */
	public boolean getGender() {
		return "female".equals(gender);
	}
}
