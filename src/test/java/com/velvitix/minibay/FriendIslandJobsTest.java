/*
 * Exercises a visit to a friend's island under Robolectric, checking each step on both the client
 * (GAME, USER, DATA) and the GameServer account records. withFriend builds the starting point
 * through the SocialJobsTest helpers: Alice is registered, Bob sends her a friend request, and she
 * accepts it in the friends popup. visitFriend then changes Bob's saved buildings on the server
 * and enters his island from the friend list. On the island it helps, makes Bob a VIP and mails
 * him. tapNode and findNode touch an AndEngine entity found by its class rather than at a fixed
 * screen position.
 */
package com.velvitix.minibay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.velvitix.minibay.core.enumeration.APICall;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.FriendScene;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.game.sprite.building.FriendWorkShop;
import com.velvitix.minibay.server.Account;
import com.velvitix.minibay.server.GameServer;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The player visits a friend's island, helps there, makes the friend a VIP and writes to him. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class FriendIslandJobsTest {
	@Before
	public void forget() throws Exception {
		Player.forgetEarlierTest();
	}

	@After
	public void stopServer() {
		GameServer.stop();
	}

	/** Alice, with Bob (who asked her) as a friend: she comes back to the game and accepts in the friends popup. */
	static Account withFriend(String[] bob) throws Exception {
		// bob is a one-element array used as an out parameter: the request sender's user id is
		// written into bob[0], so the caller can look up Bob's account while Alice's is returned.
		Account alice = SocialJobsTest.registered("Alice");
		bob[0] = SocialJobsTest.other("Bob", APICall.FRIEND_REQUEST, alice.user.userid);
		Player.home();
		SocialJobsTest.tapFriends();
		SocialJobsTest.clickInRow("list_layout", 0, "accept");
		return alice;
	}

	@Test
	public void visitFriend() throws Exception {
		String[] bob = new String[1];
		Account alice = withFriend(bob);
		Account friend = GameServer.USERS.get(bob[0]);
		// Changes the third record of Bob's saved building list on the server before the visit
		// loads his island; the help assertions below depend on that building being in this edited
		// state.
		JsonObject farm = friend.list("building").get(2).getAsJsonObject();
		farm.addProperty("status", 3);
		farm.addProperty("work", "206001,1");
		Player.click("tab_friendlist");
		SocialJobsTest.clickInRow("list_layout", 0, "confirmBtn");
		Player.waitFor(4);
		assertTrue(GAME.getScene() instanceof FriendScene);
		// help at Bob's working farm: coins for Alice, a help for Bob
		int coin = USER.getCoin();
		tapNode(FriendWorkShop.class);
		Player.waitFor(3);
		assertEquals(1, friend.interactions.size());
		assertEquals(alice.user.userid, friend.interactions.get(0).fromuserid);
		assertTrue(USER.getCoin() > coin);
		// Bob becomes a VIP friend
		Player.tapOn("addvip.png");
		Player.click("confirm");
		Player.waitFor(1);
		// The server keeps Alice's friend priorities keyed by Bob's id, and the client's first
		// friend record must show the same priority of 1.
		assertEquals(1, (int) alice.friends.get(bob[0]));
		assertEquals(1, DATA.friends.get(0).priority);
		// a message from his island
		Player.tapOn("icon_menu_message.png");
		Player.waitFor(2);
		SocialJobsTest.type("mail_send_content", "Hello Bob");
		Player.click("mail_send");
		Player.waitFor(2);
		assertEquals("Hello Bob", friend.mail.get(0).message);
		Player.click("close");
		Player.tapOn("icon_main_back.png");
		Player.waitFor(4);
		assertTrue(GAME.getScene() instanceof MapScene);
	}

	/** Taps the first node of that class on the scene. */
	static void tapNode(Class<?> kind) throws InterruptedException {
		// Fails with a NullPointerException when findNode finds no entity of that class in the
		// current scene.
		Entity node = findNode((Entity) GAME.mEngine.getScene(), kind);
		Camera camera = GAME.mEngine.getCamera();
		float[] at = node.convertLocalToSceneCoordinates(0, 0);
		// Scene coordinates become camera-relative (minus the camera centre, plus half its width),
		// are scaled to the camera's raw size and then to view pixels; e.g. centre 400, width 800,
		// raw width 800, view width 1600: scene x 500 gives 500, then 1000 on the view.
		at[0] = (at[0] - camera.getCenterX() + camera.getWidth() / 2) * camera.getWidthRaw() / camera.getWidth();
		at[1] = (at[1] - camera.getCenterY() + camera.getHeight() / 2) * camera.getHeightRaw() / camera.getHeight();
		View view = Player.activity.getRenderSurfaceView();
		Player.tap(at[0] * view.getWidth() / camera.getWidthRaw(), at[1] * view.getHeight() / camera.getHeightRaw());
	}

	/**
	 * Searches depth-first, each entity before its children, so the first match in child order
	 * wins; returns null when no entity in the tree is of that class.
	 */
	static Entity findNode(Entity entity, Class<?> kind) {
		if (kind.isInstance(entity))
			return entity;
		for (int i = 0; i < entity.getChildCount(); i++) {
			Entity found = findNode((Entity) entity.getChild(i), kind);
			if (found != null)
				return found;
		}
		return null;
	}
}
