package com.velvitix.minibay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.velvitix.minibay.api.API;
import com.velvitix.minibay.core.enumeration.APICall;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.server.Account;
import com.velvitix.minibay.server.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** J38 to J40: friends, a friend's island and mail, between the player and users of other installs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SocialJobsTest {
	@After
	public void stopServer() {
		GameServer.stop();
	}

	static void type(String idName, String text) {
		((EditText) Player.find(idName)).setText(text);
	}

	/** The player on the island, registered through the account popup. */
	static Account registered(String name) throws Exception {
		Player.toIsland();
		Player.tapOn("dashboard_main.png");
		Player.waitFor(2);
		Player.click("button_jumpto_register");
		Player.click("button_email");
		type("register_nickname", name);
		type("register_email", name + "@example.com");
		type("register_confirm_email", name + "@example.com");
		type("register_password", "secret");
		type("register_confirm_password", "secret");
		Player.click("register_process");
		Player.waitFor(2);
		Player.click("close");
		return GameServer.USERS.get(API.userId);
	}

	/** Another install's registered user; its calls go through the client's API with its own ids. */
	static String other(String name, Object[]... calls) {
		String userId = API.userId, installationId = API.installationId;
		JsonObject save = API.send(APICall.GATEWAY_INSTALL, "other", "en").data.getAsJsonObject().getAsJsonObject("gamesave");
		API.userId = save.getAsJsonObject("user").get("userid").getAsString();
		API.installationId = save.getAsJsonObject("installation").get("installationid").getAsString();
		String id = API.userId;
		API.send(APICall.USER_REGISTER, name, name + "@example.com", "secret", 1);
		for (Object[] call : calls)
			API.send((APICall) call[0], java.util.Arrays.copyOfRange(call, 1, call.length));
		API.userId = userId;
		API.installationId = installationId;
		return id;
	}

	/** Clicks the button of that id in the row of the list view. */
	static void clickInRow(String listId, int row, String idName) throws InterruptedException {
		ViewGroup list = (ViewGroup) Player.find(listId);
		View button = list.getChildAt(row).findViewById(Player.activity.getResources().getIdentifier(idName, "id", Player.activity.getPackageName()));
		button.performClick();
		Player.waitFor(2);
	}

	@Test
	public void manageFriends() throws Exception {
		Account alice = registered("Alice");
		String bob = other("Bob", new Object[] { APICall.FRIEND_REQUEST, alice.user.userid });
		String carol = other("Carol", new Object[] { APICall.FRIEND_REQUEST, alice.user.userid });
		System.out.println("JS requests " + alice.requests);
		// log in again: switch account to the same user
		Player.tapOn("dashboard_main.png");
		Player.waitFor(2);
		Player.click("button_switch_user_acccount");
		Player.waitFor(2);
		AdapterView<?> accounts = (AdapterView<?>) Player.find("account_list");
		accounts.performItemClick(null, 0, 0);
		Player.waitFor(1);
		type("login_with_single_password", "secret");
		Player.click("login_With_Single_process");
		Player.waitFor(16);
		System.out.println("JS1 " + Player.state() + " requests " + DATA.friendRequests);
		Player.shot(new File("/tmp/js/s1.png"));
		System.out.println("JS tap friend " + Player.tapOn("icon_main_friend.png"));
		Player.waitFor(2);
		System.out.println("JS2 " + Player.state());
		Player.shot(new File("/tmp/js/s2.png"));
		ViewGroup list = (ViewGroup) Player.find("list_layout");
		System.out.println("JS rows " + list.getChildCount());
		clickInRow("list_layout", 0, "accept");
		Player.shot(new File("/tmp/js/s3.png"));
		clickInRow("list_layout", 0, "ignore");
		System.out.println("JS3 " + Player.state() + " server friends " + alice.friends + " req " + alice.requests + " local " + DATA.friends.size());
		Player.shot(new File("/tmp/js/s4.png"));
		Player.click("tab_search");
		type("edit", "Carol");
		Player.click("search");
		Player.waitFor(2);
		Player.shot(new File("/tmp/js/s5.png"));
		list = (ViewGroup) Player.find("list_layout");
		System.out.println("JS search rows " + list.getChildCount());
		Player.click("suggest");
		Player.waitFor(2);
		Player.shot(new File("/tmp/js/s6.png"));
		clickInRow("list_layout", 0, "add");
		System.out.println("JS carol req " + GameServer.USERS.get(carol).requests);
		Player.click("tab_friendlist");
		Player.waitFor(1);
		Player.shot(new File("/tmp/js/s7.png"));
		// J39: Bob's farm works
		JsonObject farm = GameServer.USERS.get(bob).list("building").get(2).getAsJsonObject();
		farm.addProperty("status", 3);
		farm.addProperty("work", "206001,1");
		clickInRow("list_layout", 0, "confirmBtn");
		Player.waitFor(4);
		System.out.println("JS visit " + Player.state());
		Player.shot(new File("/tmp/js/v1.png"));
		tapNode(com.velvitix.minibay.game.sprite.building.FriendWorkShop.class);
		Player.waitFor(3);
		System.out.println("JS help " + Player.state() + " interactions " + GameServer.USERS.get(bob).interactions.size() + " coin " + USER.getCoin());
		Player.shot(new File("/tmp/js/v2.png"));
		System.out.println("JS menu " + Player.tapOn("icon_main_folder_left.png") + Player.tapOn("icon_main_folder_right.png"));
		Player.waitFor(1);
		Player.shot(new File("/tmp/js/v3.png"));
		System.out.println("JS vip " + Player.tapOn("addvip.png"));
		Player.waitFor(1);
		System.out.println("JS vip " + Player.state());
		Player.shot(new File("/tmp/js/v4.png"));
	}

	/** Taps the middle of the first node of that class on the scene. */
	static void tapNode(Class<?> kind) throws InterruptedException {
		org.andengine.entity.Entity node = findNode((org.andengine.entity.Entity) GAME.mEngine.getScene(), kind);
		org.andengine.engine.camera.Camera camera = GAME.mEngine.getCamera();
		float[] at = node.convertLocalToSceneCoordinates(0, 0);
		System.out.println("JS node at " + at[0] + "," + at[1] + " " + node);
		at[0] = (at[0] - camera.getCenterX() + camera.getWidth() / 2) * camera.getWidthRaw() / camera.getWidth();
		at[1] = (at[1] - camera.getCenterY() + camera.getHeight() / 2) * camera.getHeightRaw() / camera.getHeight();
		View view = Player.activity.getRenderSurfaceView();
		Player.tap(at[0] * view.getWidth() / camera.getWidthRaw(), at[1] * view.getHeight() / camera.getHeightRaw());
	}

	static org.andengine.entity.Entity findNode(org.andengine.entity.Entity entity, Class<?> kind) {
		if (kind.isInstance(entity))
			return entity;
		for (int i = 0; i < entity.getChildCount(); i++) {
			org.andengine.entity.Entity found = findNode((org.andengine.entity.Entity) entity.getChild(i), kind);
			if (found != null)
				return found;
		}
		return null;
	}
}
