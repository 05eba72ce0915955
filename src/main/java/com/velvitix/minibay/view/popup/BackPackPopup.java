/*
 * A backpack screen that lays the user's unequipped items into a grid of bagCount slots, shows
 * details of the selected item and sells it. setData rebuilds everything from DATA.getUserItems.
 * Each slot value holds an item id, with 0 marking an empty slot, and packtoitem maps those ids
 * back to the user item used for the detail panel. Selling asks for confirmation, then sellOutItem
 * calls ItemService.sell and setData runs again to rebuild the grid. isBackPackFull is static so
 * other popups, such as the campaign popup, can check capacity without an instance.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.service.ItemService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.UserItem;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.LeftBackPackView;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.adapter.BackPackAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BackPackPopup extends Dialog {
	private LeftBackPackView mleftBackPackView;
	private RelativeLayout closeLayout;

	private List<UserItem> useritems;
	private static List<UserItem> noEquipeItems = new ArrayList<UserItem>();
	private GridView pack;
	private BackPackAdapter adapter;
	/**
	 * Grid capacity. isBackPackFull compares against it, and setData resets it to 100 before
	 * sizing imageList_src.
	 */
	private static int bagCount = 100;
	private int position = 0;
	private HashMap<Integer, UserItem> packtoitem = new HashMap<Integer, UserItem>();
	private int[] imageList_src = new int[bagCount];
	private View mView;
	private ImageButton selloutButton;
	private UserItem mUserItem;
	private ScrollView mScrollView;
	private TextView bp_moneyLeft, bp_bpleft_title;
	/**
	 * True after a tap on an empty slot or after a sale; the sell button ignores clicks while it
	 * is set.
	 */
	boolean isEmptyBox;

	private LinearLayout mTopLayout;
	
	public BackPackPopup() {
		super(APP.CONTEXT,R.style.dialog);
		setContentView(R.layout.pop_backpack);
		initView();
	}	

	/**
	 * Counts only non-null items with equip 0, so equipped items never take space. With bagCount
	 * at 100, 100 such items report full.
	 */
	public static boolean isBackPackFull() {
		DATA.getUserItems();
		List<UserItem> noEquipeItem = new ArrayList<UserItem>();
		List<UserItem> tempUserItems = DATA.getUserItems();
		if (tempUserItems != null && tempUserItems.size() > 0) {
			for (UserItem useritem1 : tempUserItems) {
				if (useritem1 != null && useritem1.equip == 0) {
					noEquipeItem.add(useritem1);
				}
			}
		}
		if (noEquipeItem.size() >= bagCount) {
			return true;
		}
		return false;
	}

	protected void initView() {

		mleftBackPackView = new LeftBackPackView();
		mView = mleftBackPackView.getView();

		mTopLayout = (LinearLayout) findViewById(R.id.bg_top);
		mTopLayout.addView(mView);

		bp_bpleft_title = (TextView) findViewById(R.id.bp_bpleft_title);
		selloutButton = (ImageButton) findViewById(R.id.bp_sellbtn);
		bp_moneyLeft = (TextView) findViewById(R.id.bp_mycoinleft);
		mScrollView = (ScrollView) findViewById(R.id.scrollview);
		mScrollView.setVisibility(View.GONE);
		closeLayout = (RelativeLayout) findViewById(R.id.close);
		closeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.close) {
					cancel();
				}

			}
		});
		selloutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No sale happens while isEmptyBox is set or no item is selected.
				if (isEmptyBox || mUserItem == null) {
					return;
				} else {
					PopupManager.showConfirmPopup(new ConfirmPopup.ConfirmDelegate() {
						@Override
						public void ok() {
							// On confirm the item is sold, and setData then rebuilds the grid, the
							// counts and the selection from the updated item list.
							sellOutItem(mUserItem);
							adapter.notifyDataSetChanged();
							setData();

						}
					}, StrUtil
							.replaceResourceText(
									ResUtil.getString(R.string.ui_game_confirm_text_sell_item),
									mUserItem.item.price + ""));

				}

			}
		});

		useritems = DATA.getUserItems();

		if (useritems != null && useritems.size() > 0) {
			for (UserItem userItem : useritems) {

				System.out.println("noEquipeItems:" + noEquipeItems.size());
				if (userItem != null) {
					int equip = userItem.equip;
					if (equip == 0) {
						noEquipeItems.add(userItem);
					}
				}
			}

		}

	}

	/**
	 * Clears grid slots whose value matches the item's itemid, sells through ItemService, and
	 * rebuilds the left detail view. It then marks the selection empty and hides the detail panel,
	 * so the sell button stays idle until a selection is made again.
	 */
	protected void sellOutItem(UserItem userItem) {
		for (int i = 0; i < imageList_src.length; i++) {
			if (imageList_src[i] == userItem.itemid) {
				imageList_src[i] = 0;
			}
		}
		ItemService.sell(userItem);
		useritems = DATA.getUserItems();
		mTopLayout.removeAllViews();
		mleftBackPackView = new LeftBackPackView();
		mView = mleftBackPackView.getView();
		mTopLayout.addView(mView);
		bp_bpleft_title.setText(StrUtil
				.replaceResourceText(
						APP.CONTEXT.getResources().getString(
								R.string.ui_game_label_backpackvolumn),
						noEquipeItems.size() + "/" + bagCount));
		isEmptyBox = true;
		mScrollView.setVisibility(View.GONE);

	}

	/**
	 * Resets the slot array to bagCount zeros, then fills slots in list order: the nth unequipped
	 * item's item id goes to slot n, and packtoitem maps that id to its user item. The title shows
	 * count over capacity, so 7 unequipped items give 7/100.
	 */
	public void setData() {
		noEquipeItems = null;
		useritems = null;
		imageList_src = null;
		position = 0;
		bagCount = 100;
		imageList_src = new int[bagCount];

		loadSrcImage();
		pack = (GridView) findViewById(R.id.bp_gridview);
		adapter = new BackPackAdapter(imageList_src);

		pack.setAdapter(adapter);

		bp_moneyLeft.setText("0");
		mTopLayout.removeAllViews();
		mleftBackPackView = new LeftBackPackView();
		mView = mleftBackPackView.getView();
		mTopLayout.addView(mView);
		useritems = DATA.getUserItems();
		noEquipeItems = new ArrayList<UserItem>();
		if (useritems != null && useritems.size() > 0) {
			for (UserItem useritem : useritems) {
				if (useritem != null) {
					int equip = useritem.equip;
					if (equip == 0) {
						noEquipeItems.add(useritem);
						imageList_src[position] = useritem.item.id;
						packtoitem.put(useritem.itemid, useritem);
						position++;
					}
				}
			}
		}
		bp_bpleft_title.setText(StrUtil
				.replaceResourceText(
						APP.CONTEXT.getResources().getString(
								R.string.ui_game_label_backpackvolumn),
						noEquipeItems.size() + "/" + bagCount));
		// When any items are loaded, slot 0 is selected so the detail panel starts filled;
		// otherwise the panel stays hidden.
		if (useritems != null && useritems.size() > 0) {
			setUserItemInfo(0, imageList_src[0]);
		} else {
			mScrollView.setVisibility(View.GONE);

		}
		pack.setVerticalScrollBarEnabled(false);
		pack.setHorizontalScrollBarEnabled(false);
		pack.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// A slot value of 0 is an empty slot; only filled slots change the selection.
				isEmptyBox = imageList_src[arg2] == 0 ? true : false;

				if (!isEmptyBox) {
					int id = imageList_src[arg2];
					if (id != 0) {
						setUserItemInfo(arg2, id);
					}
				}

			}
		});

	}

	/**
	 * Shows the detail panel and highlights slot arg2. When packtoitem has an entry for id, it
	 * also shows that item's price and details and clears isEmptyBox.
	 */
	private void setUserItemInfo(int arg2, int id) {

		mScrollView.setVisibility(View.VISIBLE);
		adapter.setSelected(arg2);

		mUserItem = packtoitem.get(id);

		if (mUserItem != null) {
			isEmptyBox = false;

			int price = mUserItem.item.price;

			bp_moneyLeft.setText(ResUtil.getStringOfMoney(price));

			mleftBackPackView.setItemInfo(mUserItem);
			adapter.notifyDataSetChanged();
		}
	}

	private void loadSrcImage() {

		for (int i = 0; i < bagCount; i++) {
			imageList_src[i] = 0;
		}
	};

	@Override
	public void cancel() {
		super.cancel();
		PopupManager.release();
	}
}
