package com.velvitix.minibay.thirdparty.response;

import java.util.List;

/**
 * Friends list from the Graph API ("me/friends").
 */
public class FBFriendList {
	public List<FBUser> data;
}
