/*
 * Robolectric tests that drive the account screens through Player against the in-process
 * GameServer. The first test registers an account, changes the nickname, password and photo,
 * switches to a new guest account and logs back in with the new password. The second test
 * registers a guest from the feedback tip, sends feedback while the server is stopped, and sends
 * it again after a restart. Before each test Player forgets earlier state, and after each test the
 * server is stopped.
 */
package com.velvitix.minibay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;

import com.velvitix.minibay.api.API;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.server.Account;
import com.velvitix.minibay.server.GameServer;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.popup.AccountTipPopup;
import com.velvitix.minibay.view.popup.HelpPopup;
import com.velvitix.minibay.view.popup.SendFeedbackPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.LinkedHashMap;
import java.util.Map;

/** Account and profile, and feedback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class AccountJobsTest {
	@Before
	public void forget() throws Exception {
		// Clears what an earlier test left in Player, so each test starts from a fresh state
		// whatever order the tests run in.
		Player.forgetEarlierTest();
	}

	@After
	public void stopServer() {
		// JUnit runs @After even when the test fails, so the server is stopped in every case.
		GameServer.stop();
	}

	@Test
	public void accountAndProfile() throws Exception {
		Account alice = SocialJobsTest.registered("Alice");
		// A registered account has type 1 on the server, and the client's USER reports the same
		// type. The guest checked later has type 0.
		assertEquals(1, alice.user.type);
		assertEquals("Alice@example.com", alice.user.email);
		assertEquals(1, USER.getType());
		// edit the profile, change the password, pick a preset photo
		SocialJobsTest.openAccount(3);
		Player.click("jumpto_edit_user");
		SocialJobsTest.type("edituserinfo_nickname", "Alicia");
		Player.click("edituserinfo_process");
		// The wait gives the request time to reach the server before the server-side account is
		// checked.
		Player.waitFor(1);
		assertEquals("Alicia", alice.user.nickname);
		assertEquals("Alicia", USER.getName());
		Player.click("button_change_password");
		SocialJobsTest.type("edit_password_password", "newpass");
		SocialJobsTest.type("edit_password_repassword", "newpass");
		Player.click("button_edit_password");
		Player.waitFor(1);
		assertEquals("newpass", alice.user.password);
		Player.click("change_user_photo");
		((AdapterView<?>) Player.find("photo_list")).performItemClick(null, 1, 1);
		Player.waitFor(1);
		assertEquals(-101, alice.user.photo);
		// help on the home tab
		SocialJobsTest.openAccount(0);
		Player.click("help");
		assertTrue(Player.topDialog() instanceof HelpPopup);
		Player.click("close");
		// switch account: play as guest, a new guest account
		SocialJobsTest.openAccount(3);
		Player.click("button_switch_user_acccount");
		Player.waitFor(1);
		Player.click("tablerow_play_as_guest");
		Player.waitFor(5);
		// Playing as a guest creates a second account on the server, and the client's user type
		// drops to 0.
		assertEquals(2, GameServer.USERS.size());
		assertEquals(0, USER.getType());
		// the guest's account help, then log in as Alice again from the device's accounts
		Player.click("reward_receive");
		Player.tapOn("dashboard_main.png");
		Player.waitFor(2);
		Player.click("account_help");
		// For a guest, the account help opens AccountTipPopup, and its OK button closes it.
		assertTrue(Player.topDialog() instanceof AccountTipPopup);
		Player.click("ok");
		Player.click("button_jumpto_login");
		Player.waitFor(1);
		((AdapterView<?>) Player.find("account_list")).performItemClick(null, 0, 0);
		Player.waitFor(1);
		SocialJobsTest.type("login_with_single_password", "newpass");
		Player.click("login_With_Single_process");
		// The long wait covers the login and the reload before the user id, the changed name and
		// the type are checked.
		Player.waitFor(15);
		assertEquals(alice.user.userid, API.userId);
		assertEquals("Alicia", USER.getName());
		assertEquals(1, USER.getType());
	}

	@Test
	public void feedback() throws Exception {
		Player.toIsland();
		// a guest is asked to register first
		Player.tapOn("dashboard_main.png");
		Player.waitFor(2);
		Player.click("feedback");
		assertTrue(Player.topDialog() instanceof AccountTipPopup);
		Player.click("ok");
		Player.click("button_jumpto_register");
		Player.click("button_email");
		SocialJobsTest.type("register_nickname", "Alice");
		SocialJobsTest.type("register_email", "Bob.Smith@example.com");
		SocialJobsTest.type("register_confirm_email", "Bob.Smith@example.com");
		SocialJobsTest.type("register_password", "secret");
		SocialJobsTest.type("register_confirm_password", "secret");
		Player.click("register_process");
		Player.waitFor(2);
		Player.click("feedback");
		SocialJobsTest.type("message", "More ships please");
		// the first send fails with the server down; after the error the message is still there to send again
		int port = Integer.parseInt(ResUtil.getMetaData("SERVER_ADDRESS").split(":")[1]);
		// The accounts are copied before the stop and put back after the start, so the account
		// registered just above is present in the restarted server.
		Map<String, Account> users = new LinkedHashMap<String, Account>(GameServer.USERS);
		GameServer.stop();
		Player.click("submit");
		Player.waitFor(2);
		GameServer.start(port);
		GameServer.USERS.putAll(users);
		Player.click("delegate_view");
		Player.waitFor(5);
		Player.tapOn("dashboard_main.png");
		Player.waitFor(2);
		Player.click("feedback");
		Player.click("submit");
		Player.waitFor(2);
		// Only the retried send reached the server, so the account's feedback holds exactly one
		// message. The feedback popup is no longer on top after the success.
		assertEquals("[More ships please]", GameServer.USERS.get(API.userId).feedback.toString());
		assertTrue(!(Player.topDialog() instanceof SendFeedbackPopup));
	}
}
