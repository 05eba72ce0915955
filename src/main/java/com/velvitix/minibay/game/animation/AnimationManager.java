/*
 * Creates, starts, stops and pauses the animation entities attached to map nodes, and spawns
 * reward popups. Ship animations are chosen by node state, and building or decoration animations
 * by the entity's id. The created objects are not kept, because constructing a BaseAnimation
 * already attaches it to the node. Later calls find them again by scanning node children for
 * BaseAnimation instances, and queue each start, stop, pause or detach through
 * APP.CONTEXT.runOnUpdateThread.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.data.entity.UserDecoration;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.PopupSprite;
import com.velvitix.minibay.game.sprite.building.BaseBuildingNode;
import com.velvitix.minibay.game.sprite.decoration.DecorationSprite;
import com.velvitix.minibay.game.sprite.ship.BaseShipNode;
import com.velvitix.minibay.game.sprite.ship.ShipNode;

import java.util.HashMap;
import java.util.StringTokenizer;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class AnimationManager {


	/******************
	 * ships Animation
	 *****************/
	public static void start(BaseShipNode node) {
		// READY, IDLE and COLLECT get a StaticShipAnimation, which the BaseAnimation constructor
		// attaches to the node itself. WORKING gets a DynamicShipAnimation, attached to the ship's
		// mAnimationEntity. Any other state starts nothing, and nothing here removes an animation
		// left from an earlier state.
		switch (node.getState()) {
		case READY:
		case IDLE: {
			BaseAnimation shipAnimation = new StaticShipAnimation(node);
			shipAnimation.start();
			break;
		}
		case WORKING: {
			BaseAnimation shipAnimation = new DynamicShipAnimation(node);
			shipAnimation.start();
			break;
		}
		case COLLECT: {
			BaseAnimation shipAnimation = new StaticShipAnimation(node);
			shipAnimation.start();
			break;
		}
		default:
			break;
		}
	}

	/******************
	 * Building & Decoration Animation
	 *****************/
	public static void setBuildingAnimation(MapNode<?> node) {
		if (node instanceof BaseBuildingNode) {
			// Only the listed ids get an animation, and each constructs the class whose name
			// carries the same number. Any other id does nothing. The objects are not started
			// here; Building102001, for one, stays hidden until start(MapNode) finds it under
			// mBase.
			switch (((UserBuilding) node.getEntity()).buildingid) {
			
			case 102001:
				new Building102001(node);
				break;
			case 102002:
				new Building102002(node);
				break;
			case 102003:
				new Building102003(node);
				break;
			case 102004:
				new Building102004(node);
				break;
			case 103001:
				new Building103001(node);
				break;
			case 103002:
				new Building103002(node);
				break;
			case 103003:
				new Building103003(node);
				break;
			case 103004:
				new Building103004(node);
				break;
			case 105001:
				new Building105001(node);
				break;
			case 105002:
				new Building105002(node);
				break;
			case 105003:
				new Building105003(node);
				break;
			case 105004:
				new Building105004(node);
				break;
			case 105005:
				new Building105005(node);
				break;
			case 105006:
				new Building105006(node);
				break;
			case 105007:
				new Building105007(node);
				break;
			case 105008:
				new Building105008(node);
				break;
			case 105009:
				new Building105009(node);
				break;
			case 105010:
				new Building105010(node);
				break;
			case 105011:
				new Building105011(node);
				break;
			case 105012:
				new Building105012(node);
				break;
			case 105013:
				new Building105013(node);
				break;
			case 105014:
				new Building105014(node);
				break;
			case 105015:
				new Building105015(node);
				break;
			case 105016:
				new Building105016(node);
				break;
			case 105017:
				new Building105017(node);
				break;
			case 105018:
				new Building105018(node);
				break;
			case 105019:
				new Building105019(node);
				break;
			case 105020:
				new Building105020(node);
				break;
			case 105021:
				new Building105021(node);
				break;
			case 105022:
				new Building105022(node);
				break;
			case 105023:
				new Building105023(node);
				break;
			case 105024:
				new Building105024(node);
				break;
			case 105025:
				new Building105025(node);
				break;
			case 105026:
				new Building105026(node);
				break;
			case 105027:
				new Building105027(node);
				break;
			case 106001:
				new Building106001(node);
				break;
			case 106002:
				new Building106002(node);
				break;
			case 106003:
				new Building106003(node);
				break;
			case 106004:
				new Building106004(node);
				break;
			case 106005:
				new Building106005(node);
				break;
			case 106006:
				new Building106006(node);
				break;
			case 106007:
				new Building106007(node);
				break;
			default:
				break;
			}
		} else if (node instanceof DecorationSprite) {
			// The one animated decoration is started at once, unlike the buildings above.
			switch (((UserDecoration) node
					.getEntity()).decorationid) {

			case 402012:
				new Decoration402012(node).start();
				break;
			default:
				break;

			}

		}
	}
    public static void start(MapNode<?> node) {
		// Only children of mBase are examined, which is where BaseAnimation attaches every
		// animation that is not a ship animation. Animations whose isRunAnimation is already true
		// are skipped, so a repeat call does not restart a running one.
		if(node instanceof BaseBuildingNode || node instanceof BaseShipNode){
			final Sprite base = node.mBase;
			if (base.getChildCount() == 0) {
				return;
			}
			for (int i = 0; i < base.getChildCount(); i++) {
				final IEntity child = base.getChild(i);
				if (child instanceof BaseAnimation) {
					final BaseAnimation en = (BaseAnimation) child;
					// The child is held in a final local because the runnable runs later on the
					// update thread, and the isRunAnimation check also happens then.
					APP.CONTEXT.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							if(!en.isRunAnimation)
								en.start();
						}
					});
				}
			}
		}
	}

	public static void stop(MapNode<?> node) {
		// Ship animations live in two places: mAnimationEntity holds dynamic ones and the node
		// itself holds static ones, so both are swept. Each one found is detached rather than
		// stopped. Because detaching is queued, neither child list changes while these loops index
		// it.
		if (node instanceof ShipNode) {
			for(int i=0;i<((ShipNode)node).mAnimationEntity.getChildCount();i++){
				final IEntity en = ((ShipNode)node).mAnimationEntity.getChild(i);
				if (en instanceof BaseAnimation) {
					APP.CONTEXT.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							en.detachSelf();
						}
					});
				}
			}
			for (int i=0;i<node.getChildCount();i++) {
				final IEntity en = node.getChild(i);
				if (en instanceof BaseAnimation) {
					APP.CONTEXT.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							en.detachSelf();
						}
					});
				}
			}
			return;
		}
		// Building animations stay attached under mBase; each is sent stop on the update thread
		// instead of being detached.
		if(node instanceof BaseBuildingNode){
			final Sprite base = node.mBase;
			if (base.getChildCount() == 0) {
				return;
			}
			for (int i = 0; i < base.getChildCount(); i++) {
				final IEntity child = base.getChild(i);
				if (child instanceof BaseAnimation) {
					final BaseAnimation en = (BaseAnimation) child;
					APP.CONTEXT.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							en.stop();
						}
					});
				}
			}
		}
	}

	/**
	 * Only buildings can be paused; ships are ignored. Building102001's pause clears
	 * isRunAnimation, so a later start(MapNode) runs it again.
	 */
	public static void pause(MapNode<?> node) {
		if(node instanceof BaseBuildingNode){
			final Sprite base = node.mBase;
			if (base.getChildCount() == 0) {
				return;
			}
			for (int i = 0; i < base.getChildCount(); i++) {
				final IEntity child = base.getChild(i);
				if (child instanceof BaseAnimation) {
					final BaseAnimation en = (BaseAnimation) child;
					APP.CONTEXT.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							en.pause();
						}
					});
				}
			}
		}
	}

	/******************
	 * Popup
	 *****************/
	public static void popup(MapNode<?> node, String popupString, int collectionId) {
		// Entries are separated by semicolons, and each holds a type and an amount separated by a
		// comma; i counts entries from 0. For example, "coin,50;xp,10" gives a coin popup of 50 at
		// index 0 and an xp popup of 10 at index 1. Only coin, xp and box map to a region.
		StringTokenizer pString = new StringTokenizer(popupString,";");
		int i = 0;
		while(pString.hasMoreTokens()){
			String popup = pString.nextToken();
			String type = popup.split(",")[0];
			ITextureRegion region = null;
			if(type.equals("coin")){
				region = TYPE.POPUP.COIN.mRegion;
			}else if(type.equals("xp")){
				region = TYPE.POPUP.XP.mRegion;
			}else if(type.equals("box")){
				region = TYPE.POPUP.BOX.mRegion;
			}
			// An amount that is missing or not an integer makes this line throw, and the remaining
			// entries are skipped.
			new PopupSprite(node, region, Integer.parseInt(popup.split(",")[1]),i,collectionId);
			i++;
		}
	}
	public static void popup(MapNode<?> node,
			HashMap<ITextureRegion, Integer> popupValue) {
		// Here i is raised before use, so indices start at 1 rather than 0, and the order follows
		// HashMap key iteration, which is unspecified.
		int i = 0;
		for (ITextureRegion region : popupValue.keySet()) {
			i++;
			new PopupSprite(node, region, popupValue.get(region), i);

		}
	}

	public static void popup(MapNode<?> node, ITextureRegion mRegion,
			Integer value) {
		new PopupSprite(node, mRegion, value);
	}

}
