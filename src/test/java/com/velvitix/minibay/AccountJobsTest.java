package com.velvitix.minibay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.server.Account;
import com.velvitix.minibay.server.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** J41 to J44: account, profile, third-party sign-in, share and feedback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class AccountJobsTest {
	@After
	public void stopServer() {
		GameServer.stop();
	}

	static void type(String idName, String text) {
		((EditText) Player.find(idName)).setText(text);
	}

	@Test
	public void registerEditAndPassword() throws Exception {
		Player.toIsland();
		System.out.println("JS1 " + Player.state());
		Player.tapOn("dashboard_main.png");
		Player.waitFor(2);
		System.out.println("JS2 " + Player.state());
		Player.shot(new File("/tmp/js/a1.png"));
		System.out.println("JS click " + Player.click("button_jumpto_register"));
		System.out.println("JS click " + Player.click("button_email"));
		Player.shot(new File("/tmp/js/a2.png"));
		type("register_nickname", "Alice");
		type("register_email", "alice@example.com");
		type("register_confirm_email", "alice@example.com");
		type("register_password", "secret");
		type("register_confirm_password", "secret");
		System.out.println("JS click " + Player.click("register_process"));
		Player.waitFor(3);
		System.out.println("JS3 " + Player.state());
		Player.shot(new File("/tmp/js/a3.png"));
		Account me = GameServer.USERS.values().iterator().next();
		System.out.println("JS server " + me.user.type + " " + me.user.nickname + " local " + USER.getType());
		// edit profile
		System.out.println("JS click edit " + Player.click("jumpto_edit_user"));
		Player.waitFor(1);
		type("edituserinfo_nickname", "Alicia");
		System.out.println("JS click " + Player.click("edituserinfo_process"));
		Player.waitFor(2);
		System.out.println("JS4 " + Player.state() + " server " + me.user.nickname + " local " + USER.getName());
		// password
		System.out.println("JS click pw " + Player.click("button_change_password"));
		type("edit_password_password", "newpass");
		type("edit_password_repassword", "newpass");
		System.out.println("JS click " + Player.click("button_edit_password"));
		Player.waitFor(2);
		System.out.println("JS5 " + Player.state() + " server " + me.user.password);
		// photo
		System.out.println("JS click photo " + Player.click("change_user_photo"));
		Player.waitFor(1);
		android.widget.AdapterView<?> photos = (android.widget.AdapterView<?>) Player.find("photo_list");
		System.out.println("JS photos " + photos + " " + (photos == null ? -1 : photos.getCount()));
		Player.shot(new File("/tmp/js/a4.png"));
		if (photos != null && photos.getCount() > 1)
			photos.performItemClick(null, 1, 1);
		Player.waitFor(2);
		System.out.println("JS6 " + Player.state() + " server photo " + me.user.photo);
		// help
		Player.click("close");
		Player.tapOn("dashboard_main.png");
		Player.waitFor(2);
		System.out.println("JS click home menu");
		Player.shot(new File("/tmp/js/a5.png"));
		// switch account -> play as guest
		System.out.println("JS click switch " + Player.click("button_switch_user_acccount"));
		Player.waitFor(2);
		Player.shot(new File("/tmp/js/a6.png"));
		System.out.println("JS click guest " + Player.click("tablerow_play_as_guest"));
		Player.waitFor(5);
		System.out.println("JS7 " + Player.state() + " users " + GameServer.USERS.size() + " type " + USER.getType() + " " + USER.getName());
		Player.shot(new File("/tmp/js/a7.png"));
		// log in back as Alice
		Player.tapOn("dashboard_main.png");
		Player.waitFor(2);
		System.out.println("JS click login " + Player.click("button_jumpto_login"));
		Player.waitFor(2);
		android.widget.AdapterView<?> accounts = (android.widget.AdapterView<?>) Player.find("account_list");
		System.out.println("JS accounts " + (accounts == null ? -1 : accounts.getCount()));
		Player.shot(new File("/tmp/js/a8.png"));
		accounts.performItemClick(null, 0, 0);
		Player.waitFor(1);
		type("login_with_single_password", "newpass");
		System.out.println("JS click " + Player.click("login_With_Single_process"));
		Player.waitFor(16);
		System.out.println("JS8 " + Player.state() + " type " + USER.getType() + " " + USER.getName());
		Player.shot(new File("/tmp/js/a9.png"));
	}
}
