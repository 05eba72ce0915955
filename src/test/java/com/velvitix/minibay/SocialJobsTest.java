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
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.server.Account;
import com.velvitix.minibay.server.GameServer;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.popup.FriendPopup;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** Friends and mail, between the player and users of other installs (the friend's island is in FriendIslandJobsTest). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SocialJobsTest {
	@Before
	public void forget() throws Exception {
		Player.forgetEarlierTest();
	}

	@After
	public void stopServer() {
		GameServer.stop();
	}

	static void type(String idName, String text) {
		((EditText) Player.find(idName)).setText(text);
	}

	/** The player's photo opens the account popup; the window focus (which Robolectric does not give) closes the loading popup. */
	static void openAccount(int tab) throws InterruptedException {
		if (PopupManager.mUserInfoPopup == null || !PopupManager.mUserInfoPopup.isShowing()) {
			Player.tapOn("dashboard_main.png");
			Player.waitFor(2);
		}
		PopupManager.mUserInfoPopup.onWindowFocusChanged(true);
		((ViewGroup) ((ViewGroup) Player.find("menu_container")).getChildAt(tab)).getChildAt(0).performClick();
		Player.waitFor(2);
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

	/** A registered user of another install; its calls go through the client's API under its own ids. */
	static String other(String name, Object... call) {
		String userId = API.userId, installationId = API.installationId;
		JsonObject save = API.send(APICall.GATEWAY_INSTALL, "other", "en").data.getAsJsonObject().getAsJsonObject("gamesave");
		API.userId = save.getAsJsonObject("user").get("userid").getAsString();
		API.installationId = save.getAsJsonObject("installation").get("installationid").getAsString();
		String id = API.userId;
		API.send(APICall.USER_REGISTER, name, name + "@example.com", "secret", 1);
		API.send((APICall) call[0], Arrays.copyOfRange(call, 1, call.length));
		API.userId = userId;
		API.installationId = installationId;
		return id;
	}

	/** Clicks the view of that id in a row of the list. */
	static void clickInRow(String listId, int row, String idName) throws InterruptedException {
		ViewGroup list = (ViewGroup) Player.find(listId);
		list.getChildAt(row).findViewById(Player.activity.getResources().getIdentifier(idName, "id", Player.activity.getPackageName())).performClick();
		Player.waitFor(2);
	}

	@Test
	public void manageFriends() throws Exception {
		Account alice = registered("Alice");
		String bob = other("Bob", APICall.FRIEND_REQUEST, alice.user.userid);
		String carol = other("Carol", APICall.FRIEND_REQUEST, alice.user.userid);
		Player.home();
		assertEquals(2, DATA.friendRequests.size());
		// the friends popup opens on the requests: accept Bob, ignore Carol
		tapFriends();
		assertTrue(Player.topDialog() instanceof FriendPopup);
		assertEquals(2, ((ViewGroup) Player.find("list_layout")).getChildCount());
		clickInRow("list_layout", 0, "accept");
		clickInRow("list_layout", 0, "ignore");
		assertEquals(Arrays.asList(bob), Arrays.asList(alice.friends.keySet().toArray()));
		assertTrue(alice.requests.isEmpty());
		assertEquals(1, DATA.friends.size());
		// search finds Carol; suggestions offer only her, and Alice asks her
		Player.click("tab_search");
		type("edit", "Car");
		Player.click("search");
		assertEquals(1, ((ViewGroup) Player.find("list_layout")).getChildCount());
		Player.click("suggest");
		assertEquals(1, ((ViewGroup) Player.find("list_layout")).getChildCount());
		clickInRow("list_layout", 0, "add");
		assertEquals(Arrays.asList(alice.user.userid), GameServer.USERS.get(carol).requests);
		Player.click("close");
		// invite through Facebook after signing in there, then drop Bob from his details
		openAccount(1);
		Player.click("invite_friend");
		Player.click("invite_facebook");
		Player.waitFor(2);
		Player.click("back");
		Player.click("back");
		clickInRow("friendlist", 0, "detail");
		Player.click("friend_detail_delete");
		Player.click("ok");
		Player.waitFor(2);
		assertTrue(alice.friends.isEmpty());
		assertTrue(DATA.friends.isEmpty());
		// Dave asks too; Accept all in the user centre makes him a friend
		String dave = other("Dave", APICall.FRIEND_REQUEST, alice.user.userid);
		Player.click("friend_request");
		Player.click("accept_all");
		assertEquals(Arrays.asList(dave), Arrays.asList(alice.friends.keySet().toArray()));
	}

	@Test
	public void mail() throws Exception {
		Account alice = registered("Alice");
		String bob = other("Bob", APICall.MAIL_SEND, alice.user.userid, "Ahoy Alice");
		openAccount(2);
		assertEquals(1, DATA.unread);
		((AdapterView<?>) Player.find("mail_list")).performItemClick(null, 0, 0);
		Player.waitFor(2);
		assertEquals(1, alice.mail.get(0).status);
		assertEquals(0, DATA.unread);
		// the reply quotes the mail
		Player.click("mail_reply");
		type("mail_send_content", ((EditText) Player.find("mail_send_content")).getText() + "Ahoy Bob");
		Player.click("mail_send");
		Player.waitFor(2);
		assertEquals("Ahoy Alice\n\nAhoy Bob", GameServer.USERS.get(bob).mail.get(0).message);
		assertEquals(alice.user.userid, GameServer.USERS.get(bob).mail.get(0).fromuserid);
		Player.click("edit_mail_list");
		clickInRow("mail_list", 0, "delete");
		assertTrue(alice.mail.isEmpty());
		assertEquals(0, ((AdapterView<?>) Player.find("mail_list")).getAdapter().getCount());
	}

	/**
	 * Taps the HUD's friends icon low on it: the bottom bar's cash button covers its upper part (see
	 * the report), the bar's paper lets the touch through below that.
	 */
	static void tapFriends() throws InterruptedException {
		Entity hud = GAME.mEngine.getCamera().getHUD();
		Sprite icon = findSprite(hud, "icon_main_friend.png");
		float[] at = icon.convertLocalToSceneCoordinates(icon.getWidth() / 2, icon.getHeight() - 3);
		Camera camera = GAME.mEngine.getCamera();
		View view = Player.activity.getRenderSurfaceView();
		Player.tap(at[0] * view.getWidth() / camera.getWidthRaw(), at[1] * view.getHeight() / camera.getHeightRaw());
		Player.waitFor(2);
	}

	static Sprite findSprite(Entity entity, String image) {
		if (entity instanceof Sprite && entity.isVisible() && image.equals(((Sprite) entity).getTextureRegion().getSourceName()))
			return (Sprite) entity;
		for (int i = 0; i < entity.getChildCount(); i++) {
			Sprite found = findSprite((Entity) entity.getChild(i), image);
			if (found != null)
				return found;
		}
		return null;
	}
}
