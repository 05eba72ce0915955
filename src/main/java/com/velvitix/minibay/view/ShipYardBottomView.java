/*
 * Drives the ship yard's bottom strip, a horizontal list with dock and port tabs above it. The
 * list can show docked ships, port ships, damaged ships awaiting repair, or the equipped items for
 * one slot. setData records the mode and an optional ship, then on the UI thread swaps the
 * adapter, reloads the list from DATA and sets which tab layouts show. The list's click handler
 * switches on the same mType and indexes the list that setData loaded last, so the two must stay
 * in step. Both tab clicks notify the guide observer before switching mode.
 */
package com.velvitix.minibay.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.UserItem;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.sprite.ship.ShipNode;
import com.velvitix.minibay.view.adapter.ItemAdapter;
import com.velvitix.minibay.view.adapter.ShipYardItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShipYardBottomView {

	private View mView;
	private UserShip mNode;
	private RelativeLayout mDockLayout, mPortLayout, mDockOffLayout, mDockOnLayout, mPortOffLayout, mPortOnLayout;
	private ShipYardItemAdapter mDockAdapter;
	private ItemAdapter mItemAdapter;
	private List<UserShip> mDockShips, mPortShips, mDemagedShips;
	private List<UserItem> mItems;
	private HorizontalListView mListView;
	private ImageView mLeftArrow, mRightArrow;
	/**
	 * Mode read by the item click handler; the list only gets an adapter inside setData, so no row
	 * can be clicked before this is set.
	 */
	public TYPE.SHIPYARD_TYPE mType;
	/**
	 * Map node of the ship under repair, set only in REPAIR mode when such a ship exists; every
	 * setData clears it so a stale node is never compared on click.
	 */
	private ShipNode inRepairingNode;
	public ShipYardBottomView() {
		mView = GAME.LAYOUT_INFLATER.inflate(R.layout.shipyard_bottom, null);
		initView();
	}
	public void initView() {
		mDockLayout = (RelativeLayout) mView.findViewById(R.id.dock);
		mDockLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
				setData(TYPE.SHIPYARD_TYPE.DOCK);
			}
		});
		mDockOffLayout = (RelativeLayout) mView.findViewById(R.id.dock_off);
		mDockOnLayout = (RelativeLayout) mView.findViewById(R.id.dock_on);
		mPortLayout = (RelativeLayout) mView.findViewById(R.id.port);
		mPortLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
				setData(TYPE.SHIPYARD_TYPE.PORT);
			}
		});
		mPortOffLayout = (RelativeLayout) mView.findViewById(R.id.port_off);
		mPortOnLayout = (RelativeLayout) mView.findViewById(R.id.port_on);
		mListView = (HorizontalListView) mView.findViewById(R.id.listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (mType) {
				case DOCK:
					// The position indexes mDockShips, the same list setData handed to
					// mDockAdapter for this mode.
					GAME.mShipYardScene.mBg.setNode(mDockShips.get(position));
					mDockAdapter.setSelectedPosition(position);
					mDockAdapter.notifyDataSetChanged();
					ViewManager.showShipYardPopup(mDockShips.get(position), null);
					break;
				case PORT:
					GAME.mShipYardScene.mBg.setNode(mPortShips.get(position));
					// Port mode reuses mDockAdapter, so the selection highlight goes through the
					// same adapter as in dock mode.
					mDockAdapter.setSelectedPosition(position);
					mDockAdapter.notifyDataSetChanged();
					ViewManager.showShipYardPopup(mPortShips.get(position), null);
					// Only a click on the first port row advances the guide.
					if(position==0) {
						APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
					}
					break;
				case REPAIR:
					// Clicking the ship already under repair reopens its repairing popup, but only
					// if that popup is hidden, and closes any repair popup first. Clicking any
					// other damaged ship closes the repairing popup and opens a repair popup for
					// that ship.
					if(inRepairingNode!=null) {
						if(inRepairingNode.getEntity().id==mDemagedShips.get(position).id) {
							if(ViewManager.mRepairingPopup!=null&&!ViewManager.mRepairingPopup.isShowing()) {
								if(PopupManager.mRepairPopup!=null) {
									PopupManager.mRepairPopup.cancel();
								}
								ViewManager.mRepairingPopup.show();
							}
						} else {
							if(ViewManager.mRepairingPopup!=null) {
								ViewManager.mRepairingPopup.cancel();
							}
							PopupManager.showRepairPopup(mDemagedShips.get(position));
						}
					} else {
						PopupManager.showRepairPopup(mDemagedShips.get(position));
					}
					break;
				case ITEM:
					// Clicking an item whose details are already open closes the detail view
					// instead. The match is on itemid, so a different row with the same itemid
					// also closes it.
					if(ViewManager.mItemView!=null&&ViewManager.mItemView.mUserItem!=null&&ViewManager.mItemView.mUserItem.itemid==mItems.get(position).itemid) {
						ViewManager.mItemView.cancel();
					} else {
						ViewManager.showItemDetailsView(mNode, mItems.get(position),view,null);
					}
					mItemAdapter.setSelectedPosition(position);
					mItemAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
			
		});
		mLeftArrow = (ImageView) mView.findViewById(R.id.left);
		mRightArrow = (ImageView) mView.findViewById(R.id.right);
		mListView.setOnScrollEndListener(new HorizontalListView.OnScrollEndListner() {
			// Last arrow position handled, null at first, so the first callback always sets images
			// and repeated callbacks for the same position do nothing.
			HorizontalListView.ArrowPostion mState;
			@Override
			public void onScrollEnd(HorizontalListView.ArrowPostion postion) {
				if(postion!=mState) {
					// Left and Right each pick a fixed pair of drawables; any other position gets
					// the default pair.
					switch (postion) {
					case Left:
						mLeftArrow.setImageResource(R.drawable.shop_arrow_right_off);
						mRightArrow.setBackgroundResource(R.drawable.shop_arrow_left_on);
						break;
					case Right:
						mLeftArrow.setImageResource(R.drawable.shop_arrow_right_on);
						mRightArrow.setBackgroundResource(R.drawable.shop_arrow_left_off);
						break;
					default:
						mLeftArrow.setImageResource(R.drawable.shop_arrow_right_on);
						mRightArrow.setBackgroundResource(R.drawable.shop_arrow_left_on);
						break;
					}
					mState = postion;
				}
			}
		});
		// Both adapters are built once and swapped onto the list by setData, never recreated.
		mDockAdapter = new ShipYardItemAdapter();
		mItemAdapter = new ItemAdapter();
	}

	public void setData(TYPE.SHIPYARD_TYPE type) {
		// No preselected ship and slot 0, so nothing is highlighted on entry.
		setData(type,null, 0);		
	}
	/**
	 * The fields are assigned at once on the calling thread, while the list changes later on the
	 * UI thread. node only chooses the preselected row in DOCK and PORT modes, and slot is only
	 * read in ITEM mode.
	 */
	public void setData(final TYPE.SHIPYARD_TYPE type,final UserShip node,final int slot) {
		mNode = node;
		mType = type;
		inRepairingNode = null;
		APP.CONTEXT.runOnUiThread(new Runnable() {
			public void run() {
				switch (type) {
				case DOCK:
					mDockLayout.setVisibility(View.VISIBLE);
					mPortLayout.setVisibility(View.VISIBLE);
					mDockOnLayout.setVisibility(View.VISIBLE);
					mDockOffLayout.setVisibility(View.GONE);
					mPortOffLayout.setVisibility(View.VISIBLE);
					mPortOnLayout.setVisibility(View.GONE);
					mListView.setAdapter(mDockAdapter);
					mDockShips = DATA.getAllStockedUserShips();	
					mDockAdapter.setData(mDockShips);
					// Stays -1 when node is null or absent, which clears the highlight. For
					// example, node id 7 found at index 2 selects row 2.
					int dP=-1;
					for(int i=0;i<mDockShips.size();i++) {
						if(node!=null&&node.id==mDockShips.get(i).id) {
							dP=i;
							break;
						}
					}
					mDockAdapter.setSelectedPosition(dP);
					mDockAdapter.notifyDataSetChanged();
					if(ViewManager.mRepairingPopup!=null) {
						ViewManager.mRepairingPopup.cancel();
					}
					break;
				case PORT:
					mDockLayout.setVisibility(View.VISIBLE);
					mPortLayout.setVisibility(View.VISIBLE);
					mDockOffLayout.setVisibility(View.VISIBLE);
					mDockOnLayout.setVisibility(View.GONE);
					mPortOnLayout.setVisibility(View.VISIBLE);
					mPortOffLayout.setVisibility(View.GONE);
					mListView.setAdapter(mDockAdapter);
					mPortShips = DATA.getAllDockedUserShips();				
					mDockAdapter.setData(mPortShips);
					int p = -1;
					for (int i = 0; i < mPortShips.size(); i++) {
						if (node != null && node.id == mPortShips.get(i).id) {
							p = i;
							break;
						}
					}
					mDockAdapter.setSelectedPosition(p);
					mDockAdapter.notifyDataSetChanged();
					if (ViewManager.mRepairingPopup != null) {
						ViewManager.mRepairingPopup.cancel();
					}
					break;
				case REPAIR:
					mDockLayout.setVisibility(View.GONE);
					mPortLayout.setVisibility(View.GONE);
					mListView.setAdapter(mDockAdapter);
					// May be null; the null case is handled below only when a repairing ship
					// exists.
					mDemagedShips = DATA.getUserShipsByStatus(STATE.Node.DAMAGED.ordinal());
					// The ship currently under repair is listed after the damaged ones
					if(DATA.getUserShipsByStatus(STATE.Node.REPAIRING.ordinal())!=null) {
						// Only the first ship in repairing status is shown and listed. Its
						// ShipNode is looked up on the map layer by id, and its handler's hasDone
						// flag is passed to the repairing view.
						UserShip dShip = DATA.getUserShipsByStatus(STATE.Node.REPAIRING.ordinal()).get(0);
						ShipNode shipNode = GAME.mMapScene.mMapLayer.getShipNode(dShip.id);
						ViewManager.showRepairingView(dShip,shipNode.mRepairingUpdateHandler.hasDone);
						inRepairingNode = shipNode;
						if(mDemagedShips==null)	{
							mDemagedShips = new ArrayList<UserShip>();
						}
						// The map node's entity is appended, not dShip, and the click handler
						// compares this row's id with inRepairingNode.
						mDemagedShips.add(shipNode.getEntity());
					}
					mDockAdapter.setData(mDemagedShips);
					mDockAdapter.notifyDataSetChanged();
					// Repair mode has no selected ship, so the background model is cleared and the
					// ship stats view hidden.
					GAME.mShipYardScene.mBg.setNode(null);
					if(ViewManager.mShipYardView!=null) {
						ViewManager.mShipYardView.cancel();
					}
					break;
				case ITEM:
					mDockLayout.setVisibility(View.GONE);
					mPortLayout.setVisibility(View.GONE);
					mListView.setAdapter(mItemAdapter);
					// Selection is reset before new data is loaded, so item mode never opens with
					// a highlighted row.
					mItemAdapter.setSelectedPosition(-1);
					mItems = DATA.getEquipedUserItemsBySlot(slot);				
					mItemAdapter.setData(mItems);
					mItemAdapter.notifyDataSetChanged();
					if(ViewManager.mRepairingPopup!=null) {
						ViewManager.mRepairingPopup.cancel();
					}
					if (ViewManager.mItemView != null && ViewManager.mItemView.isVisible()) {
						ViewManager.mItemView.cancel();
					}
					break;
				default:
					break;
				}
			}			
		});
	}
		
	public View getView() {
		return mView;
	}
	
	/**
	 * Posted to the UI thread so callers on other threads can hide or show the strip.
	 */
	public void setVisibility(final int visibility) {
		APP.CONTEXT.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mView.setVisibility(visibility);
			}
		});		
	}
}
