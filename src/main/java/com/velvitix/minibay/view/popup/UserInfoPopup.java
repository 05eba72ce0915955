/*
 * Full-screen dialog that holds the game's account, friends, mail and news screens in one panel,
 * and swaps its content area between views keyed by State. setViewState queues loadView, which
 * inflates each screen once, caches it and binds its widgets to fields. It then queues that
 * screen's data setup and records the previous and current state, so code that fills a screen is
 * queued after it. A four-tab menu handles top-level navigation, and onClick routes every button
 * to service calls whose callbacks rebuild the menu and view. The flags mAuthed, mRegister,
 * friendDetail and writeMailToFriend change how back, close and the tabs behave.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.PhotoLoader;
import com.velvitix.minibay.core.constant.GameConst;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.service.FriendService;
import com.velvitix.minibay.core.service.GatewayService;
import com.velvitix.minibay.core.service.ImageService;
import com.velvitix.minibay.core.service.MailService;
import com.velvitix.minibay.core.service.NewsService;
import com.velvitix.minibay.core.service.ServiceHandler;
import com.velvitix.minibay.core.service.UserService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.DeviceUser;
import com.velvitix.minibay.data.entity.DynaNewsContract;
import com.velvitix.minibay.data.entity.Friend;
import com.velvitix.minibay.data.entity.Mail;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.thirdparty.FBConnect;
import com.velvitix.minibay.thirdparty.RenrenConnectUtil;
import com.velvitix.minibay.thirdparty.ThirdPartListener;
import com.velvitix.minibay.thirdparty.WyxUtil;
import com.velvitix.minibay.thirdparty.response.FBUser;
import com.velvitix.minibay.thirdparty.response.SinaFriend;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.DataUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.util.ToastUtil;
import com.velvitix.minibay.view.DisableEventListView;
import com.velvitix.minibay.view.HorizontalListView;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;
import com.velvitix.minibay.view.adapter.AchievementAdapter;
import com.velvitix.minibay.view.adapter.DeviceUserAdapter;
import com.velvitix.minibay.view.adapter.FaceBookUserAdapter;
import com.velvitix.minibay.view.adapter.FriendAchievementAdapter;
import com.velvitix.minibay.view.adapter.Friend_Main_Item_Adapter;
import com.velvitix.minibay.view.adapter.Friend_Request_Adapter;
import com.velvitix.minibay.view.adapter.InviteSinaFriendAdapter;
import com.velvitix.minibay.view.adapter.MailAdapter;
import com.velvitix.minibay.view.adapter.MailChooseRecipientAdapter;
import com.velvitix.minibay.view.adapter.NewsItemAdapter;
import com.velvitix.minibay.view.adapter.PhotoAdapter;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * The dialog is also the click listener for most widgets bound in loadView and initUI; onClick
 * tells them apart by view id.
 */
public class UserInfoPopup extends Dialog implements View.OnClickListener {
	/**
	 * One value per screen. loadView maps each value to the layout it inflates, and the back
	 * branch of onClick maps most of them to a parent screen.
	 */
	public enum State {
		TEMP_USER_DEFAULT, ACCOUNT_LIST, TEMP_USER_CHANNEL, TEMP_LOGIN_WITH_EMAIL_PASSWORD,
		TEMP_LOGIN_WITH_EXISTING_ACCOUNT, TEMP_REGISTER_USER, ACCOUNT_DETAILS, ACCOUNT_DETAILS_CHANGE_PASSWORD,
		ACCOUNT_EDIT_DETAILS, USER_DETAIL, FRIEND_LIST, FRIEND_REQUEST_LIST, MAIL_LIST, MAIL_READ, MAIL_WRITE, MAIL_SELECT_RECIPIENT,
		FRIEND_DETAIL, SELECT_PHOTO, INVITE_FRIEND_MAIN, INVITE_FRIEND_LIST, NEWS_LIST, NEWS_DETAIL
	}

	/**
	 * Tab icons keyed by the child position of each RelativeLayout in menu_container. refreshMenu
	 * and resetTab address keys 0 to 3 as home, friends, mail and account, so those tabs must sit
	 * at those positions.
	 */
	private final SparseArray<ImageView> mMenus = new SparseArray<ImageView>();
	/**
	 * Screens already inflated. Going back to a state reuses the same view and the widget fields
	 * that loadView bound the first time, so text typed into a form stays there unless code clears
	 * it.
	 */
	private final HashMap<State, View> mContents = new HashMap<State, View>();
	/**
	 * Index of the highlighted tab. It starts at 3, the account tab, which is also the tab that
	 * cancel relights.
	 */
	private int mMenuIndex = 3;
	private DisableEventListView mAccountList;
	private RelativeLayout mTableRow_Play_As_Guest;
	/**
	 * Screen shown before mState. Only the back handler for the email login form reads it, to
	 * choose between the channel list and the account list.
	 */
	private State mPrevState = State.TEMP_USER_DEFAULT;
	/**
	 * Screen currently recorded as shown. It changes only inside setViewState's second queued
	 * step, so it still holds the old value until the queue has run.
	 */
	private State mState = State.TEMP_USER_DEFAULT;
	private Button mJumpTo_Login;
	private Button mJumpTo_Register;
	private Button mJumpToChangeUserPhoto, mJumpto_LoginAnotherAccount;
	private Button mDo_Full_Login_Process;

	private EditText mEditPassword_RePassword;
	private EditText mEditPassword_Password;
	private TextView mEditPassword_ErrorMsg;
	private Button mEditUserInfo, mFriendRequest;
	private RadioGroup mEditUserinfo_Gender_Group;
	private RadioButton mEditUserInfo_Gender_Male;
	private RadioButton mEditUserInfo_Gender_Female;

	private Button mInviteFriend;

	private Button mEditPassword;

	private Button mSendFeedback;

	private EditText mEditUserInfo_CofirmEmail;

	private EditText mEditUserInfo_Email;

	private EditText mEditUserInfo_NickName;

	private Button mJumpToMailList;

	private LinearLayout mWeibo;

	private LinearLayout mRenRen;

	private LinearLayout mFacebook;

	private Button mNewMail;
	private LinearLayout mEmail;
	private Button mSendMail;

	private GridView mAchList;

	private ImageView mUserDetail_Gender;

	private GridView mFriendAchList;

	private ImageView mUserDetailUserGender;

	private TextView mLogin_Sigle_NickName;

	private EditText mLogin_Single_Password;

	private ImageView mLogin_With_Single_Photo;

	private ImageView mFriendGender;

	private Button mUserDetail_ChangePassword, mUserDetail_SwitchAccount;

	private ImageView mBindFaceBook, mBindRenren, mBindWeibo;

	private TextView mTemp_Register_SELECT_CAHNNEL_TITLE;

	private TextView mReadMail_Detail;

	private TextView mSendMailDate;

	private EditText mEditSendMail;

	private Button mMailReply;

	private GridView mMail_ChooseRecipientList;

	private TextView mMailDetailDate;

	private TextView mTipNewMail;

	private RelativeLayout mContentcontainer;

	private RelativeLayout mClose;

	private RelativeLayout mBack;

	private TextView mNewsDate;
	private TextView mNewsDetail;

	private ImageView mImageView_Register_Male, mImageView_Register_Female, mImageView_EditUserinfo_Male,
			mImageView_EditUserinfo_Female;

	private TextView mUserDetailUserLevel;
	private ResourceTextView mUserDetailUserNickName;
	private ImageView mUserDetailUserPhoto;
	private EditText mRegister_NickName;
	private EditText mRegister_Email;
	private EditText mRegister_ConfirmEmail;
	private EditText mRegister_Password;
	private EditText mRegister_ConfirmPassword;
	private Button mRegister_Process;
	private RadioButton mRegister_Gender_Male;
	private RadioButton mRegister_Gender_Female;
	private RadioGroup mRegister_Gender_Group;
	private ImageView mUserDetail_Photo;
	private TextView mUserDetail_Email;
	private ResourceTextView mUserDetail_NickName;
	private Button mUserDetail_EditUserInfo;

	private Button mOpen91, mOpenMobage;
	private Button mJumpToNewsList;
	private Button mHelp;

	/**
	 * Binds the frame widgets that every screen shares. It needs the pop_userinfo content view,
	 * which the constructor sets just before calling this.
	 */
	private void initUI() {
		mClose = (RelativeLayout) findViewById(R.id.close);
		mClose.setOnClickListener(this);
		mBack = (RelativeLayout) findViewById(R.id.back);
		mBack.setOnClickListener(this);
		mSendFeedback = (Button) findViewById(R.id.feedback);
		// Guest accounts get a prompt popup instead of the feedback form.
		mSendFeedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (USER.getType() == GameConst.ACCOUNT_TEMP) {
					PopupManager.showAccountTipPopup(
							ResUtil.getString(R.string.ui_game_tip_title_prompt),
							ResUtil.getString(R.string.ui_account_tip_text_feedbackfailed));
				} else {
					PopupManager.showSendFeedbackPopup();
				}
			}
		});

		LinearLayout menucontainer = (LinearLayout) findViewById(R.id.menu_container);
		int count = menucontainer.getChildCount();
		// A child that is not a RelativeLayout gets no entry but still uses up its index, so each
		// tab's key is its raw child position.
		for (int i = 0; i < count; i++) {
			if ((menucontainer.getChildAt(i) instanceof RelativeLayout)) {
				// Each tab's icon is the first child of its RelativeLayout.
				mMenus.put(i, (ImageView) ((RelativeLayout) menucontainer.getChildAt(i)).getChildAt(0));
			}
		}

		mTipNewMail = (TextView) findViewById(R.id.tip_new_mail);
		mContentcontainer = (RelativeLayout) findViewById(R.id.content_container);

		// With both outside-entry flags still false, refreshMenu ends in resetViewState, so this
		// first build already picks and loads the starting screen.
		refreshMenu();
	}

	/**
	 * Inflates the layout for a state the first time it is asked for, stores the widgets that
	 * screen uses in fields, and caches the view. It then makes that view the only child of the
	 * content container. A screen's fields stay null until its state has been loaded once, which
	 * is why code that fills a screen is queued after setViewState.
	 */
	public void loadView(State state) {
		View view = mContents.get(state);

		if (view == null) {
			switch (state) {
			case ACCOUNT_LIST:

				view = GAME.LAYOUT_INFLATER.inflate(R.layout.userinfo_account_list, null);
				mAccountList = (DisableEventListView) view.findViewById(R.id.account_list);
				mAccountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						final DeviceUser user = mDeviceUserAdapter.getItem(position);
						// A saved account with no email can't log in by password, so clicking it
						// does nothing.
						if (user.email != null) {
							setViewState(State.TEMP_LOGIN_WITH_EXISTING_ACCOUNT);
							// Queued after setViewState's loadView, so the password-login widgets
							// exist by the time this fills them, even on the first visit.
							GAME.runQueue(new Runnable() {

								@Override
								public void run() {
									mLogin_Sigle_NickName.setText(user.nickname);
									// login_With_Single_process reads this DeviceUser tag back to
									// get the email to log in with.
									mLogin_Sigle_NickName.setTag(user);
									mLogin_With_Single_Photo.setImageResource(R.drawable.icon_default);
									PhotoLoader.loadPhoto(user.userid, user.photo, mLogin_With_Single_Photo);
									// Clears any password typed earlier for another account and
									// drops focus from the field.
									mLogin_Single_Password.setText("");
									mLogin_Single_Password.clearFocus();
								}
							});
						}
					}
				});
				mTableRow_Play_As_Guest = (RelativeLayout) view.findViewById(R.id.tablerow_play_as_guest);
				mTableRow_Play_As_Guest.setOnClickListener(this);
				mJumpto_LoginAnotherAccount = (Button) view.findViewById(R.id.button_jumpto_login_another_account);
				mJumpto_LoginAnotherAccount.setOnClickListener(this);

				break;
			case TEMP_USER_DEFAULT:
				view = GAME.LAYOUT_INFLATER.inflate(R.layout.userinfo_temp_account, null);
				view.findViewById(R.id.account_help).setOnClickListener(this);
				mJumpTo_Login = (Button) view.findViewById(R.id.button_jumpto_login);
				mJumpTo_Login.setOnClickListener(this);
				mJumpTo_Register = (Button) view.findViewById(R.id.button_jumpto_register);
				mJumpTo_Register.setOnClickListener(this);
				break;
			case TEMP_USER_CHANNEL:
				view = GAME.LAYOUT_INFLATER.inflate(R.layout.userinfo_select_login_channel, null);
				mTemp_Register_SELECT_CAHNNEL_TITLE = (TextView) view.findViewById(R.id.temp_reigister_select_channel);
				mFacebook = (LinearLayout) view.findViewById(R.id.facebook);
				mWeibo = (LinearLayout) view.findViewById(R.id.weibo);
				mRenRen = (LinearLayout) view.findViewById(R.id.renren);
				mEmail = (LinearLayout) view.findViewById(R.id.button_email);
				mFacebook.setOnClickListener(this);
				mWeibo.setOnClickListener(this);
				mRenRen.setOnClickListener(this);
				mEmail.setOnClickListener(this);

				break;
			case TEMP_LOGIN_WITH_EMAIL_PASSWORD:
				view = GAME.LAYOUT_INFLATER.inflate(R.layout.userinfo_login_with_emailandpassword, null);
				mLogin_With_Full_Email = (EditText) view.findViewById(R.id.login_width_full_email);
				mLogin_With_Full_Password = (EditText) view.findViewById(R.id.login_width_full_password);
				mDo_Full_Login_Process = (Button) view.findViewById(R.id.do_full_login_process);
				mDo_Full_Login_Process.setOnClickListener(this);

				break;
			case TEMP_LOGIN_WITH_EXISTING_ACCOUNT:
				view = GAME.LAYOUT_INFLATER.inflate(R.layout.userinfo_login_width_password, null);
				mLogin_Sigle_NickName = (TextView) view.findViewById(R.id.register_login_with_single_nickname);
				mLogin_Single_Password = (EditText) view.findViewById(R.id.login_with_single_password);
				mLogin_With_Single_Photo = (ImageView) view.findViewById(R.id.register_login_photo);
				mLogin_With_Single_Process = (Button) view.findViewById(R.id.login_With_Single_process);
				mLogin_With_Single_Process.setOnClickListener(this);
				break;
			case TEMP_REGISTER_USER:
				view = GAME.LAYOUT_INFLATER.inflate(R.layout.userinfo_user_register, null);
				mRegister_NickName = (EditText) view.findViewById(R.id.register_nickname);
				mRegister_Email = (EditText) view.findViewById(R.id.register_email);
				mRegister_ConfirmEmail = (EditText) view.findViewById(R.id.register_confirm_email);
				mRegister_Password = (EditText) view.findViewById(R.id.register_password);
				mRegister_ConfirmPassword = (EditText) view.findViewById(R.id.register_confirm_password);
				mRegister_Process = (Button) view.findViewById(R.id.register_process);
				mRegister_Gender_Male = (RadioButton) view.findViewById(R.id.register_gender_male);
				mRegister_Gender_Female = (RadioButton) view.findViewById(R.id.register_gender_female);
				mRegister_Gender_Group = (RadioGroup) view.findViewById(R.id.register_gender_group);
				// The checked option shows its label and a fully opaque icon (alpha 255). The
				// other option loses its label and is dimmed to alpha 100.
				mRegister_Gender_Group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.register_gender_male) {
							mRegister_Gender_Male.setText(ResUtil.getString(R.string.ui_account_label_male));
							mRegister_Gender_Female.setText("");
							mImageView_Register_Male.setAlpha(255);
							mImageView_Register_Female.setAlpha(100);
						} else {
							mRegister_Gender_Female.setText(ResUtil.getString(R.string.ui_account_label_female));
							mRegister_Gender_Male.setText("");
							mImageView_Register_Male.setAlpha(100);
							mImageView_Register_Female.setAlpha(255);
						}
					}
				});

				// The gender icons are found by position in the radio group's parent: child 1 is
				// male and child 2 is female, so the layout has to keep that order. They are
				// assigned after the listener is registered, but before the user can check
				// anything.
				RelativeLayout register_gendergroup = (RelativeLayout) mRegister_Gender_Group.getParent();

				mImageView_Register_Male = (ImageView) register_gendergroup.getChildAt(1);
				mImageView_Register_Female = (ImageView) register_gendergroup.getChildAt(2);
				// Only the female icon starts dimmed.
				mImageView_Register_Female.setAlpha(100);

				mRegister_Process.setOnClickListener(this);
				break;
			case ACCOUNT_DETAILS:

				view = GAME.LAYOUT_INFLATER.inflate(R.layout.userinfo_account_info, null);

				mJumpToChangeUserPhoto = (Button) view.findViewById(R.id.change_user_photo);
				mJumpToChangeUserPhoto.setOnClickListener(this);
				mUserDetail_NickName = (ResourceTextView) view.findViewById(R.id.user_detail_nickname);
				mUserDetail_Email = (TextView) view.findViewById(R.id.user_detail_email);
				mUserDetail_Photo = (ImageView) view.findViewById(R.id.user_detail_photo);

				mUserDetail_Gender = (ImageView) view.findViewById(R.id.user_detail_gender);
				mUserDetail_EditUserInfo = (Button) view.findViewById(R.id.jumpto_edit_user);
				mUserDetail_EditUserInfo.setOnClickListener(this);
				mUserDetail_SwitchAccount = (Button) view.findViewById(R.id.button_switch_user_acccount);
				mUserDetail_SwitchAccount.setOnClickListener(this);
				mUserDetail_ChangePassword = (Button) view.findViewById(R.id.button_change_password);
				mUserDetail_ChangePassword.setOnClickListener(this);

				// The ACCOUNT_DETAILS branch of setViewState decides which of these two buttons
				// and the switch-account and change-password buttons are visible.
				mOpen91 = (Button) view.findViewById(R.id.open_91);
				mOpen91.setOnClickListener(this);
				mOpenMobage = (Button) view.findViewById(R.id.open_mobage);
				mOpenMobage.setOnClickListener(this);
				break;
			case ACCOUNT_DETAILS_CHANGE_PASSWORD:

				view = GAME.LAYOUT_INFLATER.inflate(R.layout.userinfo_edit_user_password, null);
				mEditPassword_ErrorMsg = (TextView) view.findViewById(R.id.edit_password_error);
				mEditPassword_Password = (EditText) view.findViewById(R.id.edit_password_password);
				mEditPassword_RePassword = (EditText) view.findViewById(R.id.edit_password_repassword);
				mEditPassword = (Button) view.findViewById(R.id.button_edit_password);
				mEditPassword.setOnClickListener(this);

				break;
			case ACCOUNT_EDIT_DETAILS:

				view = GAME.LAYOUT_INFLATER.inflate(R.layout.userinfo_edit_user_info, null);
				mEditUserInfo = (Button) view.findViewById(R.id.edituserinfo_process);
				mEditUserInfo.setOnClickListener(this);
				mEditUserInfo_NickName = (EditText) view.findViewById(R.id.edituserinfo_nickname);
				mEditUserInfo_Email = (EditText) view.findViewById(R.id.edituserinfo_email);
				mEditUserInfo_CofirmEmail = (EditText) view.findViewById(R.id.edituserinfo_confirm_email);
				mEditUserinfo_Gender_Group = (RadioGroup) view.findViewById(R.id.edituserinfo_gender_group);
				mEditUserInfo_Gender_Male = (RadioButton) view.findViewById(R.id.edituserinfo_gender_male);
				mEditUserInfo_Gender_Female = (RadioButton) view.findViewById(R.id.edituserinfo_gender_female);

				// As in the register form, the icons come from the radio group's parent: child 1
				// is male and child 2 is female.
				RelativeLayout edituserinfo_gender_group = (RelativeLayout) mEditUserinfo_Gender_Group.getParent();

				mEditUserinfo_Gender_Group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.edituserinfo_gender_male) {
							mEditUserInfo_Gender_Male.setText(ResUtil.getString(R.string.ui_account_label_male));
							mEditUserInfo_Gender_Female.setText("");
							mImageView_EditUserinfo_Male.setAlpha(255);
							mImageView_EditUserinfo_Female.setAlpha(100);
						} else {
							mEditUserInfo_Gender_Female.setText(ResUtil.getString(R.string.ui_account_label_female));
							mEditUserInfo_Gender_Male.setText("");
							mImageView_EditUserinfo_Male.setAlpha(100);
							mImageView_EditUserinfo_Female.setAlpha(255);
						}
					}
				});

				mImageView_EditUserinfo_Male = (ImageView) edituserinfo_gender_group.getChildAt(1);
				mImageView_EditUserinfo_Female = (ImageView) edituserinfo_gender_group.getChildAt(2);
				// Only the female icon starts dimmed. The edit button's handler sets both alphas
				// to match the stored gender when it fills the form.
				mImageView_EditUserinfo_Female.setAlpha(100);

				break;
			case USER_DETAIL:
				view = GAME.LAYOUT_INFLATER.inflate(R.layout.userinfo_userdetail, null);
				mUserDetailUserPhoto = (ImageView) view.findViewById(R.id.main_userphoto);
				mUserDetailUserGender = (ImageView) view.findViewById(R.id.main_user_gender);
				mUserDetailUserNickName = (ResourceTextView) view.findViewById(R.id.main_user_nickname);
				mUserDetailUserLevel = (TextView) view.findViewById(R.id.main_user_level);
				mAchList = (GridView) view.findViewById(R.id.main_ach_list);
				mTitle_Achievement_List = (TextView) view.findViewById(R.id.main_achievement_list_title);
				mBindFaceBook = (ImageView) view.findViewById(R.id.bind_facebook);
				mBindRenren = (ImageView) view.findViewById(R.id.bind_renren);
				mBindWeibo = (ImageView) view.findViewById(R.id.bind_weibo);
				mHelp = (Button) view.findViewById(R.id.help);
				mHelp.setOnClickListener(this);
				mBindRenren.setOnClickListener(this);
				mBindWeibo.setOnClickListener(this);

				// Only variant 5 shows the Facebook binding as unavailable
				switch (Integer.parseInt("2")) {
				case 5:
					mBindFaceBook.setImageResource(R.drawable.facebook_off);
					break;
				default:
					mBindFaceBook.setImageResource(R.drawable.facebook_on);
					mBindFaceBook.setOnClickListener(this);
					break;
				}
				break;
			case FRIEND_LIST:
				view = GAME.LAYOUT_INFLATER.inflate(R.layout.userinfo_friendlist, null);
				mTitle_FriendsList = (TextView) view.findViewById(R.id.title_friendlist);
				mInviteFriend = (Button) view.findViewById(R.id.invite_friend);
				mFriendRequest = (Button) view.findViewById(R.id.friend_request);
				mInviteFriend.setOnClickListener(this);
				mFriendRequest.setOnClickListener(this);
				mFriendList = (ListView) view.findViewById(R.id.friendlist);
				View friendlist_empty = view.findViewById(R.id.friendlist_empty);
				// The list shows the empty view whenever its adapter has no rows.
				mFriendList.setEmptyView(friendlist_empty);
				break;
			case FRIEND_REQUEST_LIST:
				view = GAME.LAYOUT_INFLATER.inflate(R.layout.userinfo_friend_request, null);
				mTitle_FriendRequest = (TextView) view.findViewById(R.id.title_friendrequest_list);
				mAcceptAll = (Button) view.findViewById(R.id.accept_all);
				mIgnoreAll = (Button) view.findViewById(R.id.ignore_all);
				mFriendRequestList = (ListView) view.findViewById(R.id.friend_request_list);
				View friendrequest_empty = view.findViewById(R.id.friendrequest_empty);
				mFriendRequestList.setEmptyView(friendrequest_empty);
				mAcceptAll.setOnClickListener(this);
				mIgnoreAll.setOnClickListener(this);
				break;
			case MAIL_LIST:
				view = GAME.LAYOUT_INFLATER.inflate(R.layout.userinfo_maillist, null);
				mJumpToNewsList = (Button) view.findViewById(R.id.jumpto_newslist);
				mJumpToNewsList.setOnClickListener(this);
				mTitle_MailList = (TextView) view.findViewById(R.id.title_mail_list);
				mNewMail = (Button) view.findViewById(R.id.new_mail);
				mEditMail = (Button) view.findViewById(R.id.edit_mail_list);
				mMailList = (ListView) view.findViewById(R.id.mail_list);
				mMailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
						// The state switch is requested first and the filling is queued behind it,
						// so the read-mail fields exist even when mail is opened for the first
						// time.
						UserInfoPopup.this.setViewState(State.MAIL_READ);
						GAME.runQueue(new Runnable() {

							@Override
							public void run() {
								final Mail mail = mMailAdapter.getItem(position);
								mTitle_ReadMail.setText(StrUtil.replaceResourceText(
										ResUtil.getString(R.string.ui_account_title_mailfrom), mail.fromname));
								// The reply button reads this Mail tag to address and prefill the
								// reply.
								mTitle_ReadMail.setTag(mail);
								mMailDetailDate.setText(mail.createtime);
								mReadMail_Detail.setText(mail.message);
								// Status 0 marks unread mail. Only such mail is reported as read,
								// and the badge is refreshed when the service confirms.
								if (mail.status == 0) {
									MailService.read(mail.id, new ServiceHandler<Boolean>() {

										@Override
										public void onSuccess(Boolean data) {
											refreshNewMail();
										}

										@Override
										public void onFail() {
										}
									});
								}
							}
						});
					}
				});
				mNewMail.setOnClickListener(this);
				mEditMail.setOnClickListener(this);
				break;
			case MAIL_READ:
				view = GAME.LAYOUT_INFLATER.inflate(R.layout.userinfo_readmail, null);
				mTitle_ReadMail = (TextView) view.findViewById(R.id.title_mail_detail);
				mReadMail_Detail = (TextView) view.findViewById(R.id.read_mail_detail);
				mMailDetailDate = (TextView) view.findViewById(R.id.mail_detail_date);
				mMailReply = (Button) view.findViewById(R.id.mail_reply);
				mMailReply.setOnClickListener(this);
				break;
			case MAIL_WRITE:
				view = GAME.LAYOUT_INFLATER.inflate(R.layout.userinfo_writemail, null);
				mTitle_WriteMail = (TextView) view.findViewById(R.id.title_mail_send);
				mSendMailDate = (TextView) view.findViewById(R.id.mail_send_date);
				mEditSendMail = (EditText) view.findViewById(R.id.mail_send_content);
				mSendMail = (Button) view.findViewById(R.id.mail_send);
				mSendMail.setOnClickListener(this);
				break;
			case MAIL_SELECT_RECIPIENT:
				view = GAME.LAYOUT_INFLATER.inflate(R.layout.userinfo_mail_select_recipient, null);
				mMail_ChooseRecipientList = (GridView) view.findViewById(R.id.mail_recipientlist);
				mMail_ChooseRecipientList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The chosen friend is tagged on both the title and the date view. The
						// back handler reads two tags with a Friend on the title as coming from
						// this list and returns to MAIL_LIST. mail_send takes the recipient id
						// from the title tag.
						final Friend friend = mMailChooseRecipientAdapter.getItem(position);
						UserInfoPopup.this.setViewState(State.MAIL_WRITE);
						GAME.runQueue(new Runnable() {

							@Override
							public void run() {
								mTitle_WriteMail.setText(StrUtil.replaceResourceText(
										ResUtil.getString(R.string.ui_account_title_mailto), friend.name));
								mTitle_WriteMail.setTag(friend);
								mSendMailDate.setText("");
								mSendMailDate.setTag(friend);
							}
						});

					}
				});

				break;
			case FRIEND_DETAIL:
				view = GAME.LAYOUT_INFLATER.inflate(R.layout.userinfo_friend_detail, null);
				mSendMailToFriend = (Button) view.findViewById(R.id.friend_detail_sendmail);
				mDeleteFriend = (Button) view.findViewById(R.id.friend_detail_delete);
				mSendMailToFriend.setOnClickListener(this);
				mDeleteFriend.setOnClickListener(this);
				mFriendPhoto = (ImageView) view.findViewById(R.id.friend_detail_userphoto);
				mFriendName = (ResourceTextView) view.findViewById(R.id.friend_detail_nickname);
				mFriendLevel = (TextView) view.findViewById(R.id.friend_detail_level);
				mFriendAchList = (GridView) view.findViewById(R.id.friend_detail_ach_list);
				mTitle_Friend_AchList = (TextView) view.findViewById(R.id.friend_detail_achievement_list_title);
				mFriendGender = (ImageView) view.findViewById(R.id.friend_detail_gender);
				break;
			case SELECT_PHOTO:
				view = GAME.LAYOUT_INFLATER.inflate(R.layout.userinfo_upload_photo, null);
				mPhotoList = (HorizontalListView) view.findViewById(R.id.photo_list);
				mSelectPhoto = (Button) view.findViewById(R.id.select_photo);
				mSelectPhoto.setOnClickListener(this);
				break;
			case INVITE_FRIEND_MAIN:
				view = GAME.LAYOUT_INFLATER.inflate(R.layout.userinfo_invite_friend_thirdpart, null);
				mInviteFacebook = (Button) view.findViewById(R.id.invite_facebook);
				mInviteWeibo = (Button) view.findViewById(R.id.invite_weibo);

				mInviteFacebook.setOnClickListener(this);
				mInviteWeibo.setOnClickListener(this);
				break;
			case INVITE_FRIEND_LIST:

				view = GAME.LAYOUT_INFLATER.inflate(R.layout.userinfo_invite_friend_list, null);
				mTitle_InviteFriend_List = (TextView) view.findViewById(R.id.title_invite_friend_list);
				mInviteFriendList = (ListView) view.findViewById(R.id.list_invite_friend);
				break;
			case NEWS_LIST:
				view = GAME.LAYOUT_INFLATER.inflate(R.layout.userinfo_news_list, null);
				mJumpToMailList = (Button) view.findViewById(R.id.jumpto_mail_list);
				mJumpToMailList.setOnClickListener(this);
				mNewsList = (ListView) view.findViewById(R.id.news_list);

				mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
						UserInfoPopup.this.setViewState(State.NEWS_DETAIL);
						GAME.runQueue(new Runnable() {

							@Override
							public void run() {
								// Queued after the NEWS_DETAIL loadView, so the detail fields are
								// bound before loadNewsDetail writes to them.
								loadNewsDetail(mNewsItemAdapter.getItem(position));
							}
						});
					}
				});

				break;
			case NEWS_DETAIL:
				view = GAME.LAYOUT_INFLATER.inflate(R.layout.userinfo_news_detail, null);
				mTitleNewsDetail = (ResourceTextView) view.findViewById(R.id.title_news_detail);
				mNewsDate = (TextView) view.findViewById(R.id.news_detail_date);
				mNewsDetail = (TextView) view.findViewById(R.id.read_news_detail);
				break;
			}
			// Caching here means each layout is inflated at most once per dialog instance.
			mContents.put(state, view);
		}

		// Touch is turned back on every time the account list is shown, not only when it is first
		// inflated.
		if (state == State.ACCOUNT_LIST) {
			mAccountList.setTouch(true);
			mAccountList.requestLayout();
		}

		// Only one screen is attached at a time. The previous screen is detached but stays in
		// mContents.
		mContentcontainer.removeAllViews();
		mContentcontainer.addView(view);
	}

	/**
	 * Sets tab icons and listeners for the account type and the outside-entry flags. Unless a
	 * friend detail or a mail was opened from outside, it then resets to the default screen. For
	 * guests, tab 0 shows the account icon, the other icons are blanked, and no tab has a click
	 * listener.
	 */
	public void refreshMenu() {
		if (USER.getType() == GameConst.ACCOUNT_TEMP) {
			mMenus.get(0).setImageResource(R.drawable.dashboard_menu_account_on);
			mMenus.get(0).setOnClickListener(null);

			mMenus.get(1).setImageBitmap(null);
			mMenus.get(1).setOnClickListener(null);

			mMenus.get(2).setImageBitmap(null);
			mMenus.get(2).setOnClickListener(null);

			mMenus.get(3).setImageBitmap(null);
			mMenus.get(3).setOnClickListener(null);
		} else {
			// Normal mode. Each tab listener checks mAuthed, both flags and the current screen
			// again, so clicks are ignored before login, in outside-entry mode, or when that tab's
			// screen is already showing.
			if (!friendDetail && !writeMailToFriend) {
				mMenus.get(0).setImageResource(R.drawable.dashboard_menu_home_off);
				mMenus.get(0).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mAuthed && !friendDetail && !writeMailToFriend && mState != State.USER_DETAIL) {
							// The home tab calls resetTab right away, while the other tabs queue
							// it. Home also loads user data, because USER_DETAIL gets no data
							// setup in setViewState.
							resetTab(0);
							setViewState(State.USER_DETAIL);
							loadUserData();
						}
					}
				});

				mMenus.get(1).setImageResource(R.drawable.dashboard_menu_friend_off);
				mMenus.get(1).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mAuthed && !friendDetail && !writeMailToFriend && mState != State.FRIEND_LIST) {
							GAME.runQueue(new Runnable() {

								@Override
								public void run() {
									resetTab(1);
								}
							});

							setViewState(State.FRIEND_LIST);
						}
					}
				});

				mMenus.get(2).setImageResource(R.drawable.dashboard_menu_mail_off);
				mMenus.get(2).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mAuthed && !friendDetail && !writeMailToFriend && mState != State.MAIL_LIST) {

							GAME.runQueue(new Runnable() {

								@Override
								public void run() {
									resetTab(2);
								}
							});

							setViewState(State.MAIL_LIST);
						}
					}
				});

				// The account tab is lit because resetViewState at the end of this method opens
				// ACCOUNT_DETAILS for a registered user.
				mMenus.get(3).setImageResource(R.drawable.dashboard_menu_account_on);
				mMenus.get(3).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mAuthed && !friendDetail && !writeMailToFriend && mState != State.ACCOUNT_DETAILS) {
							GAME.runQueue(new Runnable() {

								@Override
								public void run() {
									resetTab(3);
								}
							});

							setViewState(State.ACCOUNT_DETAILS);
							loadAccountDetail();
						}
					}
				});
			} else {
				// Outside-entry mode lights home and sets no new listeners. Any listener left from
				// an earlier normal pass still checks the flags, so it ignores clicks.
				mMenus.get(0).setImageResource(R.drawable.dashboard_menu_home_on);

				mMenus.get(1).setImageResource(R.drawable.dashboard_menu_friend_off);

				mMenus.get(2).setImageResource(R.drawable.dashboard_menu_mail_off);

				mMenus.get(3).setImageResource(R.drawable.dashboard_menu_account_off);
			}
		}

		// Skipped in outside-entry mode, so the friend-detail or write-mail screen already
		// requested isn't replaced by the default screen.
		if (!friendDetail && !writeMailToFriend) {
			resetViewState();
		}
	}

	/**
	 * Default screen: the guest landing page for temporary accounts, or account details otherwise.
	 * The details are filled in a queued step, because their fields are bound only when the
	 * ACCOUNT_DETAILS loadView runs.
	 */
	public void resetViewState() {
		mBack.setVisibility(View.GONE);
		if (USER.getType() == GameConst.ACCOUNT_TEMP) {
			setViewState(State.TEMP_USER_DEFAULT);
		} else {
			setViewState(State.ACCOUNT_DETAILS);
			GAME.runQueue(new Runnable() {

				@Override
				public void run() {
					loadAccountDetail();
				}
			});
		}
	}

	/**
	 * 重置标签
	 * 
	 * @param index
	 */
	private void resetTab(int index) {
		// Top-level tabs never show back. The highlight then moves: the old tab gets its off icon
		// and the new one its on icon. For example, with mMenuIndex 3 and index 1, tab 3 shows
		// account_off, tab 1 shows friend_on and mMenuIndex becomes 1. Asking for the current
		// index changes nothing else.
		mBack.setVisibility(View.GONE);
		if (index != mMenuIndex) {
			switch (mMenuIndex) {
			case 0:
				mMenus.get(mMenuIndex).setImageResource(R.drawable.dashboard_menu_home_off);
				break;
			case 1:
				mMenus.get(mMenuIndex).setImageResource(R.drawable.dashboard_menu_friend_off);
				break;
			case 2:
				mMenus.get(mMenuIndex).setImageResource(R.drawable.dashboard_menu_mail_off);
				break;
			case 3:
				mMenus.get(mMenuIndex).setImageResource(R.drawable.dashboard_menu_account_off);
				break;
			}
			switch (index) {
			case 0:
				mMenus.get(index).setImageResource(R.drawable.dashboard_menu_home_on);
				break;
			case 1:
				mMenus.get(index).setImageResource(R.drawable.dashboard_menu_friend_on);
				break;
			case 2:
				mMenus.get(index).setImageResource(R.drawable.dashboard_menu_mail_on);
				break;
			case 3:
				mMenus.get(index).setImageResource(R.drawable.dashboard_menu_account_on);
				break;
			}
			mMenuIndex = index;
		}

	}

	/**
	 * False while the dialog is shown before any login. In that state the close button is ignored,
	 * tab clicks do nothing, the hardware back key closes the dialog, and logins use GAME.login
	 * instead of switchUser. A successful login sets it to true.
	 */
	public boolean mAuthed = true;
	/**
	 * True after the register button is pressed. The channel title, the email button and the
	 * third-party logins then act as registration. It is cleared when a registered user opens the
	 * account list, and after loginAnotherAccount gets its reply.
	 */
	private boolean mRegister = false;
	private EditText mLogin_With_Full_Email;
	private EditText mLogin_With_Full_Password;
	private ListView mInviteFriendList;
	private Button mLogin_With_Single_Process;
	private TextView mFriendLevel;
	private ResourceTextView mFriendName;
	private ImageView mFriendPhoto;
	private ResourceTextView mTitleNewsDetail;
	private ListView mNewsList;
	private TextView mTitle_InviteFriend_List;
	private InviteSinaFriendAdapter mInviteSinaFriendAdapter;
	private Button mInviteWeibo;
	private Button mInviteFacebook;
	private HorizontalListView mPhotoList;
	private PhotoAdapter mPhotoListAdapter;
	private Button mSelectPhoto;

	/**
	 * Works in two queued steps. loadView always runs, so asking for the current state re-attaches
	 * its view. The second step runs only when the state really changes: it sets the back button,
	 * fills data for the new screen and records mPrevState and mState. Anything that fills a
	 * screen after calling this should itself be queued.
	 */
	private void setViewState(final State to) {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				loadView(to);
			}
		});

		if (to != mState) {
			GAME.runQueue(new Runnable() {

				@Override
				public void run() {
					// NEWS_LIST and USER_DETAIL are in neither group, so for them the back button
					// keeps whatever visibility it already had.
					switch (to) {
					case TEMP_USER_DEFAULT:
					case ACCOUNT_DETAILS:
					case FRIEND_LIST:
					case MAIL_LIST:
						mBack.setVisibility(View.GONE);
						break;
					case ACCOUNT_LIST:
					case TEMP_USER_CHANNEL:
					case TEMP_LOGIN_WITH_EMAIL_PASSWORD:
					case TEMP_LOGIN_WITH_EXISTING_ACCOUNT:
					case TEMP_REGISTER_USER:
					case ACCOUNT_DETAILS_CHANGE_PASSWORD:
					case ACCOUNT_EDIT_DETAILS:
					case FRIEND_REQUEST_LIST:
					case MAIL_READ:
					case MAIL_WRITE:
					case MAIL_SELECT_RECIPIENT:
					case FRIEND_DETAIL:
					case SELECT_PHOTO:
					case INVITE_FRIEND_MAIN:
					case INVITE_FRIEND_LIST:
					case NEWS_DETAIL:
						mBack.setVisibility(View.VISIBLE);
						break;
					}

					switch (to) {
					case ACCOUNT_LIST:
						// Guests are already playing as a guest, so that row is hidden for them.
						// For a registered user, showing the row also cancels registration mode.
						if (USER.getType() == GameConst.ACCOUNT_TEMP) {
							mTableRow_Play_As_Guest.setVisibility(View.GONE);
						} else {
							mRegister = false;
							mTableRow_Play_As_Guest.setVisibility(View.VISIBLE);
						}
						break;
					case TEMP_USER_CHANNEL:
						// The same channel screen serves both login and sign-up. Only its title
						// changes with mRegister.
						if (mRegister) {
							mTemp_Register_SELECT_CAHNNEL_TITLE.setText(R.string.ui_account_button_register);
						} else {
							mTemp_Register_SELECT_CAHNNEL_TITLE.setText(R.string.ui_account_title_loginmethods);
						}
						break;
					case ACCOUNT_DETAILS:
						// Each branch records mPrevState and mState itself, because the return
						// below skips the shared bookkeeping at the end of this runnable.
						switch (Integer.parseInt("2")) {
						case 5:
							mOpen91.setVisibility(View.VISIBLE);
							mUserDetail_SwitchAccount.setVisibility(View.GONE);
							mUserDetail_ChangePassword.setVisibility(View.GONE);
							mOpenMobage.setVisibility(View.GONE);
							mPrevState = mState;
							mState = to;
							break;
						case 8:
							mOpen91.setVisibility(View.GONE);
							mUserDetail_SwitchAccount.setVisibility(View.GONE);
							mUserDetail_ChangePassword.setVisibility(View.GONE);
							mOpenMobage.setVisibility(View.VISIBLE);
							mPrevState = mState;
							mState = to;
							break;
						default:
							mOpen91.setVisibility(View.GONE);
							mOpenMobage.setVisibility(View.GONE);
							mUserDetail_SwitchAccount.setVisibility(View.VISIBLE);
							mUserDetail_ChangePassword.setVisibility(View.VISIBLE);
							mPrevState = mState;
							mState = to;
							break;
						}

						return;

					case FRIEND_LIST:
						// The adapter is built once. Its detail callback opens FRIEND_DETAIL and
						// queues friendDetail for the clicked friend, so the screen is bound
						// before it is filled.
						if (mFriendAdapter == null) {
							mFriendAdapter = new Friend_Main_Item_Adapter(new Friend_Main_Item_Adapter.FriendDetailListener() {

								@Override
								public void FriendDetail(final Friend friend) {
									setViewState(State.FRIEND_DETAIL);
									GAME.runQueue(new Runnable() {

										@Override
										public void run() {
											friendDetail(friend);
										}
									});
								}
							});
						}

						// Rebound on every visit, so the list and counts match DATA.friends as it
						// is now. A null list shows a count of 0.
						mFriendAdapter.setData(DATA.friends);
						mFriendList.setAdapter(mFriendAdapter);

						if (DATA.friends != null) {
							mTitle_FriendsList.setText(StrUtil.replaceResourceText(
									ResUtil.getString(R.string.ui_account_title_friends),
									new StringBuilder(String.valueOf(DATA.friends.size())).toString()));
						} else {
							mTitle_FriendsList.setText(StrUtil.replaceResourceText(
									ResUtil.getString(R.string.ui_account_title_friends), "0"));
						}

						// The requests button appears only when at least one request is pending.
						// For example, 3 pending requests show the button with 3 in its label, and
						// none hides it.
						if (DATA.friendRequests != null && DATA.friendRequests.size() > 0) {
							mFriendRequest.setText(StrUtil.replaceResourceText(
									ResUtil.getString(R.string.ui_account_button_friendsrequests),
									new StringBuilder(String.valueOf(DATA.friendRequests.size())).toString()));
							mFriendRequest.setVisibility(View.VISIBLE);
						} else {
							mFriendRequest.setText(StrUtil.replaceResourceText(
									ResUtil.getString(R.string.ui_account_button_friendsrequests), "0"));
							mFriendRequest.setVisibility(View.GONE);
						}
						break;
					case FRIEND_REQUEST_LIST:
						// The request list is rebound from DATA.friendRequests on each visit.
						// accept_all and ignore_all redraw it through this same adapter.
						if (mFriend_Request_Adapter == null) {
							mFriend_Request_Adapter = new Friend_Request_Adapter();
						}
						mFriend_Request_Adapter.setData(DATA.friendRequests);
						mFriendRequestList.setAdapter(mFriend_Request_Adapter);
						if (DATA.friendRequests != null) {
							mTitle_FriendRequest.setText(StrUtil.replaceResourceText(
									ResUtil.getString(R.string.ui_account_title_friendrequests),
									new StringBuilder(String.valueOf(DATA.friendRequests.size())).toString()));
						} else {
							mTitle_FriendRequest.setText(StrUtil.replaceResourceText(
									ResUtil.getString(R.string.ui_account_title_friendrequests), "0"));
						}
						break;
					case MAIL_LIST:
						// The observer recounts unread mail on every data change, counting each
						// mail with status 0. Statuses 0, 1, 0 give DATA.unread = 2, so the badge
						// shows 2 and NEW_MAIL observers are told.
						if (mMailAdapter == null) {
							mMailAdapter = new MailAdapter();
							mMailAdapter.registerDataSetObserver(new DataSetObserver() {

								@Override
								public void onChanged() {
									super.onChanged();
									int newMail = 0;
									if (mMailAdapter.Data != null) {
										for (Mail mail : mMailAdapter.Data) {
											if (mail.status == 0) {
												newMail++;
											}
										}
									}
									DATA.unread = newMail;
									refreshNewMail();
									APP.OBSERVABLE.setChanged(OBSERVER_KEY.NEW_MAIL, null);
								}
							});
						}

						// The mail list is fetched again from MailService each time this screen is
						// entered.
						MailService.get(0, new ServiceHandler<List<Mail>>() {

							@Override
							public void onSuccess(List<Mail> data) {
								mMailAdapter.setData(data);
								mMailList.setAdapter(mMailAdapter);
								// setData does not notify, so the unread count above is taken here.
								mMailAdapter.notifyDataSetChanged();
								if (data != null) {
									mTitle_MailList.setText(StrUtil.replaceResourceText(
											ResUtil.getString(R.string.ui_account_title_mails),
											new StringBuilder(String.valueOf(data.size())).toString()));
								} else {
									mTitle_MailList.setText(StrUtil.replaceResourceText(
											ResUtil.getString(R.string.ui_account_title_mails), "0"));
								}
							}

							@Override
							public void onFail() {
								// On failure the cached adapter is attached again and the title
								// shows a count of 0.
								mMailList.setAdapter(mMailAdapter);
								mTitle_MailList.setText(StrUtil.replaceResourceText(
										ResUtil.getString(R.string.ui_account_title_mails), "0"));
							}
						});
						break;
					case MAIL_WRITE:
						// Mail written from outside the popup: the back button is hidden, and
						// refreshMenu switches to the outside-entry icons without resetting the
						// screen.
						if (writeMailToFriend) {
							mBack.setVisibility(View.GONE);
							refreshMenu();
						}
						break;
					case FRIEND_DETAIL:
						// Friend detail opened from outside: as with mail, back is hidden and the
						// tabs are locked by refreshMenu.
						if (friendDetail) {
							mBack.setVisibility(View.GONE);
							refreshMenu();
						}
						break;
					case SELECT_PHOTO:
						// The photo adapter and its click handler are created on the first visit
						// only. Picking a preset photo sends its ver to ImageService. On success
						// it returns to account details and reloads the photo there.
						if (mPhotoListAdapter == null) {
							mPhotoListAdapter = new PhotoAdapter();
							mPhotoList.setAdapter(mPhotoListAdapter);
							mPhotoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
									final RESOURCES.PHOTO photo = mPhotoListAdapter.getItem(position);
									ImageService.setPhoto(photo.ver, new ServiceHandler<Boolean>() {

										@Override
										public void onSuccess(Boolean data) {
											setViewState(State.ACCOUNT_DETAILS);
											ToastUtil.toastLengthShow(R.string.ui_account_label_uploadphotosuccessful);
											GAME.runQueue(new Runnable() {

												@Override
												public void run() {
													loadAccountPhoto();
												}
											});
										}

										@Override
										public void onFail() {

										}
									});

								}
							});
						}
						break;
					}

					// Not reached for ACCOUNT_DETAILS, which returns earlier after doing the same
					// bookkeeping.
					mPrevState = mState;
					mState = to;
				}
			});
		}
	}

	private Button mDeleteFriend;
	private Button mSendMailToFriend;

	/**
	 * Built on the application context with a translucent full-screen theme. The content view and
	 * frame widgets are set up later, on the game queue.
	 */
	public UserInfoPopup() {
		super(APP.CONTEXT, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		getWindow().setWindowAnimations(R.style.fullscreen_dialog_window_animation);

		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				// The init guard makes sure the layout is inflated and initUI runs only once per
				// dialog.
				if (!init) {
					setContentView(R.layout.pop_userinfo);
					initUI();
					init = true;
				}
				// Shows the unread badge from DATA.unread as soon as the frame exists.
				refreshNewMail();
				GAME.runQueue(new Runnable() {

					@Override
					public void run() {

					}
				});
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Gaining focus means the dialog is on screen, so the loading indicator shown while it
		// opened is dismissed.
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			PopupManager.cancelLoading();
		}
	};

	@Override
	public void show() {
		super.show();
		// Set after super.show(). Pan mode moves the window so a focused text field stays above
		// the keyboard, instead of resizing the full-screen layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	};

	private Button mAcceptAll, mIgnoreAll;
	private boolean init = false;

	public void setAuthState(boolean auth) {
		// Callers set this to false to show the dialog as a login gate. See mAuthed for what that
		// changes.
		mAuthed = auth;
	}

	public void showNews() {
		// Opens news from outside with the mail tab lit (out = true). Guests have no news screen,
		// so nothing happens for them.
		if (USER.getType() != GameConst.ACCOUNT_TEMP) {
			newsList(true);
		}
	}

	private void loadUserData() {
		// Counts finished achievements in start, then fills the home screen in done. A value of -1
		// in the user's achievement map marks a finished one, so values -1, 4, -1 count 2. The
		// title then reads the achievement label followed by 2/N, where N is the size of
		// DATA.getAchievements().
		GAME.execute(new AsyncWork<Integer>(true) {

			@Override
			public Integer start() {
				int complete = 0;
				HashMap<Integer, Integer> userAch = DATA.getUserAchievement();
				if (userAch != null) {
					Collection<Integer> achs = userAch.values();
					for (Integer i : achs) {
						if (i == -1) {
							complete++;
						}
					}
				}
				return complete;
			}

			@Override
			public boolean done(Integer data) {
				mUserDetailUserNickName.setResourceText(USER.getName());
				mUserDetailUserLevel.setText(StrUtil.replaceResourceText(
						ResUtil.getString(R.string.ui_account_label_level),
						new StringBuilder(String.valueOf(USER.getLevel())).toString()));
				// Gender 1 is male. Any other value shows the female icon.
				if (USER.getGender() == 1) {
					mUserDetailUserGender.setImageResource(R.drawable.gender_male);
				} else {
					mUserDetailUserGender.setImageResource(R.drawable.gender_female);
				}

				if (mAchievementAdapter == null) {
					mAchievementAdapter = new AchievementAdapter();
				}
				mAchievementAdapter.setData(DATA.getAchievements());
				mTitle_Achievement_List.setText(ResUtil.getString(R.string.ui_account_title_achievements) + data
						+ "/" + DATA.getAchievements().size());

				// The binding icons reflect each platform's current login state every time the
				// home screen loads.
				if (com.velvitix.minibay.thirdparty.RenrenConnectUtil.isLogined()) {
					mBindRenren.setImageResource(R.drawable.renren_on);
				} else {
					mBindRenren.setImageResource(R.drawable.renren_off);
				}

				if (com.velvitix.minibay.thirdparty.WyxUtil.isLogined()) {
					mBindWeibo.setImageResource(R.drawable.weibo_on);
				} else {
					mBindWeibo.setImageResource(R.drawable.weibo_off);
				}

				if (FBConnect.isLogined()) {
					mBindFaceBook.setImageResource(R.drawable.facebook_on);
				} else {
					mBindFaceBook.setImageResource(R.drawable.facebook_off);
				}

				mAchList.setAdapter(mAchievementAdapter);
				loadUserPhoto();
				return true;
			}
		});
	}

	public void loadAccountDetail() {
		// Fills the account details from USER. Its fields exist only after ACCOUNT_DETAILS has
		// been loaded, which is why callers queue this after setViewState.
		mUserDetail_NickName.setResourceText(USER.getName());
		mUserDetail_Email.setText(USER.getEmail());
		if (USER.getGender() == 1) {
			mUserDetail_Gender.setImageResource(R.drawable.gender_male);
		} else {
			mUserDetail_Gender.setImageResource(R.drawable.gender_female);
		}
		loadAccountPhoto();
	}

	/**
	 * 加载账号照片
	 */
	private void loadAccountPhoto() {
		// The default icon replaces the previous photo while PhotoLoader fetches the current one.
		mUserDetail_Photo.setImageResource(R.drawable.icon_default);
		PhotoLoader.loadPhoto(USER.getUserId(), USER.getPhoto(), mUserDetail_Photo);
	}

	/**
	 * 加载用户照片
	 */
	private void loadUserPhoto() {
		mUserDetailUserPhoto.setImageResource(R.drawable.icon_default);
		// The tag is the user id followed directly by the photo value. For example, id 42 and
		// photo "a7" give "42a7".
		mUserDetailUserPhoto.setTag(new StringBuilder(String.valueOf(USER.getUserId())).append(USER.getPhoto()).toString());
		PhotoLoader.loadPhoto(USER.getUserId(), USER.getPhoto(), mUserDetailUserPhoto);
	}

	/**
	 * Set when a mail to a friend is opened from outside the popup. It hides back, locks the tabs,
	 * and stops refreshMenu from resetting the screen.
	 */
	private boolean writeMailToFriend = false;

	public void writeMailToFriend(final Friend friend, boolean writemail) {
		// The flag has to be set before setViewState, because the MAIL_WRITE setup step reads it.
		// Both tags get the friend, so back and send treat it like a recipient picked from the
		// list.
		writeMailToFriend = writemail;
		setViewState(State.MAIL_WRITE);
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				mTitle_WriteMail.setText(StrUtil.replaceResourceText(
						ResUtil.getString(R.string.ui_account_title_mailto), friend.name));
				mTitle_WriteMail.setTag(friend);
				mSendMailDate.setText("");
				mSendMailDate.setTag(friend);
			}
		});
	}

	public void setWriteMailToFriend(boolean writeMailToFriend) {
		this.writeMailToFriend = writeMailToFriend;
	}

	/**
	 * Set when a friend's detail is opened from outside the popup. It locks the tabs like
	 * writeMailToFriend, and after a delete it closes the dialog instead of returning to the list.
	 */
	private boolean friendDetail = false;

	public void setFriendUserDetail(boolean b) {
		// Only a true value opens the screen. friendDetail(Friend) then fills it.
		this.friendDetail = b;
		if (this.friendDetail) {
			setViewState(State.FRIEND_DETAIL);
		}
	}

	public void friendDetail(final Friend friend) {
		// Uses the same counting rule as loadUserData, applied to the friend's achievement field
		// as parsed by BasicUtil.getTypeAndValue. The UI work is queued once more, so it runs
		// after any pending FRIEND_DETAIL loadView.
		GAME.execute(new AsyncWork<Integer>(true) {

			@Override
			public Integer start() {
				int complete = 0;
				HashMap<Integer, Integer> userAch = BasicUtil.getTypeAndValue(friend.achievement);
				if (userAch != null) {
					Collection<Integer> achs = userAch.values();
					for (Integer i : achs) {
						if (i == -1) {
							complete++;
						}
					}
				}
				return complete;
			}

			@Override
			public boolean done(final Integer data) {
				GAME.runQueue(new Runnable() {

					@Override
					public void run() {
						PhotoLoader.loadPhoto(friend.userid, friend.photo, mFriendPhoto);
						mFriendName.setResourceText(friend.name);
						// The send-mail and delete buttons read this Friend tag back.
						mFriendName.setTag(friend);
						mFriendLevel.setText(StrUtil.replaceResourceText(
								ResUtil.getString(R.string.ui_account_label_level),
								new StringBuilder(String.valueOf(friend.level)).toString()));
						if (friend.gender == 1) {
							mFriendGender.setImageResource(R.drawable.gender_male);
						} else {
							mFriendGender.setImageResource(R.drawable.gender_female);
						}

						if (mFriendAchievementAdapter == null) {
							mFriendAchievementAdapter = new FriendAchievementAdapter();
						}
						// The grid lists every achievement, and setAchievement adds the friend's
						// own progress to it.
						mFriendAchievementAdapter.setData(DATA.getAchievements());
						mFriendAchievementAdapter.setAchievement(friend.achievement);
						mTitle_Friend_AchList.setText(ResUtil.getString(R.string.ui_account_title_achievements) + data
								+ "/" + DATA.getAchievements().size());
						mFriendAchList.setAdapter(mFriendAchievementAdapter);
					}
				});
				return true;
			}
		});
	}

	private Button mEditMail;

	public void loadNewsDetail(DynaNewsContract news) {
		// Needs NEWS_DETAIL to have been loaded first. The news list click queues this call for
		// that reason.
		mTitleNewsDetail.setResourceText(news.title);
		mNewsDate.setText(news.createtime);
		mNewsDetail.setText(news.news);
	}

	public void loginAnotherAccount() {
		// Reloads the accounts saved on this device and picks the next screen: a guest with none
		// goes to the login channel list, and anyone else goes to the account list. A failed
		// request also goes to the channel list.
		if (mDeviceUsers != null) {
			mDeviceUsers.clear();
			// Dropping the old list first means a reply with no users leaves mDeviceUsers null.
			// The back handler reads that as having no saved accounts.
			mDeviceUsers = null;
		}

		GatewayService.userList(new ServiceHandler<List<DeviceUser>>() {

			@Override
			public void onSuccess(List<DeviceUser> data) {
				if (data != null && data.size() > 0) {
					mDeviceUsers = data;
					if (mDeviceUserAdapter == null) {
						mDeviceUserAdapter = new DeviceUserAdapter();
					}
					mDeviceUserAdapter.setData(mDeviceUsers);
				}

				if (USER.getType() == GameConst.ACCOUNT_TEMP) {
					if (mDeviceUsers == null || mDeviceUsers.size() <= 0) {
						setViewState(State.TEMP_USER_CHANNEL);
					} else {
						setViewState(State.ACCOUNT_LIST);
						GAME.runQueue(new Runnable() {

							@Override
							public void run() {
								// The adapter is set after the ACCOUNT_LIST loadView has bound
								// mAccountList.
								mAccountList.setAdapter(mDeviceUserAdapter);
							}
						});
					}
				} else {
					setViewState(State.ACCOUNT_LIST);
					GAME.runQueue(new Runnable() {

						@Override
						public void run() {
							mAccountList.setAdapter(mDeviceUserAdapter);
						}
					});
				}
				// Switching accounts is a login flow, so registration mode is turned off.
				mRegister = false;
			}

			@Override
			public void onFail() {
				setViewState(State.TEMP_USER_CHANNEL);
			}
		});
	}

	public void setUserPhoto(int requestCode, Intent data) {
		// Handles the image chosen through select_photo: it reads the image, downsamples it while
		// decoding, crops it to a centered square and uploads it. Only the album request code
		// opens a stream.
		ContentResolver resolver = APP.CONTEXT.getContentResolver();
		InputStream inputStream = null;
		if (requestCode == GameConst.CODE_REQUEST_CHANGE_PHOTO_ALBUM) {
			Uri uri = data.getData();
			try {
				inputStream = resolver.openInputStream(Uri.parse(uri.toString()));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			}
		}
		// The whole image is read into memory once, so both decode passes below can use the same
		// bytes.
		byte[] datas = DataUtil.streamToByteArray(inputStream);

		// Read the bounds first to pick a sample size, then decode the bitmap
		BitmapFactory.Options opts = new BitmapFactory.Options();

		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(datas, 0, datas.length, opts);

		// These two values go to DataUtil.computeSampleSize: -1 as minSideLength and 16 * 1024 =
		// 16384 as maxNumOfPixels. Its result becomes inSampleSize for the real decode.
		int minSideLength = -1;
		int maxNumOfPixels = 16 * 1024;

		int sampleSize = DataUtil.computeSampleSize(opts, minSideLength, maxNumOfPixels);

		opts.inSampleSize = sampleSize;
		opts.inJustDecodeBounds = false;
		Bitmap mUploadBitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length, opts);

		int width = mUploadBitmap.getWidth();
		int height = mUploadBitmap.getHeight();

		// Crop to a centered square
		if (width >= height) {
			// Wide or square image. For example, 300x200 gives an x offset of (300 - 200) >> 1 =
			// 50 and keeps the 200x200 block starting there.
			mUploadBitmap = Bitmap.createBitmap(mUploadBitmap, (width - height) >> 1, 0, height, height);
		} else {
			// Tall image. For example, 200x300 gives a y offset of 50 and keeps a 200x200 block.
			mUploadBitmap = Bitmap.createBitmap(mUploadBitmap, 0, (height - width) >> 1, width, width);
		}

		ImageService.photo(mUploadBitmap, new ServiceHandler<Integer>() {

			@Override
			public void onSuccess(Integer d) {
				// 成功
				ToastUtil.toastLengthShow(R.string.ui_account_label_uploadphotosuccessful);
				// On success the view goes back to account details, and the photo is reloaded in a
				// queued step after that screen is bound.
				setViewState(State.ACCOUNT_DETAILS);

				GAME.runQueue(new Runnable() {

					@Override
					public void run() {
						loadAccountPhoto();
					}
				});
			}

			@Override
			public void onFail() {
				ToastUtil.toastLengthShow(R.string.ui_account_tip_text_operationfailed);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Dispatches every widget that registered this listener, by view id. Unknown ids fall
		// through to default.
		switch (v.getId()) {
		case R.id.close:
			// An unauthenticated dialog can't be closed here. The hardware back key handles that
			// case in onKeyDown.
			if (mAuthed) {
				cancel();
			}
			break;
		case R.id.back:
			// Maps the current screen to its parent. Screens that aren't listed, such as the
			// top-level tabs, USER_DETAIL and NEWS_LIST, do nothing on back.
			switch (mState) {
			case ACCOUNT_LIST:
				if (mAuthed) {
					if (USER.getType() == GameConst.ACCOUNT_TEMP) {
						setViewState(State.TEMP_USER_DEFAULT);
					} else {
						setViewState(State.ACCOUNT_DETAILS);
					}
				}
				break;
			case TEMP_USER_CHANNEL:
				// With saved accounts, back returns to the guest page when registering, otherwise
				// to the account list. With none, it returns to the default screen for the account
				// type.
				if (mDeviceUsers != null && mDeviceUsers.size() > 0) {
					if (mRegister) {
						setViewState(State.TEMP_USER_DEFAULT);
					} else {
						setViewState(State.ACCOUNT_LIST);
					}
				} else {
					if (USER.getType() == GameConst.ACCOUNT_TEMP) {
						setViewState(State.TEMP_USER_DEFAULT);
					} else {
						setViewState(State.ACCOUNT_DETAILS);
					}

				}
				break;
			case TEMP_LOGIN_WITH_EMAIL_PASSWORD:
				// When saved accounts exist or the user isn't a guest, this returns to wherever
				// the form was opened from, using mPrevState. A guest with no saved accounts can
				// only have come from the channel list.
				if ((mDeviceUsers != null && mDeviceUsers.size() > 0) || USER.getType() != GameConst.ACCOUNT_TEMP) {
					if (mPrevState == State.TEMP_USER_CHANNEL) {
						setViewState(State.TEMP_USER_CHANNEL);
					} else {
						setViewState(State.ACCOUNT_LIST);
					}
				} else {
					setViewState(State.TEMP_USER_CHANNEL);
				}
				break;
			case TEMP_LOGIN_WITH_EXISTING_ACCOUNT:
				setViewState(State.ACCOUNT_LIST);
				break;
			case TEMP_REGISTER_USER:
				setViewState(State.TEMP_USER_DEFAULT);
				break;
			case ACCOUNT_DETAILS_CHANGE_PASSWORD:
			case ACCOUNT_EDIT_DETAILS:
				setViewState(State.ACCOUNT_DETAILS);
				break;
			case FRIEND_REQUEST_LIST:
			case INVITE_FRIEND_MAIN:
				setViewState(State.FRIEND_LIST);
				break;
			case MAIL_READ:
			case MAIL_SELECT_RECIPIENT:
				setViewState(State.MAIL_LIST);
				break;
			case MAIL_WRITE:
				// The origin is read from the tags. A missing date tag means it came from friend
				// detail, two tags with a Friend title mean the recipient list, and a Mail tag
				// means a reply.
				if (mTitle_WriteMail.getTag() == null || mSendMailDate.getTag() == null) {
					setViewState(State.FRIEND_DETAIL);
				} else {
					if (mTitle_WriteMail.getTag() instanceof Friend) {
						setViewState(State.MAIL_LIST);
					} else {
						setViewState(State.MAIL_READ);
					}
				}
				// Both tags are cleared, so the next write screen starts with no recipient.
				mTitle_WriteMail.setTag(null);
				mSendMailDate.setTag(null);
				break;
			case FRIEND_DETAIL:
				setViewState(State.FRIEND_LIST);
				break;
			case SELECT_PHOTO:
				setViewState(State.ACCOUNT_DETAILS);
				break;
			case INVITE_FRIEND_LIST:
				if (mInviteSinaFriendAdapter != null) {
					// Clears the invite list, so the next invite shows only the fresh result.
					mInviteSinaFriendAdapter.clear();
				}
				setViewState(State.INVITE_FRIEND_MAIN);
				break;
			case NEWS_DETAIL:
				setViewState(State.NEWS_LIST);
				break;
			}

			break;
		case R.id.jumpto_edit_user:

			GAME.execute(new AsyncWork<Boolean>(true) {

				@Override
				public Boolean start() {

					return true;
				}

				@Override
				public boolean done(Boolean data) {
					// The form is filled from USER in a queued step after ACCOUNT_EDIT_DETAILS is
					// loaded. The radio button, label and icon alphas are set to match the stored
					// gender, just as the checked-change listener would set them.
					setViewState(State.ACCOUNT_EDIT_DETAILS);
					GAME.runQueue(new Runnable() {

						@Override
						public void run() {
							mEditUserInfo_NickName.setText(USER.getName());
							mEditUserInfo_Email.setText(USER.getEmail());
							mEditUserInfo_CofirmEmail.setText(USER.getEmail());
							if (USER.getGender() == 1) {
								mEditUserInfo_Gender_Male.setChecked(true);
								mEditUserInfo_Gender_Male.setText(ResUtil.getString(R.string.ui_account_label_male));
								mImageView_EditUserinfo_Male.setAlpha(255);
								mImageView_EditUserinfo_Female.setAlpha(100);
							} else {
								mEditUserInfo_Gender_Female.setChecked(true);
								mEditUserInfo_Gender_Female.setText(ResUtil
										.getString(R.string.ui_account_label_female));
								mImageView_EditUserinfo_Male.setAlpha(100);
								mImageView_EditUserinfo_Female.setAlpha(255);
							}
						}
					});
					return false;
				}
			});

			break;
		case R.id.change_user_photo:
			setViewState(State.SELECT_PHOTO);
			break;
		case R.id.button_switch_user_acccount:
		case R.id.button_jumpto_login:
			// Switching account from the details screen and logging in from the guest page use the
			// same saved-account flow.
			loginAnotherAccount();
			break;
		case R.id.button_change_password:
			setViewState(State.ACCOUNT_DETAILS_CHANGE_PASSWORD);
			// Both password fields are emptied every time the form opens.
			GAME.runQueue(new Runnable() {

				@Override
				public void run() {
					mEditPassword_Password.setText("");
					mEditPassword_RePassword.setText("");
				}
			});
			break;
		case R.id.tablerow_play_as_guest:
			// A null email and password log in as a guest. On success the popup closes, and its
			// menu and screen are rebuilt for the guest layout.
			GAME.login(null, null, new ServiceHandler<Boolean>() {

				@Override
				public void onSuccess(Boolean data) {
					cancel();
					mAuthed = true;
					refreshMenu();
					setViewState(State.TEMP_USER_DEFAULT);
				}

				@Override
				public void onFail() {

				}
			});
			break;
		case R.id.button_jumpto_login_another_account:
			setViewState(State.TEMP_USER_CHANNEL);
			break;
		case R.id.edituserinfo_process:
			// Checks run in this order: nickname 1 to 16 characters, then email at most 50
			// characters. An empty email is accepted, but a non-empty one must pass
			// StrUtil.isEmail and match the confirmation. For example, a 17-character nickname
			// shows the max-length tip with 16.
			if (mEditUserInfo_NickName.getText().toString().length() == 0) {
				ToastUtil.toastLengthShow(ResUtil.getString(R.string.ui_account_tip_text_requiresnickname));
			} else if (mEditUserInfo_NickName.getText().toString().length() > 16) {
				ToastUtil.toastLengthShow(StrUtil.replaceResourceText(
						ResUtil.getString(R.string.ui_account_tip_text_nicknamemaxlength), "16"));
			} else if (mEditUserInfo_Email.getText().toString().length() > 50) {
				ToastUtil.toastLengthShow(StrUtil.replaceResourceText(
						ResUtil.getString(R.string.ui_account_tip_text_emailmaxlength), "50"));
			} else if (mEditUserInfo_Email.getText().toString().length() > 0
					&& !StrUtil.isEmail(mEditUserInfo_Email.getText().toString())) {
				ToastUtil.toastLengthShow(ResUtil.getString(R.string.ui_account_tip_text_mailunavailable));
			} else if (mEditUserInfo_Email.getText().toString().length() > 0 && !mEditUserInfo_Email.getText().toString()
					.equals(mEditUserInfo_CofirmEmail.getText().toString())) {
				ToastUtil.toastLengthShow(ResUtil.getString(R.string.ui_account_tip_text_emailmismatch));
			} else {
				// The boolean passed is true when the female radio button is checked.
				GAME.updateUser(mEditUserInfo_NickName.getText().toString(), mEditUserInfo_Email.getText().toString(),
						mEditUserinfo_Gender_Group.getCheckedRadioButtonId() == R.id.edituserinfo_gender_female,
						new ServiceHandler<Boolean>() {

							@Override
							public void onSuccess(Boolean data) {
								setViewState(State.ACCOUNT_DETAILS);
								ToastUtil.toastLengthShow(ResUtil
										.getString(R.string.ui_account_tip_text_editdetailscomplete));
								GAME.runQueue(new Runnable() {

									@Override
									public void run() {
										loadAccountDetail();
									}
								});
							}

							@Override
							public void onFail() {
								ToastUtil.toastLengthShow(ResUtil
										.getString(R.string.ui_account_tip_text_operationfailed));
							}
						});
			}
			break;
		case R.id.button_edit_password:
			// Errors go to the form's error label, not a toast. The password must be 1 to 50
			// characters and equal to the repeat field.
			if (mEditPassword_Password.getText().toString().length() == 0) {
				mEditPassword_ErrorMsg.setText(ResUtil.getString(R.string.ui_account_tip_text_requirespassword));
			} else if (mEditPassword_Password.getText().toString().length() > 50) {
				mEditPassword_ErrorMsg.setText(StrUtil.replaceResourceText(
						ResUtil.getString(R.string.ui_account_tip_text_passwordmaxlength), "50"));
			} else if (!mEditPassword_Password.getText().toString()
					.equals(mEditPassword_RePassword.getText().toString())) {
				mEditPassword_ErrorMsg.setText(ResUtil.getString(R.string.ui_account_label_notmathch));
			} else {
				// The old error is cleared before the request, so a stale message doesn't stay on
				// screen.
				mEditPassword_ErrorMsg.setText("");
				UserService.changePassword(mEditPassword_Password.getText().toString(),
						new ServiceHandler<BaseResponse>() {

							@Override
							public void onSuccess(BaseResponse data) {
								ToastUtil.toastLengthShow(R.string.ui_account_tip_text_passwordsetcomplete);
								setViewState(State.ACCOUNT_DETAILS);
							}

							@Override
							public void onFail() {

							}
						});
			}
			break;
		case R.id.friend_detail_sendmail:
			setViewState(State.MAIL_WRITE);
			GAME.runQueue(new Runnable() {

				@Override
				public void run() {
					// The friend comes from the tag that friendDetail stored. This path tags only
					// the title, so the back handler sees no date tag and returns to
					// FRIEND_DETAIL.
					Friend friend = (Friend) mFriendName.getTag();
					if (friend != null) {
						mTitle_WriteMail.setTag(friend);
						mTitle_WriteMail.setText(StrUtil.replaceResourceText(
								ResUtil.getString(R.string.ui_account_title_mailto), friend.name));
						mSendMailDate.setText("");
						mEditSendMail.setText("");
						mEditSendMail.findFocus();
					}
				}
			});
			break;
		case R.id.friend_detail_delete:
			// The confirmation popup reports its choice through this cancel listener. getResult
			// says whether the user agreed.
			PopupManager.showAccountConfirmPopup(
					ResUtil.getString(R.string.ui_account_tip_text_deletefriends),
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							if (PopupManager.mAccountConfirmPopup.getResult()) {
								final Friend f = (Friend) mFriendName.getTag();
								FriendService.remove(f.userid, new ServiceHandler<Boolean>() {

									@Override
									public void onSuccess(Boolean data) {
										if (data) {
											ToastUtil.toastLengthShow(ResUtil
													.getString(R.string.ui_account_tip_text_frienddeleted));
											// Friend detail opened from outside: the dialog closes
											// and the map scene loads, instead of showing a list
											// the user never opened.
											if (friendDetail) {
												cancel();
												GAME.loadScene(new MapScene(), null);
											} else {
												setViewState(State.FRIEND_LIST);
											}
										}
									}

									@Override
									public void onFail() {

									}
								});
							}
						}
					});
			break;
		case R.id.ignore_all:
			// Both buttons act on all pending requests. Ignore passes a message and 2; accept
			// passes null and 3. After a true result the request list is redrawn from its adapter.
			FriendService.confirm(ResUtil.getString(R.string.ui_account_tip_text_ignoreallrequest), 2,
					new ServiceHandler<Boolean>() {

						@Override
						public void onSuccess(Boolean data) {
							if (data) {
								ToastUtil.toastLengthShow(R.string.ui_account_tip_text_friendrequestdone);
								mFriend_Request_Adapter.notifyDataSetChanged();
							}
						}

						@Override
						public void onFail() {
						}
					});

			break;
		case R.id.accept_all:
			FriendService.confirm(null, 3, new ServiceHandler<Boolean>() {

				@Override
				public void onSuccess(Boolean data) {
					if (data) {
						ToastUtil.toastLengthShow(R.string.ui_account_tip_text_friendrequestdone);
						mFriend_Request_Adapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onFail() {

				}
			});
			break;
		case R.id.invite_friend:
			setViewState(State.INVITE_FRIEND_MAIN);
			break;
		case R.id.friend_request:
			setViewState(State.FRIEND_REQUEST_LIST);
			break;
		case R.id.invite_facebook:
			FBConnect.getFriends(new ServiceHandler<List<FBUser>>() {

				@Override
				public void onSuccess(final List<FBUser> data) {
					// A null friend list leaves the screen as it is.
					if (data != null) {
						if (mFaceBookUserAdapter == null) {
							mFaceBookUserAdapter = new FaceBookUserAdapter();
						}
						setViewState(State.INVITE_FRIEND_LIST);
						GAME.runQueue(new Runnable() {

							@Override
							public void run() {
								mFaceBookUserAdapter.setData(data);
								mInviteFriendList.setAdapter(mFaceBookUserAdapter);
								mTitle_InviteFriend_List.setText(StrUtil.replaceResourceText(
										ResUtil.getString(R.string.ui_account_title_invitefriendon), "FACEBOOK"));
							}
						});
					}
				}

				@Override
				public void onFail() {
				}
			});
			break;
		case R.id.invite_weibo:
			WyxUtil.friends(new ServiceHandler<SinaFriend>() {

				@Override
				public void onSuccess(final SinaFriend data) {
					// Only a reply that includes a user list opens the invite screen. The list is
					// filled after that screen is bound.
					if (data != null && data.users != null) {
						if (mInviteSinaFriendAdapter == null) {
							mInviteSinaFriendAdapter = new InviteSinaFriendAdapter();
						}
						setViewState(State.INVITE_FRIEND_LIST);
						GAME.runQueue(new Runnable() {

							@Override
							public void run() {
								mInviteSinaFriendAdapter.setData(data.users);
								mInviteFriendList.setAdapter(mInviteSinaFriendAdapter);
								mTitle_InviteFriend_List.setText(StrUtil.replaceResourceText(
										ResUtil.getString(R.string.ui_account_title_invitefriendon), "新浪"));
							}
						});
					}
				}

				@Override
				public void onFail() {
				}
			});
			break;
		case R.id.login_With_Single_process:
			// The tag is the DeviceUser stored when the account was picked from the list. Without
			// it, nothing happens.
			if (mLogin_Sigle_NickName.getTag() != null) {
				DeviceUser user = (DeviceUser) mLogin_Sigle_NickName.getTag();
				String password = mLogin_Single_Password.getText().toString();
				if (password.length() == 0) {
					ToastUtil.toastLengthShow(ResUtil.getString(R.string.ui_account_tip_text_requirespassword));
				} else {
					// The field is cleared before the request, so the password doesn't stay on
					// screen.
					mLogin_Single_Password.setText("");
					// An authenticated player switches account. A first login goes through
					// GAME.login and then marks the dialog as authenticated.
					if (mAuthed) {
						GAME.switchUser(user.email, password, new ServiceHandler<Boolean>() {

							@Override
							public void onSuccess(Boolean data) {
								cancel();
								refreshMenu();
								resetViewState();
							}

							@Override
							public void onFail() {
							}
						});
					} else {
						GAME.login(user.email, password, new ServiceHandler<Boolean>() {

							@Override
							public void onSuccess(Boolean data) {
								cancel();
								mAuthed = true;
								refreshMenu();
								resetViewState();
							}

							@Override
							public void onFail() {

							}
						});
					}
				}
			}
			break;
		case R.id.do_full_login_process:
			String email = mLogin_With_Full_Email.getText().toString();
			String password = mLogin_With_Full_Password.getText().toString();
			// Email is checked first, then password, and each must be non-empty. Both fields are
			// cleared before the request is sent.
			if (email.length() == 0) {
				ToastUtil.toastLengthShow(ResUtil.getString(R.string.ui_account_tip_text_requiresemail));
			} else if (password.length() == 0) {
				ToastUtil.toastLengthShow(ResUtil.getString(R.string.ui_account_tip_text_requirespassword));
			} else {
				mLogin_With_Full_Email.setText("");
				mLogin_With_Full_Password.setText("");
				if (mAuthed) {
					GAME.switchUser(email, password, new ServiceHandler<Boolean>() {

						@Override
						public void onSuccess(Boolean data) {
							cancel();
							refreshMenu();
							resetViewState();
							ToastUtil.toastLengthShow(R.string.ui_account_tip_text_logincomplete);
						}

						@Override
						public void onFail() {
						}
					});
				} else {
					GAME.login(email, password, new ServiceHandler<Boolean>() {

						@Override
						public void onSuccess(Boolean data) {
							cancel();
							mAuthed = true;
							refreshMenu();
							resetViewState();
						}

						@Override
						public void onFail() {
						}
					});
				}
			}
			break;
		case R.id.jumpto_newslist:
			newsList(false);
			break;
		case R.id.new_mail:
			setViewState(State.MAIL_SELECT_RECIPIENT);
			// The recipient adapter is created once. It is filled with DATA.friends after
			// MAIL_SELECT_RECIPIENT is bound.
			if (mMailChooseRecipientAdapter == null) {
				mMailChooseRecipientAdapter = new MailChooseRecipientAdapter();
			}
			GAME.runQueue(new Runnable() {

				@Override
				public void run() {
					mMailChooseRecipientAdapter.setData(DATA.friends);
					mMail_ChooseRecipientList.setAdapter(mMailChooseRecipientAdapter);
				}
			});

			break;
		case R.id.edit_mail_list:
			// The label is chosen from the adapter's state before setEdit is called.
			if (mMailAdapter.getState()) {
				mEditMail.setText(ResUtil.getString(R.string.ui_account_button_edit));
			} else {
				mEditMail.setText(ResUtil.getString(R.string.ui_game_label_cancel));
			}
			mMailAdapter.setEdit();
			break;
		case R.id.jumpto_mail_list:
			setViewState(State.MAIL_LIST);
			// Clearing the news adapter makes the next newsList call fetch news again, because it
			// fetches only when the adapter is empty.
			mNewsItemAdapter.clear();
			break;
		case R.id.mail_reply:
			setViewState(State.MAIL_WRITE);
			GAME.runQueue(new Runnable() {

				@Override
				public void run() {
					Mail mail = (Mail) mTitle_ReadMail.getTag();
					if (mail != null) {
						mTitle_WriteMail.setTag(mail);
						mSendMailDate.setTag(mail);
						mTitle_WriteMail.setText(StrUtil.replaceResourceText(
								ResUtil.getString(R.string.ui_account_title_mailreply), mail.fromname));
						mSendMailDate.setText(mail.createtime);
						// The reply starts with the original message followed by a blank line.
						// Both tags hold the Mail, so back returns to MAIL_READ.
						mEditSendMail.setText(new StringBuilder(String.valueOf(mail.message)).append("\n\n").toString());
					}
				}
			});

			break;
		case R.id.facebook:
			// mRegister is passed for both flags. A completed login closes the popup and rebuilds
			// its menu and screen. A cancelled login shows the popup again.
			FBConnect.login(mRegister, mRegister, new ThirdPartListener.ThirdPartLoginListener() {

				@Override
				public void login() {
					UserInfoPopup.this.cancel();
					// The home tab may not be built yet (a guest never sees it); loadUserData sets the icon then.
					if (mBindFaceBook != null)
						mBindFaceBook.setImageResource(R.drawable.facebook_on);
					refreshMenu();
					resetViewState();
					if (mRegister) {
						ToastUtil.toastLengthShow(R.string.ui_account_tip_text_registrationcomplete);
					} else {
						ToastUtil.toastLengthShow(R.string.ui_account_tip_text_logincomplete);
					}
				}

				@Override
				public void cancel() {
					UserInfoPopup.this.show();
				}

				@Override
				public void failed() {

				}
			});
			break;
		case R.id.weibo:
			// Same flow as Facebook, without touching a binding icon.
			WyxUtil.login(mRegister, mRegister, new ThirdPartListener.ThirdPartLoginListener() {

				@Override
				public void login() {
					UserInfoPopup.this.cancel();
					refreshMenu();
					resetViewState();
					if (mRegister) {
						ToastUtil.toastLengthShow(R.string.ui_account_tip_text_registrationcomplete);
					} else {
						ToastUtil.toastLengthShow(R.string.ui_account_tip_text_logincomplete);
					}
				}

				@Override
				public void cancel() {
					UserInfoPopup.this.show();
				}

				@Override
				public void failed() {

				}
			});
			break;
		case R.id.renren:
			RenrenConnectUtil.login(mRegister, mRegister, new ThirdPartListener.ThirdPartLoginListener() {

				@Override
				public void login() {
					UserInfoPopup.this.cancel();
					refreshMenu();
					resetViewState();
					if (mRegister) {
						ToastUtil.toastLengthShow(R.string.ui_account_tip_text_registrationcomplete);
					} else {
						ToastUtil.toastLengthShow(R.string.ui_account_tip_text_logincomplete);
					}
				}

				@Override
				public void cancel() {
					UserInfoPopup.this.show();
				}

				@Override
				public void failed() {

				}
			});
			break;
		case R.id.button_email:
			// In registration mode the email button opens the sign-up form. Otherwise it opens the
			// email login form.
			if (mRegister) {
				setViewState(State.TEMP_REGISTER_USER);
			} else {
				setViewState(State.TEMP_LOGIN_WITH_EMAIL_PASSWORD);
			}
			break;
		case R.id.account_help:
			PopupManager.showAccountTipPopup(
					ResUtil.getString(R.string.ui_account_tip_title_accounttype),
					ResUtil.getString(R.string.ui_account_tip_text_accounttype));
			break;
		case R.id.button_jumpto_register:
			// Registration mode is set before the channel screen's setup step runs, so that step
			// picks the sign-up title.
			mRegister = true;
			setViewState(State.TEMP_USER_CHANNEL);
			break;
		case R.id.select_photo:
			// The picker result comes back to the activity with CODE_REQUEST_CHANGE_PHOTO_ALBUM,
			// the only code for which setUserPhoto opens a stream.
			Intent intent = new Intent("android.intent.action.GET_CONTENT");
			intent.addCategory("android.intent.category.OPENABLE");
			intent.setType("image/png");
			APP.CONTEXT.startActivityForResult(intent, GameConst.CODE_REQUEST_CHANGE_PHOTO_ALBUM);
			break;
		case R.id.register_process:
			String reg_nickname = mRegister_NickName.getText().toString();
			String reg_email = mRegister_Email.getText().toString();
			String reg_confirm_email = mRegister_ConfirmEmail.getText().toString();
			String reg_password = mRegister_Password.getText().toString();
			String reg_confirm_password = mRegister_ConfirmPassword.getText().toString();
			// Checks run in this order: nickname 1 to 16 characters, then email present, at most
			// 50 characters, valid by StrUtil.isEmail and equal to the confirmation, then password
			// 1 to 50 characters and equal to its confirmation. The first failure shows its toast
			// and stops.
			if (reg_nickname.length() == 0) {
				ToastUtil.toastLengthShow(ResUtil.getString(R.string.ui_account_tip_text_requiresnickname));
			} else if (reg_nickname.length() > 16) {
				ToastUtil.toastLengthShow(StrUtil.replaceResourceText(
						ResUtil.getString(R.string.ui_account_tip_text_nicknamemaxlength), "16"));
			} else if (reg_email.length() == 0) {
				ToastUtil.toastLengthShow(ResUtil.getString(R.string.ui_account_tip_text_requiresemail));
			} else if (reg_email.length() > 50) {
				ToastUtil.toastLengthShow(StrUtil.replaceResourceText(
						ResUtil.getString(R.string.ui_account_tip_text_emailmaxlength), "50"));
			} else if (!StrUtil.isEmail(reg_email)) {
				ToastUtil.toastLengthShow(ResUtil.getString(R.string.ui_account_tip_text_mailunavailable));
			} else if (!reg_confirm_email.equals(reg_email)) {
				ToastUtil.toastLengthShow(ResUtil.getString(R.string.ui_account_tip_text_emailmismatch));
			} else if (reg_password.length() == 0) {
				ToastUtil.toastLengthShow(ResUtil.getString(R.string.ui_account_tip_text_requirespassword));
			} else if (reg_password.length() > 50) {
				ToastUtil.toastLengthShow(StrUtil.replaceResourceText(
						ResUtil.getString(R.string.ui_account_tip_text_passwordmaxlength), "50"));
			} else if (!reg_confirm_password.equals(reg_password)) {
				ToastUtil.toastLengthShow(ResUtil.getString(R.string.ui_account_label_notmathch));
			} else {
				// The form is cleared before the request, so after a failed registration the
				// fields have to be filled in again.
				mRegister_NickName.setText("");
				mRegister_Email.setText("");
				mRegister_ConfirmEmail.setText("");
				mRegister_Password.setText("");
				mRegister_ConfirmPassword.setText("");
				GAME.register(reg_nickname, reg_email, reg_password,
						mRegister_Gender_Group.getCheckedRadioButtonId() == R.id.register_gender_female,
						new ServiceHandler<Boolean>() {

							@Override
							public void onSuccess(Boolean data) {
								// Unlike the login paths, registration doesn't close the popup. It
								// rebuilds the menu and shows the default screen for the new
								// account type.
								refreshMenu();
								resetViewState();
								ToastUtil.toastLengthShow(R.string.ui_account_tip_text_registrationcomplete);
							}

							@Override
							public void onFail() {
								ToastUtil.toastLengthShow(R.string.ui_account_tip_text_operationfailed);
							}
						});
			}
			break;
		case R.id.help:
			PopupManager.showHelpPopup(null);
			break;
		case R.id.bind_facebook:
			// Binding starts only when that platform isn't logged in yet. On success only the icon
			// changes; the screen stays as it is.
			if (!FBConnect.isLogined()) {
				FBConnect.login(false, true, new ThirdPartListener.ThirdPartLoginListener() {

					@Override
					public void login() {
						mBindFaceBook.setImageResource(R.drawable.facebook_on);
					}

					@Override
					public void cancel() {

					}

					@Override
					public void failed() {

					}
				});
			}

			break;
		case R.id.bind_weibo:
			if (!WyxUtil.isLogined()) {
				WyxUtil.login(false, true, new ThirdPartListener.ThirdPartLoginListener() {

					@Override
					public void login() {
						mBindWeibo.setImageResource(R.drawable.weibo_on);
					}

					@Override
					public void cancel() {

					}

					@Override
					public void failed() {

					}
				});
			}
			break;
		case R.id.bind_renren:
			if (!RenrenConnectUtil.isLogined()) {
				RenrenConnectUtil.login(false, true, new ThirdPartListener.ThirdPartLoginListener() {

					@Override
					public void login() {
						mBindRenren.setImageResource(R.drawable.renren_on);
					}

					@Override
					public void cancel() {

					}

					@Override
					public void failed() {

					}
				});
			}
			break;
		case R.id.mail_send:
			// The mail body must be 1 to 200 characters.
			if (mEditSendMail.getText().toString().length() > 0) {

				if (mEditSendMail.getText().toString().length() > 200) {
					ToastUtil.toastLengthShow(StrUtil.replaceResourceText(
							ResUtil.getString(R.string.ui_account_tip_text_mailcontentmaxlength), "200"));
				} else {
					String touid = null;
					// The recipient id comes from the Friend for new mail, or from the sender of
					// the Mail being answered.
					if (mTitle_WriteMail.getTag() instanceof Friend) {
						touid = ((Friend) mTitle_WriteMail.getTag()).userid;
					} else {
						touid = ((Mail) mTitle_WriteMail.getTag()).fromuserid;
					}

					MailService.send(touid, mEditSendMail.getText().toString(), new ServiceHandler<Boolean>() {

						@Override
						public void onSuccess(Boolean data) {

							if (data) {
								ToastUtil.toastLengthShow(ResUtil.getString(R.string.ui_account_tip_text_mailsent));
							}
							// After a send, success or not, the view returns to the mail list, and
							// the body and both tags are cleared.
							setViewState(State.MAIL_LIST);
							mSendMailDate.setTag(null);
							mEditSendMail.setText("");
							mTitle_WriteMail.setTag(null);
						}

						@Override
						public void onFail() {
						}
					});
				}
			} else {
				ToastUtil.toastLengthShow(ResUtil.getString(R.string.ui_account_tip_text_writemailcontent));
			}
			break;
		default:
			break;
		}
	}

	public void newsList(final boolean out) {
		// Fetches news only when the adapter is empty, and otherwise reuses it. With out = true,
		// as from showNews, it also lights the mail tab, the tab that news is reached from inside
		// the popup.
		if (mNewsItemAdapter == null) {
			mNewsItemAdapter = new NewsItemAdapter();
		}
		if (mNewsItemAdapter.getCount() == 0) {
			NewsService.list(true, new ServiceHandler<List<DynaNewsContract>>() {

				@Override
				public void onSuccess(List<DynaNewsContract> data) {
					if (out) {
						resetTab(2);
					}
					mNewsItemAdapter.setData(data);
					setViewState(State.NEWS_LIST);
					GAME.runQueue(new Runnable() {

						@Override
						public void run() {
							mNewsList.setAdapter(mNewsItemAdapter);
						}
					});

				}

				@Override
				public void onFail() {
					// When news can't be loaded, a prompt popup is shown instead.
					PopupManager.showAccountTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt),
							ResUtil.getString(R.string.ui_game_label_nonews));
				}
			});
		} else {
			if (out) {
				resetTab(2);
			}
			setViewState(State.NEWS_LIST);
			GAME.runQueue(new Runnable() {

				@Override
				public void run() {
					mNewsList.setAdapter(mNewsItemAdapter);
				}
			});
		}
	}

	private ListView mMailList;
	private ListView mFriendRequestList;
	private ListView mFriendList;
	private TextView mTitle_ReadMail;
	private TextView mTitle_MailList;
	private TextView mTitle_FriendsList;
	private MailChooseRecipientAdapter mMailChooseRecipientAdapter;
	private TextView mTitle_WriteMail;
	private MailAdapter mMailAdapter;
	private Friend_Request_Adapter mFriend_Request_Adapter;
	private List<DeviceUser> mDeviceUsers;
	private DeviceUserAdapter mDeviceUserAdapter;
	private TextView mTitle_Achievement_List;
	private AchievementAdapter mAchievementAdapter;
	private FaceBookUserAdapter mFaceBookUserAdapter;
	private TextView mTitle_FriendRequest;
	private TextView mTitle_Friend_AchList;
	private FriendAchievementAdapter mFriendAchievementAdapter;
	private Friend_Main_Item_Adapter mFriendAdapter;
	private NewsItemAdapter mNewsItemAdapter;

	@Override
	public void cancel() {
		super.cancel();
		PopupManager.release();
		if (USER.getType() != GameConst.ACCOUNT_TEMP) {
			resetTab(3);
			setViewState(State.ACCOUNT_DETAILS);
		} else {
			setViewState(State.TEMP_USER_DEFAULT);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (!mAuthed) {
				cancel();
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void refreshNewMail() {
		// The badge shows DATA.unread for registered accounts; for example, 2 unread shows "2". A
		// count of zero or a guest account hides it.
		if (DATA.unread > 0 && USER.getType() != GameConst.ACCOUNT_TEMP) {
			mTipNewMail.setVisibility(View.VISIBLE);
			mTipNewMail.setText(String.valueOf(DATA.unread));
		} else {
			mTipNewMail.setVisibility(View.GONE);
		}
	}
}
