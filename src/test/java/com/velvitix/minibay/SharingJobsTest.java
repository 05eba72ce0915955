/*
 * Drives the app under Robolectric through third-party sign-in and snapshot sharing, then checks
 * both the client's state and the in-process GameServer's account records. Each test starts from
 * Player.forgetEarlierTest and ends with GameServer.stop, so accounts and client statics from one
 * test do not carry into the next. withFacebook is the shared entry point: it registers the guest
 * through the "facebook" button and returns the server's Account found by API.userId, which both
 * tests then inspect or build on.
 */
package com.velvitix.minibay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvitix.minibay.api.API;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.server.Account;
import com.velvitix.minibay.server.GameServer;
import com.velvitix.minibay.thirdparty.facebook.AsyncFacebookRunner;
import com.velvitix.minibay.view.popup.SharePopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Signing in through Facebook, Sina Weibo and Renren (stand-ins), and sharing a snapshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SharingJobsTest {
	@Before
	public void forget() throws Exception {
		Player.forgetEarlierTest();
	}

	@After
	public void stopServer() {
		GameServer.stop();
	}

	/** A guest registers through Facebook. */
	static Account withFacebook() throws Exception {
		Player.toIsland();
		Player.tapOn("dashboard_main.png");
		Player.waitFor(2);
		Player.click("button_jumpto_register");
		Player.click("facebook");
		// Sign-in finishes in the background, so the test polls until the client's user type reads
		// 1, using 20 as Player.waitUntil's limit, before it reads API.userId.
		Player.waitUntil(() -> USER.getType() == 1, 20);
		Player.waitFor(1);
		// GameServer.USERS maps user ids to Accounts, and the returned object is the server's own
		// record: later assertions on it, such as the binding count after Weibo, see changes made
		// after this call.
		return GameServer.USERS.get(API.userId);
	}

	@Test
	public void thirdPartySignIn() throws Exception {
		Account me = withFacebook();
		assertEquals(1, me.user.type);
		assertEquals(1, USER.getType());
		// The fresh sign-in leaves a single binding, and its channel must be 5.
		assertEquals(5, me.user.binding.get(0).channel);
		// bind Sina Weibo from the home tab
		SocialJobsTest.openAccount(0);
		Player.click("bind_weibo");
		Player.waitFor(4);
		// Binding a second channel extends the same account's binding list rather than creating
		// another account, so one binding becomes two.
		assertEquals(2, me.user.binding.size());
		// log in with Renren: a new account bound to it
		SocialJobsTest.openAccount(3);
		Player.click("button_switch_user_acccount");
		Player.waitFor(1);
		Player.click("button_jumpto_login_another_account");
		Player.click("renren");
		Player.waitFor(15);
		// Logging in through another channel yields a different server Account, found by the
		// API.userId the client now holds; its first binding has channel 6.
		Account renren = GameServer.USERS.get(API.userId);
		assertTrue(renren != me);
		assertEquals(6, renren.user.binding.get(0).channel);
		assertEquals(1, USER.getType());
	}

	@Test
	public void snapshotAndShare() throws Exception {
		withFacebook();
		Player.click("close");
		Player.tapOn("icon_main_folder_left.png");
		Player.tapOn("icon_main_camera.png");
		// The first camera tap puts the game into SNAPSHOT, polled for up to 10; the second tap on
		// the same icon takes the picture and brings up the SharePopup.
		Player.waitUntil(() -> GAME.getState() == STATE.Game.SNAPSHOT, 10);
		assertEquals(STATE.Game.SNAPSHOT, GAME.getState());
		Player.tapOn("icon_main_camera.png");
		Player.waitFor(2);
		assertTrue(Player.topDialog() instanceof SharePopup);
		Player.click("share_first");
		Player.waitFor(3);
		// Sharing must produce exactly one recorded post, and that post must be a photo upload.
		assertEquals(1, AsyncFacebookRunner.POSTS.size());
		assertTrue(AsyncFacebookRunner.POSTS.get(0).startsWith("photos.upload"));
		Player.click("save_to_local");
		Player.tapOn("icon_main_back.png");
		Player.waitFor(1);
		// Going back from the snapshot returns the game state from SNAPSHOT to DEFAULT.
		assertEquals(STATE.Game.DEFAULT, GAME.getState());
	}
}
