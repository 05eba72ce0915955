/*
 * Creates the map nodes for shop purchases (buildings, land and sea expansions, ships and
 * decorations) and judges whether a shop item can be bought. Each create method makes a new user
 * entity, finds a spot on GAME.mMapScene.mMapLayer, wraps a texture region in a BaseSprite, builds
 * the node, attaches it to a layer and registers its touch areas. Player purchases then focus the
 * node, set the game to BUY and open its menu in BUY mode so the player can confirm the placement.
 * The state checks read USER, DATA and CashService in a fixed order and return the first failing
 * STATE.Shop value, or DEFAULT. All members are static and need GAME.mMapScene to be set up first.
 */
package com.velvitix.minibay.game;

import android.graphics.Point;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.CashService;
import com.velvitix.minibay.core.service.DecorationService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Building;
import com.velvitix.minibay.data.entity.Decoration;
import com.velvitix.minibay.data.entity.Expansion;
import com.velvitix.minibay.data.entity.NodeEntity;
import com.velvitix.minibay.data.entity.Ship;
import com.velvitix.minibay.data.entity.Shortage;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.data.entity.UserDecoration;
import com.velvitix.minibay.data.entity.UserExpansion;
import com.velvitix.minibay.data.entity.UserProduct;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.game.sprite.BaseSprite;
import com.velvitix.minibay.game.sprite.building.Academic;
import com.velvitix.minibay.game.sprite.building.BaseBuildingNode;
import com.velvitix.minibay.game.sprite.building.Flag;
import com.velvitix.minibay.game.sprite.building.GovernorPalace;
import com.velvitix.minibay.game.sprite.building.House;
import com.velvitix.minibay.game.sprite.building.ItemCraft;
import com.velvitix.minibay.game.sprite.building.Resource1;
import com.velvitix.minibay.game.sprite.building.Resource2;
import com.velvitix.minibay.game.sprite.building.Storage;
import com.velvitix.minibay.game.sprite.building.TradeDock;
import com.velvitix.minibay.game.sprite.building.Welfare;
import com.velvitix.minibay.game.sprite.building.WorkShop;
import com.velvitix.minibay.game.sprite.decoration.DecorationSprite;
import com.velvitix.minibay.game.sprite.expansion.DockSprite;
import com.velvitix.minibay.game.sprite.expansion.ExpansionSprite;
import com.velvitix.minibay.game.sprite.expansion.Type2ExpansionSprite;
import com.velvitix.minibay.game.sprite.ship.ShipNode;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.andengine.opengl.texture.region.ITextureRegion;

public class SHOP {

	
	/**
	 * Returns a new building node for the catalogue entry. It is not saved yet: its UserBuilding
	 * is on side 1 with DEFAULT status, and the node is in BUY mode with its menu open.
	 */
	public static MapNode<?> createBuildingSprite(Building building) {

		MapNode<?> mNode = null;
		BaseSprite sprite = null;

		UserBuilding userBuilding = new UserBuilding();
		userBuilding.building = building;
		userBuilding.buildingid = building.id;
		userBuilding.side = 1;
		userBuilding.width = building.width;
		userBuilding.height = building.height;
		userBuilding.status = STATE.Node.DEFAULT.ordinal();
		int[] anchor=null;
		// Buildings with a nonzero reserve are placed at the nearest reservation anchor, others at
		// the nearest node anchor. anchor[0] is x and anchor[1] is y. The town house and trade
		// dock cases below replace this position.
		if(building.reserve != 0){
			anchor = GAME.mMapScene.mMapLayer.getNearestReservationAnchor(userBuilding,sprite);
		}else{
			anchor = GAME.mMapScene.mMapLayer.getNearestNodeAnchor(userBuilding,sprite);
		}
		userBuilding.x = anchor[0];
		userBuilding.y = anchor[1];

		
		ITextureRegion textureRegion;
		// Building 109001 uses its "_on" texture, whose key is "109001_on". Every other building
		// uses its plain id as the key.
		if(building.id == 109001){
			textureRegion = TEXTURE.getTextureRegionById(building.id+ "_on");
		}else{
			textureRegion = TEXTURE.getTextureRegionById(building.id+"");
		}
		// If no region exists for the key, the region for 101001 is shown instead, so the sprite
		// always gets a texture.
		if(textureRegion == null){
			textureRegion = TEXTURE.getTextureRegionById("101001");
		}
		sprite = new BaseSprite(0, 0, textureRegion);
		

		// Picks the node class from the building type. WORKSHOP1 and WORKSHOP2 both build a
		// WorkShop.
		switch (TYPE.BUILDING.get(building.type)) {
		case HOUSING:
			mNode = new House(sprite, userBuilding,GAME.mMapScene.mMapLayer,GAME.mMapScene.mUiScene.mNodeMenuUI);
			break;
		case RESOURCE1:
			userBuilding.building.reserve = building.reserve;
			mNode = new Resource1(sprite, userBuilding, GAME.mMapScene.mMapLayer,GAME.mMapScene.mUiScene.mNodeMenuUI);
			break;
		case RESOURCE2:
			mNode = new Resource2(sprite, userBuilding,GAME.mMapScene.mMapLayer,GAME.mMapScene.mUiScene.mNodeMenuUI);
			break;
		case STORAGE:
			mNode = new Storage(sprite, userBuilding, GAME.mMapScene.mMapLayer,GAME.mMapScene.mUiScene.mNodeMenuUI);
			break;
		case WORKSHOP1:
		case WORKSHOP2:
			mNode = new WorkShop(sprite, userBuilding, GAME.mMapScene.mMapLayer,GAME.mMapScene.mUiScene.mNodeMenuUI);
			break;
		case TOWNHOUSE:
			// an existing town house is replaced in place
			boolean upgrade = false;
			// Only the first building node whose type matches TOWNHOUSE is used. Its coordinates
			// become the new node's position.
			for(MapNode<?> node : GAME.mMapScene.mMapLayer.mNodes){
				if(node instanceof BaseBuildingNode){
					if(((UserBuilding)node.getEntity()).building.type == TYPE.BUILDING.TOWNHOUSE.ordinal()){
						userBuilding.x = node.getEntity().x;
						userBuilding.y = node.getEntity().y;
						upgrade = true;
						break;
					}
				}
			}
			mNode = new GovernorPalace(sprite, userBuilding,GAME.mMapScene.mMapLayer,GAME.mMapScene.mUiScene.mNodeMenuUI);
			// In an upgrade the new palace is pinned over the old one and never counts as
			// colliding. Otherwise it is centred on the user's expansion area, which is converted
			// from terrain to landscape coordinates. The OK button is enabled only when the spot
			// is free.
			if(upgrade){
				mNode.setMoveable(false);
				mNode.mCollide = false;
				mNode.overlay();
			}else{
				int[] center = GAME.mMapScene.mMapLayer.getUserExpansionCenter(userBuilding.width, userBuilding.height);
				Point xy = MapLayer.terrainToLandscape(center[0], center[1], userBuilding.width, userBuilding.height);
				userBuilding.x=xy.x;
				userBuilding.y=xy.y;
				mNode.mNodeX = userBuilding.x;
				mNode.mNodeY = userBuilding.y;
				GAME.mMapScene.mMapLayer.setNodePosition(mNode);
				mNode.mCollide = GAME.mMapScene.mMapLayer.checkNodeCollision(mNode);
				if (mNode.mMenu != null) {
					if (mNode.mCollide) {
						mNode.mMenu.disableOk();
					} else {
						mNode.mMenu.enableOk();
					}
				}
			}
			break;
		case TRADEDOCK:
			// The trade dock goes one unit right of the anchor chosen by the building's reserve
			// value, and the player cannot move it.
			Point template = GAME.mMapScene.mMapLayer.getTradeDockAnchor(userBuilding.building.reserve);
			userBuilding.x = template.x+1;
			userBuilding.y = template.y;
			mNode = new TradeDock(sprite, userBuilding, GAME.mMapScene.mMapLayer,GAME.mMapScene.mUiScene.mNodeMenuUI);
			
			mNode.setMoveable(false);
			
			break;
		case FLAG:
			mNode = new Flag(sprite, userBuilding, GAME.mMapScene.mMapLayer,GAME.mMapScene.mUiScene.mNodeMenuUI);
			break;
		case ACADEMIC:
			mNode = new Academic(sprite, userBuilding, GAME.mMapScene.mMapLayer,GAME.mMapScene.mUiScene.mNodeMenuUI);
			break;
		case WELFARE:
			mNode = new Welfare(sprite, userBuilding, GAME.mMapScene.mMapLayer,GAME.mMapScene.mUiScene.mNodeMenuUI);
			break;
		case ITEMCRAFT:
			mNode = new ItemCraft(sprite, userBuilding, GAME.mMapScene.mMapLayer,GAME.mMapScene.mUiScene.mNodeMenuUI);
			break;
		}
		GAME.attachChildrenTo(GAME.mMapScene.mMapLayer.mNodeLayer, mNode);
		// The trade dock and town house are skipped here because each already set its own
		// collision state above.
		if (TYPE.BUILDING.get(building.type) != TYPE.BUILDING.TRADEDOCK && TYPE.BUILDING.get(building.type) != TYPE.BUILDING.TOWNHOUSE) {
			mNode.mCollide = GAME.mMapScene.mMapLayer.checkNodeCollision(mNode);
		}
		// The game state is set to BUY before the menu is toggled into BUY, after the node has
		// taken focus.
		mNode.mMenu.setPremove(false);
		mNode.focus();
		GAME.setState(STATE.Game.BUY);
		mNode.mMenu.toggleMenu(STATE.Game.BUY);
		GAME.registerTouchAreasTo(GAME.mMapScene, mNode);
		return mNode;
	}
	
	/**
	 * Builds a sea expansion from the terrain coordinates x and y, with an 8 by 8 terrain
	 * footprint converted to landscape size. Both the entity and the UserExpansion hold the
	 * converted landscape position. It is drawn with dock.png on the sea layer, and the camera
	 * moves to it. It is returned without entering BUY mode.
	 */
	public static Type2ExpansionSprite createType2Expansion(int x,int y,MapScene mScene,int status,Expansion expansion){
		NodeEntity entity = new NodeEntity();
		entity.width = MapLayer.terrainWidthTolandscapeWidth(8);
		entity.height = MapLayer.terrainHeightTolandscapeHeight(8);
		Point xy = MapLayer.terrainToLandscape(x, y, entity.width, entity.height);
		entity.x = xy.x;
		entity.y = xy.y;
		UserExpansion userExpansion = new UserExpansion();
		userExpansion.x = entity.x;
		userExpansion.y = entity.y;
		userExpansion.status = STATE.Node.DEFAULT.ordinal();
		userExpansion.expansionid = expansion.id;
		userExpansion.expansion = expansion;
		
		BaseSprite sprite = new BaseSprite(0, 0, TEXTURE.getTextureRegion("dock.png"));
		
		Type2ExpansionSprite mNode = new Type2ExpansionSprite(sprite,entity,userExpansion,mScene,status);
		
		GAME.attachChildrenTo(mScene.mMapLayer.mSeaLayer, mNode);
		mScene.registerTouchArea(mNode);
		GAME.mMapScene.mMapLayer.moveCamera(mNode.mNodeX, mNode.mNodeY);
		return mNode;
	}

	/**
	 * Opens a land expansion for purchase at the nearest expansion anchor. The entity gets
	 * landscape coordinates, but the UserExpansion keeps the raw anchor coordinates from
	 * getNearestExpansionAnchor.
	 */
	public static void createExpansion(Expansion expansion) {
		NodeEntity entity = new NodeEntity();
		Point nearestPile = GAME.mMapScene.mMapLayer.getNearestExpansionAnchor();
		entity.width = MapLayer.terrainWidthTolandscapeWidth(8);
		entity.height = MapLayer.terrainHeightTolandscapeHeight(8);
		Point xy = MapLayer.terrainToLandscape(nearestPile.x, nearestPile.y, entity.width, entity.height);
		entity.x = xy.x;
		entity.y = xy.y;
		UserExpansion userExpansion = new UserExpansion();
		userExpansion.x = nearestPile.x;
		userExpansion.y = nearestPile.y;
		userExpansion.status = STATE.Node.DEFAULT.ordinal();
		userExpansion.expansionid = expansion.id;
		userExpansion.expansion = expansion;
		
		ExpansionSprite mNode = new ExpansionSprite(entity,userExpansion,GAME.mMapScene);
	
		GAME.attachChildrenTo(GAME.mMapScene.mMapLayer.mNodeLayer, mNode);
		
		mNode.focus();
		GAME.setState(STATE.Game.BUY);
		mNode.mMenu.toggleMenu(STATE.Game.BUY);
		GAME.registerTouchAreasTo(GAME.mMapScene, mNode);
	}

	/**
	 * Checks run in order and the first failure wins: already owned, quest lock, building lock,
	 * user level, coin, cash, products, then population room. An item is already owned when
	 * GAME.hasOwn has an entry for its id.
	 */
	public static STATE.Shop getItemState(Building building) {

		if (GAME.hasOwn.get(building.id) != null) {
			return STATE.Shop.ALREADY_HAVE;
		} else if (building.unlockquestid != 0 && !DATA.checkQuestUnlock(building.unlockquestid)) {
			return STATE.Shop.NOT_UNLOCK_QUEST;
		}

		// unlockbuildingid is a comma list, and owning any one listed building unlocks the item.
		// For "201001,,202001" the empty piece is skipped and two ids are checked. A piece that is
		// not numeric makes Integer.parseInt throw NumberFormatException.
		if (building.unlockbuildingid != null && building.unlockbuildingid.length() > 0) {

			String[] ubids = building.unlockbuildingid.split(",");

			if (ubids.length > 0) {
				boolean hasbuilding = false;
				for (String id : ubids) {
					if (id.length() > 0 && DATA.getUserBuildingByID(Integer.parseInt(id)) != null) {
						hasbuilding = true;
					}
				}
				if (!hasbuilding) {
					return STATE.Shop.INSUFFICIENT_UNLOCK_LEVEl;
				}
			}
		}

		if (USER.getLevel() < building.unlocklevel) {
			return STATE.Shop.INSUFFICIENT_USER_LEVEL;
		} else if (building.coincost > 0 && (USER.getCoin() < building.coincost)) {
			return STATE.Shop.NOT_ENOUGH_COIN;
		} else if (building.cashcost > 0 && (CashService.balance() < building.cashcost)) {
			return STATE.Shop.NOT_ENOUGH_CASH;
		} else if (getProductionState(building.productcost) == STATE.Shop.NOT_ENOUGH_PRODUCT) {
			return STATE.Shop.NOT_ENOUGH_PRODUCT;
		}

		else if ((building.type == TYPE.BUILDING.HOUSING.type || building.type == TYPE.BUILDING.WELFARE.type) && building.pop > 0 && (DATA.getPop() + building.pop) > USER.getMaxpop()&&building.cashcost==0) {
			return STATE.Shop.MAX_RENT;
		}
		return STATE.Shop.DEFAULT;
	}

	/**
	 * Returns NOT_ENOUGH_RESOURCE as soon as any parsed resource type has USER.getRes below its
	 * required amount. If the map is null or the cost string is empty, the result is DEFAULT.
	 */
	public static STATE.Shop getResourceState(String resourcecost) {
		
		HashMap<Integer,Integer> map = BasicUtil.getTypeAndValue(resourcecost);
		if(map!=null&&resourcecost.length()>0){
			for(Integer key : map.keySet()){
				if(USER.getRes(key) < map.get(key)){
					return STATE.Shop.NOT_ENOUGH_RESOURCE;
				}
			}
		}else{
			return STATE.Shop.DEFAULT;
		}
		return STATE.Shop.DEFAULT;
		
	}

	/**
	 * Housing and welfare buildings always pass. Other buildings need free population, which is
	 * pop plus extrapop minus poped, to be at least building.pop. For example, 20 + 5 − 18 = 7,
	 * and 7 ≥ 6 is true.
	 */
	public static boolean getPopState(Building building) {

		
		if (TYPE.BUILDING.get(building.type) == TYPE.BUILDING.HOUSING || TYPE.BUILDING.get(building.type) == TYPE.BUILDING.WELFARE
				|| (USER.getPop() + USER.getExtrapop() - USER.getPoped()) >= building.pop) {
			return true;
		}
		return false;
		
	}

	/**
	 * A null or empty cost needs nothing. For any other cost, every product key must exist in DATA
	 * with qty at least the required amount. A product the user does not hold counts as a
	 * shortage.
	 */
	public static STATE.Shop getProductionState(String productcost) {
		if(productcost == null || productcost.length() == 0){
			return STATE.Shop.DEFAULT;
		}else{
			
			HashMap<Integer,Integer> map = BasicUtil.getTypeAndValue(productcost);
			if(map!=null){
				for(Integer key : map.keySet()){
					UserProduct up = DATA.getUserProduct(key);
					if(up==null || up.qty < map.get(key)){
						return STATE.Shop.NOT_ENOUGH_PRODUCT;
					}
				}
			}
			
		}
		return STATE.Shop.DEFAULT;
		
	}

	/**
	 * Ships have no ownership check. The building lock, level, coin and cash checks run first, and
	 * the order is the same as for buildings.
	 */
	public static STATE.Shop getItemState(Ship ship) {

		if (ship.unlockbuildingid != null && ship.unlockbuildingid.length() > 0) {

			String[] ubids = ship.unlockbuildingid.split(",");

			if (ubids.length > 0) {
				boolean hasbuilding = false;
				for (String id : ubids) {
					if (id.length() > 0 && DATA.getUserBuildingByID(Integer.parseInt(id)) != null) {
						hasbuilding = true;
					}
				}
				if (!hasbuilding) {
					return STATE.Shop.INSUFFICIENT_UNLOCK_LEVEl;
				}
			}
		}

		if (USER.getLevel() < ship.unlocklevel) {
			return STATE.Shop.INSUFFICIENT_USER_LEVEL;
		} else if (ship.coincost > 0 && (USER.getCoin() < ship.coincost)) {
			return STATE.Shop.NOT_ENOUGH_COIN;
		} else if (ship.cashcost > 0 && (CashService.balance() < ship.cashcost)) {
			return STATE.Shop.NOT_ENOUGH_CASH;
		} else if (DATA.getAllUserDocks() != null && (DATA.getAllUserDocks().size() > DATA.getUserShipsWithoutStocked().size())) {
			if (!DATA.checkQuestUnlock(ship.unlockquestid)) {
				return STATE.Shop.NOT_UNLOCK_QUEST;
			}
		} else {
			return STATE.Shop.NOT_ENOUGH_DOCK;
		}

		return STATE.Shop.DEFAULT;
	}
	
	/**
	 * Checks level, coin and cash in that order. A type 2 expansion is refused when DATA reports
	 * exactly two building expansions.
	 */
	public static STATE.Shop getExpansionItemState(Expansion expansion){
			
			if(USER.getLevel() < expansion.unlocklevel){
				return STATE.Shop.INSUFFICIENT_USER_LEVEL;
			}else if(expansion.coincost > 0 && (USER.getCoin() < expansion.coincost)){
				return STATE.Shop.NOT_ENOUGH_COIN;
			}else if(expansion.cashcost > 0 && (CashService.balance() < expansion.cashcost)){
				return STATE.Shop.NOT_ENOUGH_CASH;
			}else if(expansion.type == 2 && DATA.getBuildingUserExpansionsCount() == 2){
				return STATE.Shop.NO_MORE_PLACE_TO_EXPAND;
			}
			return STATE.Shop.DEFAULT;
		}
	
	/**
	 * Puts a new ship on side 1 at the first empty dock given by the map layer and opens it for
	 * purchase. If no dock is empty, it queues a tip popup instead and creates nothing.
	 */
	public static void createShip(Ship ship) {

		UserShip userShip = new UserShip();
		userShip.ship = ship;
		userShip.side = 1;
		userShip.status = STATE.Node.DEFAULT.ordinal();
		userShip.width = ship.width;
		userShip.height = ship.height;
		userShip.shipid = ship.id;
		userShip.slot="";

		MapNode<?> mNode = null;

		BaseSprite baseSprite = null;
		
		DockSprite mDockSprite = (DockSprite) GAME.mMapScene.mMapLayer.getEmptyDockSprite();
		if (mDockSprite != null) {
			userShip.x = mDockSprite.getEntity().x;
			userShip.y = mDockSprite.getEntity().y;
			// The region key is shipid + "_" + (side − 1), so side 1 gives a key like "301001_0".
			baseSprite = new BaseSprite(0, 0, RESOURCES.SHIP.getRegion(userShip.shipid + "_" + (userShip.side - 1)));
			mNode = new ShipNode(baseSprite, userShip, GAME.mMapScene);

			
			
			GAME.attachChildrenTo(GAME.mMapScene.mMapLayer.mSeaLayer, mNode);
			
			((ShipNode) mNode).mDockSprite = mDockSprite;
			mNode.focus();
			GAME.setState(STATE.Game.BUY);
			mNode.mMenu.toggleMenu(STATE.Game.BUY);
			// Shows the plate on every dock node while the purchase is open, not just on the
			// chosen dock.
			for (MapNode<?> dockSprite : GAME.mMapScene.mMapLayer.mDockNodes) {
				((DockSprite) dockSprite).showPlate();
			}
			
			GAME.registerTouchAreasTo(GAME.mMapScene, mNode);
			GAME.mMapScene.mMapLayer.addShipNode((ShipNode) mNode);
			GAME.mMapScene.mMapLayer.moveCamera(mNode.mNodeX, mNode.mNodeY);
		} else {
			GAME.runQueue(new Runnable() {

				@Override
				public void run() {
					PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt), ResUtil.getString(R.string.ui_game_label_notposition),
							ResUtil.getString(R.string.ui_account_button_done), null);
				}
			});

		}

	}

	/**
	 * This is the player purchase path: the position comes from the nearest anchor, so the x and y
	 * of 0 are ignored.
	 */
	public static void createUserDecoration(int decorationid) {
		createUserDecoration(decorationid, 0, 0, false);
	}
	
	/**
	 * When ifFromExpansin is true, x and y are terrain coordinates converted to landscape, and the
	 * decoration uses a TMX texture region. It is saved through DecorationService and added to the
	 * layer's nodes at once, without BUY mode. When false, it takes a PNG region and the nearest
	 * anchor, and it waits in BUY mode with its collision state set. It is not saved here.
	 */
	public static void createUserDecoration(int decorationid,int x,int y,boolean ifFromExpansin){
		Decoration decoration  = DATA.getDecoration(decorationid);
		
		UserDecoration userDecoration = new UserDecoration();
		userDecoration.width = decoration.width;
		userDecoration.height = decoration.height;
		userDecoration.side = 1;
		
		
		BaseSprite baseSprite;
		
		
		if(ifFromExpansin){
			Point xy = MapLayer.terrainToLandscape(x, y, userDecoration.width, userDecoration.height);
			userDecoration.x = xy.x;
			userDecoration.y = xy.y;
			baseSprite = new BaseSprite(0, 0, TEXTURE.getTMXTextureRegion(decorationid+""));
		}else{
			baseSprite = new BaseSprite(0, 0, TEXTURE.getTextureRegion(decorationid + ".png"));
			int[] anchor = GAME.mMapScene.mMapLayer.getNearestNodeAnchor(userDecoration,baseSprite);
			userDecoration.x = anchor[0];
			userDecoration.y = anchor[1];
		}
		
		userDecoration.decorationid = decorationid;
		userDecoration.decoration = decoration;
		
		
		DecorationSprite mNode = new DecorationSprite(baseSprite, userDecoration, GAME.mMapScene.mMapLayer,GAME.mMapScene.mUiScene.mNodeMenuUI);
		GAME.attachChildrenTo(GAME.mMapScene.mMapLayer.mNodeLayer, mNode);
		GAME.registerTouchAreasTo(GAME.mMapScene, mNode);
		
		if(ifFromExpansin){
			DecorationService.create(userDecoration);
			GAME.mMapScene.mMapLayer.addNode(mNode);
		}else{
			mNode.mCollide = GAME.mMapScene.mMapLayer.checkNodeCollision(mNode);
			mNode.mMenu.setPremove(false);
			mNode.focus();
			GAME.setState(STATE.Game.BUY);
			mNode.mMenu.toggleMenu(STATE.Game.BUY);
		}	
	}
	
	/**
	 * Returns true for a null or empty list. Otherwise it returns false at the first shortage type
	 * that has no exchange rate in DATA.
	 */
	public static boolean hasXRate(List<Shortage> resourceCounts){
		if(resourceCounts!=null&&resourceCounts.size()!=0){
			for(Shortage shortage:resourceCounts){
				if(DATA.getXRate(shortage.type)==null){
					return false;
				}
			}
			return true;
		}else{
			return true;
		}
		
		
	}

	/**
	 * Decorations are checked only for level, coin and cash, in that order.
	 */
	public static STATE.Shop getDecorationState(Decoration decoration) {
		if(USER.getLevel() < decoration.unlocklevel){
			return STATE.Shop.INSUFFICIENT_USER_LEVEL;
		}else if(decoration.coincost > 0 && (USER.getCoin() < decoration.coincost)){
			return STATE.Shop.NOT_ENOUGH_COIN;
		}else if(decoration.cashcost > 0 && (CashService.balance() < decoration.cashcost)){
			return STATE.Shop.NOT_ENOUGH_CASH;
		}
		return STATE.Shop.DEFAULT;
	}

	/**
	 * Ships in BUILDING, READY, WORKING or CAPTURE status cannot be stocked. Every other status
	 * can.
	 */
	public static boolean canStock(UserShip userShip) {
		switch (STATE.Node.get(userShip.status)) {
		case BUILDING:
		case READY:
		case WORKING:
		case CAPTURE:
			return false;
		default:
			return true;
		}
	}

	/**
	 * A ship can be sold only while it is IDLE, and a Flag can never be sold. Every other node can
	 * be sold.
	 */
	public static boolean canSell(MapNode<?> node) {
		if (node instanceof ShipNode) {
			switch (STATE.Node.get(((ShipNode) node).getEntity().status)) {
			case IDLE:
				return true;
			default:
				return false;
			}
		} else if (node instanceof Flag) {
			return false;
		}
		return true;
	}
}
