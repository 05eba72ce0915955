package com.velvitix.minibay.thirdparty.response;

import java.util.List;

/**
 * Followed users from Weibo's friendships call, one page.
 */
public class SinaFriend {
	public List<SinaUser> users;
	public int next_cursor;
	public int previous_cursor;
	public int total_number;

	/**
	 * Weibo user; gender is "m" or "f".
	 */
	public static class SinaUser {
		public String id;
		public String screen_name;
		public String name;
		public String profile_image_url;
		public String gender;
	}
}
