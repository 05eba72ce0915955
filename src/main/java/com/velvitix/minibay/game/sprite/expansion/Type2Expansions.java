/*
 * Picks which type 2 expansion the player can buy next and shows it. initData puts the map's type
 * 2 slots into two queues, group 1 and all other groups, each ordered by x. show(Expansion)
 * switches to BUY state and drops queue heads the user already owns. It then creates a sprite for
 * each queue head unless that row already has an expansion building or ready, and focuses one
 * sprite. removeNode, cancel and removePlate then work on the candidate sprites that were created.
 */
package com.velvitix.minibay.game.sprite.expansion;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Expansion;
import com.velvitix.minibay.data.entity.MapExpansion;
import com.velvitix.minibay.data.entity.UserExpansion;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.SHOP;
import com.velvitix.minibay.game.node.MapNode;

import java.util.ArrayList;
import java.util.List;

public class Type2Expansions{
	private Expansion mExpansion;
	/**
	 * Group 1 slots in ascending x; the head is the next buyable slot of that group.
	 */
	private List<MapExpansion> mList1 = new ArrayList<MapExpansion>();
	/**
	 * Slots of every other group, in the same order.
	 */
	private List<MapExpansion> mList2 = new ArrayList<MapExpansion>();
	
	/**
	 * Sprite for the head of mList1, or null when that queue is empty or its row is busy.
	 */
	private Type2ExpansionSprite nextExpansions1;
	private Type2ExpansionSprite nextExpansions2;
	
	public Type2Expansions() {
		initData();
	}

	/**
	 * Rebuilds both queues from the map layer. It runs in the constructor, so GAME.mMapScene and
	 * its map layer must already exist.
	 */
	public void initData() {
		mList1.clear();
		mList2.clear();
		List<MapExpansion> expansions = new ArrayList<MapExpansion>();
		for (MapExpansion mapExpansion : GAME.mMapScene.mMapLayer.mExpansions) {
			if(mapExpansion.type == 2){
				expansions.add(mapExpansion);
			}
		}
		
		for (int i=0;i<expansions.size();i++) {
			if(expansions.get(i).group == 1){
				mList1.add(expansions.get(i));
			}else{
				mList2.add(expansions.get(i));
			}
		}
		
		
		// Bubble sort by x, ascending, with equal x keeping their order. For example, x values 30,
		// 10, 20 become 10, 20, 30.
		for (int i=0;i<mList1.size()-1;i++) {
			for (int j=1;j<mList1.size()-i;j++) {
				if(mList1.get(j-1).x > mList1.get(j).x){
					MapExpansion e = mList1.get(j-1);
					mList1.set(j-1, mList1.get(j));
					mList1.set(j, e);
				}	
			}
		}
		

		for (int i=0;i<mList2.size()-1;i++) {
			for (int j=1;j<mList2.size()-i;j++) {
				if(mList2.get(j-1).x > mList2.get(j).x){
					MapExpansion e = mList2.get(j-1);
					mList2.set(j-1, mList2.get(j));
					mList2.set(j, e);
				}	
			}
		}
		
		
		
	}
	
	public void show(Expansion expansion) {
		GAME.setState(STATE.Game.BUY);
		setExpansions(expansion);
		show();
		
	}
	
	private void setExpansions(Expansion expansion) {
		mExpansion = expansion;
		

		nextExpansions1 = null;
		nextExpansions2 = null;
		
		
		boolean isBuilding1 = false;
		boolean isBuilding2 = false;
		
		// A head is dropped only when the current user expansion matches it. Several owned slots
		// are removed in one pass only when DATA lists them in the same x order as the queue.
		for (UserExpansion userExpansion : DATA.getAllUserExpansions()) {
			// Only y is compared, so any building or ready expansion in the head's row marks that
			// queue as busy, not just one at the head slot.
			if(userExpansion.status == STATE.Node.BUILDING.ordinal() || userExpansion.status == STATE.Node.READY.ordinal()){
				if(mList1.size() != 0 && userExpansion.y == mList1.get(0).y){
					isBuilding1 = true;
				}
				if(mList2.size() != 0 && userExpansion.y == mList2.get(0).y){
					isBuilding2 = true;
				}
			}
			
			if(mList1.size() != 0 && userExpansion.x == mList1.get(0).x && userExpansion.y == mList1.get(0).y){
				mList1.remove(0);
			}			
			if(mList2.size() != 0 && userExpansion.x == mList2.get(0).x && userExpansion.y == mList2.get(0).y){
				mList2.remove(0);
			}
		}
		
		// An empty queue or a busy row leaves the field null, so no candidate appears for that
		// group.
		if(mList1.size() != 0 && !isBuilding1){
			nextExpansions1 = SHOP.createType2Expansion(mList1.get(0).x, mList1.get(0).y, GAME.mMapScene, mList1.get(0).z, mExpansion);
		}
		
		if(mList2.size() != 0 && !isBuilding2){
			nextExpansions2 = SHOP.createType2Expansion(mList2.get(0).x, mList2.get(0).y, GAME.mMapScene, mList2.get(0).z, mExpansion);
		}
		
	}

	private void show() {
		// With two candidates, the map layer picks which one to focus. Otherwise the one that
		// exists is focused, or nothing when both are null.
		if(nextExpansions1 != null && nextExpansions2 != null){
			 // show nearest
			GAME.mMapScene.mMapLayer.getNearestType2ExpansionAnchor(nextExpansions1, nextExpansions2).showPlate(true);
		}else{
			if(nextExpansions1 != null){
				nextExpansions1.showPlate(true);
			}
			if(nextExpansions2 != null){
				nextExpansions2.showPlate(true);
			}						
		}
	}
	
	/**
	 * Called with the node that was bought: its queue moves on, and the other candidate is taken
	 * off the scene and its touch area unregistered.
	 */
	public void removeNode(MapNode<?> mNode) {
		if(nextExpansions1 != null && nextExpansions1 == mNode){
			mList1.remove(0);
			if(nextExpansions2 != null){
				GAME.removeChildren(nextExpansions2);
				GAME.unregisterTouchAreasFrom(GAME.mMapScene, nextExpansions2);
			}
		}
		if(nextExpansions2 != null && nextExpansions2 == mNode){
			mList2.remove(0);
			if(nextExpansions1 != null){
				GAME.removeChildren(nextExpansions1);
				GAME.unregisterTouchAreasFrom(GAME.mMapScene, nextExpansions1);
			}
		}
	}

	/**
	 * Takes both candidate sprites off the scene and unregisters their touch areas.
	 */
	public void cancel() {
		if(nextExpansions1 != null){
			GAME.removeChildren(nextExpansions1);
			GAME.unregisterTouchAreasFrom(GAME.mMapScene, nextExpansions1);
		}
		
		if(nextExpansions2 != null){
			GAME.removeChildren(nextExpansions2);
			GAME.unregisterTouchAreasFrom(GAME.mMapScene, nextExpansions2);
		}
	}

	/**
	 * Unfocuses both candidates; each showPlate(false) also resets that sprite's z and sets BUY
	 * state again.
	 */
	public void removePlate() {
		if(nextExpansions1 != null){
			nextExpansions1.showPlate(false);
		}
		
		if(nextExpansions2 != null){
			nextExpansions2.showPlate(false);
		}
		
	}

	/**
	 * True while either candidate holds focus; Type2ExpansionSprite checks this before letting a
	 * tap switch focus.
	 */
	public boolean isFocus() {
		return (nextExpansions1 != null && nextExpansions1.isFocus()) || (nextExpansions2 != null && nextExpansions2.isFocus());
	}
	
	

}
