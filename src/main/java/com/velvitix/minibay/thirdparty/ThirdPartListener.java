package com.velvitix.minibay.thirdparty;

import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.thirdparty.facebook.SessionStore;

/**
 * Callbacks of the social sign-in and share calls, and the sign-out of those services.
 */
public class ThirdPartListener {

	/**
	 * login() runs after the game server has accepted the bind or switch; cancel() when the user
	 * closes the sign-in.
	 */
	public interface ThirdPartLoginListener {
		public void login();

		public void cancel();

		public void failed();
	}

	/**
	 * May be passed as null where a share earns nothing.
	 */
	public interface ShareListener {
		public void success();

		public void failed(String errorMsg);
	}

	/**
	 * Signs out of every service but keep, since the other sessions belong to the account left
	 * behind. Runs inside AsyncWork.start(), off the UI thread, so it touches no view.
	 */
	public static void logout(TYPE.BindChannel keep) {
		if (keep != TYPE.BindChannel.FACEBOOK) {
			FBConnect.logout();
			// FBConnect.logout never fires onLogoutFinish, so the stored session is cleared here.
			SessionStore.clear();
		}
		if (keep != TYPE.BindChannel.WEIYOUXI) {
			WyxUtil.logout();
		}
		if (keep != TYPE.BindChannel.RENREN) {
			RenrenConnectUtil.logout();
		}
	}
}
