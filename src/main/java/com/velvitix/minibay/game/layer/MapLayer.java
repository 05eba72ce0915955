/*
 * Loads the tiled harbour map, sorts its first object group by object name into reservation,
 * expansion, dock, trade-dock, spawn, battle and light entries, and turns those into data lists.
 * The layer then tracks which half-tile cells are owned land, which are occupied by placed nodes
 * and which belong to reservations, all as "x-y" string keys. Terrain tiles and landscape cells
 * differ by a factor of two, and isometric cells are turned into screen positions for placing
 * sprites and steering the camera. The constructor builds everything from the map; setData must
 * then supply the user's expansions before any method that walks them runs. The ordered dictionary
 * mNodes decides draw order through zindex.
 */
package com.velvitix.minibay.game.layer;

import android.graphics.Point;

import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.MapBattle;
import com.velvitix.minibay.data.entity.MapExpansion;
import com.velvitix.minibay.data.entity.MapLight;
import com.velvitix.minibay.data.entity.NodeEntity;
import com.velvitix.minibay.data.entity.ReservationEntity;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.data.entity.UserDecoration;
import com.velvitix.minibay.data.entity.UserDock;
import com.velvitix.minibay.data.entity.UserExpansion;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.SHOP;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.game.sprite.BaseSprite;
import com.velvitix.minibay.game.sprite.TradeDock;
import com.velvitix.minibay.game.sprite.building.BaseBuildingNode;
import com.velvitix.minibay.game.sprite.building.ReservationSprite;
import com.velvitix.minibay.game.sprite.expansion.DockSprite;
import com.velvitix.minibay.game.sprite.expansion.ExpansionSprite;
import com.velvitix.minibay.game.sprite.expansion.Type2ExpansionSprite;
import com.velvitix.minibay.game.sprite.ship.BaseShipNode;
import com.velvitix.minibay.game.sprite.ship.ShipNode;
import com.velvitix.minibay.game.texture.TEXTURE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.extension.tmx.TMXLayer;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectProperty;
import org.andengine.extension.tmx.TMXProperties;
import org.andengine.extension.tmx.TMXTile;
import org.andengine.extension.tmx.TMXTileProperty;
import org.andengine.extension.tmx.TMXTiledMap;

public class MapLayer extends Entity {
	/**
	 * Static so the static coordinate helpers can read the tile column count; it is assigned in
	 * the constructor, so a MapLayer must exist before isometricToOrthogonalTranslate is called.
	 */
	private static TMXTiledMap mMap; //地图
	/**
	 * Filled by initObjects from the first two properties of the object named "spawn"; each new
	 * MapLayer replaces it with a fresh Point.
	 */
	public static Point mSpawnPoint; //出生点

	public boolean mBubbleTouch;
	public MapNode<?> mTouchNode;
	
	/**
	 * While true, zindex returns at once, so a batch of addNode calls between beginAdd and endAdd
	 * costs a single reordering pass.
	 */
	private boolean mBeginAdd = false;
	
	private TMXLayer mTerrain; // 底图层
	private TMXLayer mLandscape;// 地形图层
	private TMXLayer mBoundary;// 边框图曾

	/**
	 * Snapshot of the non-empty landscape tiles, built by initTMXTexture while the landscape layer
	 * is detached and compared against on later calls.
	 */
	private List<TMXTile> mLandscapeTiles;
	//Map Object
	private List<TMXObject> mReservationObjects;// 预定位置
	private List<TMXObject> mExpansionObjects;
	private List<TMXObject> mDockObjects;
	private List<TMXObject> mTradeDockObjects;
	private List<TMXObject> mBattleObjects;
	private List<TMXObject> mLightMapObjects;
	
	//Map Data
	public List<MapExpansion> mExpansions;//地图开垦
	public List<UserDock> mDocks;
	public List<TradeDock> mTradeDocks;//出口位置
	public List<MapBattle> mBattles;
	public List<MapLight> mLights;
	
	//Node
	public GeneralMutablePriorityDictionary<String, ZOrderInfo, MapNode<?>> mNodes; //建筑
	public List<MapNode<?>> mExpansionNodes; //地图开垦所属建筑
	public List<MapNode<?>> mShipNodes; // 船的节点
	public List<MapNode<?>> mDockNodes; // 所有码头的节点
	
	private List<UserExpansion> mUserExpansions;
	/**
	 * Keys are landscape cell coordinates; the collection is a List, so each contains and remove
	 * is a linear scan.
	 */
	private List<String> mNodeList; //NodeList 其下相应到地图中实际占用的格子
	/**
	 * One entry per footprint cell, so a reservation of width w and height h is stored under w*h
	 * keys that all point to the same node.
	 */
	private HashMap<String, MapNode<? extends NodeEntity>> mReservationHashMap;
	/**
	 * Holds landscape cell keys inside unlocked expansion blocks; each 8x8 terrain block adds 256
	 * keys (four per tile), and every land check in this class tests against it.
	 */
	private List<String> mExpansionPoints; //地图开垦
	
	/**
	 * Taken from the terrain layer and returned by the getWidth and getHeight overrides, which
	 * getBound uses to clamp the camera.
	 */
	private int mMapWidth;
	private int mMapHeight;
	
	/**
	 * Node layer and sea layer are given z indexes 3 and 4 in addTMXLayers, so both draw above the
	 * three map layers; docks go on the sea layer.
	 */
	public Entity mNodeLayer;
	public Entity mSeaLayer;

	/**
	 * The three init calls must run in this order: initObjects fills the object lists that
	 * initData reads, and mSpawnPoint must exist before initObjects writes into it.
	 */
	@SuppressWarnings("unchecked")
    public MapLayer() {
		mMap = TEXTURE.loadTMX("map.tmx");
		
		// Layer positions in the map file: 0 is terrain, 1 boundary, 2 landscape; getTile without
		// a layer argument uses index 0.
		mTerrain = mMap.getTMXLayers().get(0);
		mLandscape = mMap.getTMXLayers().get(2);
		mBoundary = mMap.getTMXLayers().get(1);

		mReservationObjects = new ArrayList<TMXObject>();
		mExpansionObjects = new ArrayList<TMXObject>();
		mDockObjects = new ArrayList<TMXObject>();
		mTradeDockObjects = new ArrayList<TMXObject>();
		mBattleObjects = new ArrayList<TMXObject>();
		mLightMapObjects = new ArrayList<TMXObject>();
		
		mExpansions = new ArrayList<MapExpansion>();
		mDocks = new ArrayList<UserDock>();
		mTradeDocks = new ArrayList<TradeDock>();
		mBattles = new ArrayList<MapBattle>();
		mLights = new ArrayList<MapLight>();
		
		// Iteration order of this dictionary comes from MapNodeComparatorByZ and is what zindex
		// turns into consecutive draw indexes.
		mNodes = new GeneralMutablePriorityDictionary<String, ZOrderInfo, MapNode<?>>(new MapNodeComparatorByZ());
		mExpansionNodes = new ArrayList<MapNode<?>>();
		mShipNodes = new ArrayList<MapNode<?>>();
		mDockNodes = new ArrayList<MapNode<?>>();
		mNodeList = new ArrayList<String>();
		mReservationHashMap = new HashMap<String, MapNode<? extends NodeEntity>>();
		mExpansionPoints = new ArrayList<String>();

		mMapWidth = mTerrain.getWidth();
		mMapHeight = mTerrain.getHeight();

		mNodeLayer = new Entity();
		mSeaLayer = new Entity();

		mSpawnPoint = new Point();

		// Only the two node layers are attached here; the map layers are attached later by
		// addTMXLayers, which then sorts all children by z index.
		GAME.attachChildrenTo(this, mNodeLayer, mSeaLayer);

		initTMXTexture();
		initObjects();
		initData();
	}
	
	/**
	 * Runs on the update thread because it changes the scene graph. If the terrain layer is
	 * already attached, all three map layers are detached first, since AndEngine refuses to attach
	 * an entity that still has a parent. The check looks only at the terrain layer, so the three
	 * layers are expected to be attached and detached together.
	 */
	public void addTMXLayers(){
		APP.CONTEXT.runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				if (mTerrain.hasParent()) {
					mTerrain.detachSelf();
					mLandscape.detachSelf();
					mBoundary.detachSelf();
				}
				GAME.attachChildrenTo(MapLayer.this, mTerrain, mLandscape, mBoundary);
				mTerrain.setZIndex(0);
				mLandscape.setZIndex(1);
				mBoundary.setZIndex(2);

				mNodeLayer.setZIndex(3);
				mSeaLayer.setZIndex(4);

				// Without this sort the new z indexes would not take effect and the map layers
				// could draw over the nodes.
				MapLayer.this.sortChildren();
			}
		});
	}
	
	/**
	 * Scans a fixed 96 by 96 block of the landscape layer in one of two modes. While the layer has
	 * no parent, each non-empty tile is remembered in mLandscapeTiles and its texture region is
	 * handed to TEXTURE.loadRegion under the tile's first property value. Once attached, any tile
	 * whose global id differs from the snapshot at the same position is cleared to id 0. The layer
	 * is then resubmitted, and regions are loaded for tiles that are still non-empty.
	 */
	public void initTMXTexture() {
		for (int i = 0; i < 96; i++) {
			for (int j = 0; j < 96; j++) {
				TMXTile tile = mLandscape.getTMXTile(i, j);
				if (!mLandscape.hasParent()) {
					if (mLandscapeTiles == null) {
						mLandscapeTiles = new ArrayList<TMXTile>();
					}
					if (tile != null && tile.getGlobalTileID() != 0) {
						mLandscapeTiles.add(tile);
						// Reads property 0 without a null check, so every non-empty landscape tile
						// needs at least one property.
						TEXTURE.loadRegion(tile.getTMXTileProperties(mMap).get(0).getValue(), tile.getTextureRegion());
					}
				}else{
					if(tile != null){
						if(mLandscapeTiles != null){
							for (TMXTile tmxTile : mLandscapeTiles) {
								if(tmxTile.getTileX() == tile.getTileX() && tmxTile.getTileY() == tile.getTileY()){
									if(tile.getGlobalTileID() != tmxTile.getGlobalTileID()){
										tile.setGlobalTileID(mMap, 0);
										mLandscape.updateTMXTile(tile);
									}
								}
							}
						}
						mLandscape.submit();
						if(tile.getGlobalTileID() != 0){
							TEXTURE.loadRegion(tile.getTMXTileProperties(mMap).get(0).getValue(), tile.getTextureRegion());
						}
					}
				}
			}
		}
	}
	
	// Region Get data from TMXFile
	public void initObjects() {
		// Reads only the first object group. Name matching is case-sensitive ("Reservation" starts
		// with a capital letter), objects without a name are skipped, and unknown names are
		// ignored.
		List<TMXObject> objects = mMap.getTMXObjectGroups().get(0).getTMXObjects();
		for (TMXObject object : objects) {
			if(object.getName() != null){
				if (object.getName().equals("expansion")) {
					mExpansionObjects.add(object);
				}else if (object.getName().equals("Reservation")) {
					mReservationObjects.add(object);
				}else if (object.getName().equals("dock")) {
					mDockObjects.add(object);
				} else if (object.getName().equals("tradedock")) {
					mTradeDockObjects.add(object);
				} else if (object.getName().equals("spawn")) {
					// Spawn coordinates are read by property position, not by property name, so
					// the property order in the map file matters.
					mSpawnPoint.x = Integer.parseInt(object.getTMXObjectProperties().get(0).getValue());
					mSpawnPoint.y = Integer.parseInt(object.getTMXObjectProperties().get(1).getValue());
				}else if(object.getName().equals("battle")){
					mBattleObjects.add(object);
				}else if(object.getName().equals("lightmap")){
					mLightMapObjects.add(object);
				}
			}
		}
	}
	
	/**
	 * Every value here is read by property index, so the map file's property order defines the
	 * meaning of each index. A mismatch either parses the wrong field or throws
	 * NumberFormatException.
	 */
	public void initData() {
		for (TMXObject obj : mDockObjects) {
			UserDock userDock = new UserDock();
			// Dock property order is end_x, end_y, side, start_x, start_y, x, y, z; the footprint
			// is fixed at 5 by 3 terrain tiles.
			userDock.end_x = Integer.parseInt(obj.getTMXObjectProperties().get(0).getValue());
			userDock.end_y = Integer.parseInt(obj.getTMXObjectProperties().get(1).getValue());
			userDock.side = Integer.parseInt(obj.getTMXObjectProperties().get(2).getValue());
			userDock.start_x = Integer.parseInt(obj.getTMXObjectProperties().get(3).getValue());
			userDock.start_y = Integer.parseInt(obj.getTMXObjectProperties().get(4).getValue());
			userDock.x = Integer.parseInt(obj.getTMXObjectProperties().get(5).getValue());
			userDock.y = Integer.parseInt(obj.getTMXObjectProperties().get(6).getValue());
			userDock.z = Integer.parseInt(obj.getTMXObjectProperties().get(7).getValue());
			userDock.width = 5;
			userDock.height = 3;
			mDocks.add(userDock);
		}
		
		for (TMXObject obj : mExpansionObjects) {
			if(obj.getName() != null){
				MapExpansion mapExpansion = new MapExpansion();
				if (obj.getName().equals("expansion")) {
					// Objects with exactly three properties are read as type, x, y and given an
					// 8x8 block; any other count is read as group, type, x, y, z, and width and
					// height are left unset.
					if(obj.getTMXObjectProperties().size() == 3){
						mapExpansion.type = Integer.parseInt(obj.getTMXObjectProperties().get(0).getValue());
						mapExpansion.x = Integer.parseInt(obj.getTMXObjectProperties().get(1).getValue());
						mapExpansion.y = Integer.parseInt(obj.getTMXObjectProperties().get(2).getValue());
						mapExpansion.width = 8;
						mapExpansion.height = 8;
					}else{
						mapExpansion.group = Integer.parseInt(obj.getTMXObjectProperties().get(0).getValue());
						mapExpansion.type = Integer.parseInt(obj.getTMXObjectProperties().get(1).getValue());
						mapExpansion.x = Integer.parseInt(obj.getTMXObjectProperties().get(2).getValue());
						mapExpansion.y = Integer.parseInt(obj.getTMXObjectProperties().get(3).getValue());
						mapExpansion.z = Integer.parseInt(obj.getTMXObjectProperties().get(4).getValue());
					}
					mExpansions.add(mapExpansion);
				}
			}
		}
		
		for(TMXObject obj : mTradeDockObjects){
			TradeDock tradeDock = new TradeDock();
			TMXProperties<TMXObjectProperty> properties = obj.getTMXObjectProperties();
            // Indexes here do not follow field order: 2 is factionid, 3 is id, 4 and 5 are x and
            // y, 6 is z.
            int endX = Integer.parseInt(properties.get(0).getValue());
            int endY = Integer.parseInt(properties.get(1).getValue());
            int id = Integer.parseInt(properties.get(3).getValue());
            int x = Integer.parseInt(properties.get(4).getValue());
            int y = Integer.parseInt(properties.get(5).getValue());
            int factionid = Integer.parseInt(properties.get(2).getValue());
            int z = Integer.parseInt(properties.get(6).getValue());
            
            // Terrain tile coordinates become landscape cells at the far corner of a one-tile
            // footprint: (x, y) maps to (2x+2, 2y+2), so tile (10, 4) becomes cell (22, 10).
            Point pos = terrainToLandscape(x, y, terrainWidthTolandscapeWidth(1), terrainHeightTolandscapeHeight(1));
            Point endPos = terrainToLandscape(endX,endY,terrainWidthTolandscapeWidth(1), terrainHeightTolandscapeHeight(1));

            tradeDock.id = id;
            tradeDock.x = pos.x;
            tradeDock.y = pos.y;
            tradeDock.end_x = endPos.x;
            tradeDock.end_y = endPos.y;
            tradeDock.factionid = factionid;
            tradeDock.z = z;
            mTradeDocks.add(tradeDock);
		}

		for(TMXObject obj : mBattleObjects){
			MapBattle battle = new MapBattle();
			battle.id = Integer.parseInt(obj.getTMXObjectProperties().get(0).getValue());
			battle.x = Integer.parseInt(obj.getTMXObjectProperties().get(1).getValue());
			battle.y = Integer.parseInt(obj.getTMXObjectProperties().get(2).getValue());
			battle.z = Integer.parseInt(obj.getTMXObjectProperties().get(3).getValue());
			battle.width = Integer.parseInt(obj.getTMXObjectProperties().get(2).getValue());
			battle.height = Integer.parseInt(obj.getTMXObjectProperties().get(2).getValue());
			mBattles.add(battle);
		}
		
		for(TMXObject obj : mLightMapObjects){
			MapLight mapLight = new MapLight();
			// Light rectangles are read as h, w, x, y in terrain tiles; setData lights each tile
			// they cover.
			mapLight.h = Integer.parseInt(obj.getTMXObjectProperties().get(0).getValue());
			mapLight.w = Integer.parseInt(obj.getTMXObjectProperties().get(1).getValue());
			mapLight.x = Integer.parseInt(obj.getTMXObjectProperties().get(2).getValue());
			mapLight.y = Integer.parseInt(obj.getTMXObjectProperties().get(3).getValue());
			mLights.add(mapLight);
		}
	}

	/**
	 * Turns each "Reservation" object into a ReservationEntity and a ReservationSprite on the node
	 * layer. The sprite is registered in the reservation map and node dictionary and, when
	 * possible, in the scene's touch areas. Properties are read as height, type, width, x, y.
	 */
	public void loadReservations() {
		for (TMXObject obj : mReservationObjects) {
			if(obj.getName() != null){
				ReservationEntity nodeEntity = new ReservationEntity();

				if (obj.getName().equals("Reservation")) {

					nodeEntity.height = Integer.parseInt(obj.getTMXObjectProperties().get(0).getValue());
					nodeEntity.type = Integer.parseInt(obj.getTMXObjectProperties().get(1).getValue());
					nodeEntity.width = Integer.parseInt(obj.getTMXObjectProperties().get(2).getValue());

					nodeEntity.x = Integer.parseInt(obj.getTMXObjectProperties().get(3).getValue());
					nodeEntity.y = Integer.parseInt(obj.getTMXObjectProperties().get(4).getValue());
				}
				// Converts to a landscape anchor offset by the footprint size: x=10, y=5, width=4,
				// height=4 gives cell (24, 14). The footprint then extends from that cell toward
				// smaller coordinates.
				Point pos = terrainToLandscape(nodeEntity.x,nodeEntity.y, nodeEntity.width, nodeEntity.height);
				nodeEntity.x = pos.x;
				nodeEntity.y = pos.y;
				nodeEntity.status = STATE.Node.DEFAULT.ordinal();
				nodeEntity.reservation = DATA.getReservation(nodeEntity.type);
				
				BaseSprite baseSprite = null;
				// A base sprite is created only when a texture region exists for this type;
				// otherwise the sprite is built with a null base and is never made touchable.
				if(RESOURCES.RESERVATION.getRegion(nodeEntity.type) != null){
					baseSprite = new BaseSprite(0, 0, RESOURCES.RESERVATION.getRegion(nodeEntity.type));
				}
				
				final ReservationSprite mapNode = new ReservationSprite(baseSprite, nodeEntity, this);
				GAME.attachChildrenTo(mNodeLayer, mapNode);

				addReservation(mapNode);
				
				// Touch registration needs a map scene, a base sprite and a type other than
				// 500014, and is skipped if the sprite is already registered.
				if(GAME.mMapScene != null){
					if(!GAME.mMapScene.getTouchAreas().contains(mapNode)){
						if(mapNode.mBase != null){
							if(((ReservationEntity)mapNode.getEntity()).type != 500014){
								if(!GAME.mMapScene.getTouchAreas().contains(mapNode))
								GAME.mMapScene.registerTouchArea(mapNode);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Stores the user's expansions for later lookups, then rebuilds terrain tinting. Every terrain
	 * tile is dimmed to 0.79 grey; light rectangles and owned, idle type-1 blocks are restored to
	 * full colour. Each restored expansion block also adds its landscape cells to mExpansionPoints
	 * and has its landscape tiles cleared.
	 */
	public void setData(List<UserExpansion> userExpansions) {
		mUserExpansions = userExpansions;
		
		HashMap<String, UserExpansion> mUserExpansionHashMap = new HashMap<String, UserExpansion>();
		
		for(UserExpansion userExpansion : userExpansions){
			// Keyed by terrain x and y; if two expansions share a position, the later one wins.
			mUserExpansionHashMap.put(userExpansion.x + "-" + userExpansion.y, userExpansion);
		}
		//Clear Terrain
		for (TMXTile tile : mTerrain.getTMXTiles()) {
			if (tile != null) {
				tile.setColor(.79f, .79f, .79f);
				mTerrain.updateTMXTile(tile);
			}
		}
		
		for(MapLight mapLight : mLights){
			for (int i = 0; i < mapLight.h; i++) {
				for (int o = 0; o < mapLight.w; o++) {
					TMXTile tile = mTerrain.getTMXTile(mapLight.x + o, mapLight.y + i);
					if (tile != null) {
						tile.setColor(1f, 1f, 1f, 1f);
						mTerrain.updateTMXTile(tile);
						mTerrain.submit();
					}
				}
			}
		}
		
		for (MapExpansion mapExpansion : mExpansions) {
			// A block counts as owned land only when the user holds an expansion at the same
			// corner whose status is IDLE and the map entry has type 1.
			if (mUserExpansionHashMap.containsKey(mapExpansion.x + "-" + mapExpansion.y)
					&& mUserExpansionHashMap.get(mapExpansion.x + "-" + mapExpansion.y).status == STATE.Node.IDLE.ordinal()
					&& mapExpansion.type == 1) {
				for (int i = 0; i < 8; i++) {
					for (int o = 0; o < 8; o++) {
						TMXTile tile = mTerrain.getTMXTile(mapExpansion.x + o, mapExpansion.y + i);
						if (tile != null) {
							tile.setColor(1f, 1f, 1f, 1f);
							mTerrain.updateTMXTile(tile);
							mTerrain.submit();
						}
						// Each terrain tile (tx, ty) covers four landscape cells: tile (3, 4)
						// gives xx=8, yy=10 and the keys "8-10", "7-10", "7-9" and "8-9".
						int xx = (mapExpansion.x + o + 1) * 2;
						int yy = (mapExpansion.y + i + 1) * 2;
						mExpansionPoints.add(xx + "-" + yy);
						mExpansionPoints.add((xx - 1) + "-" + yy);
						mExpansionPoints.add((xx - 1) + "-" + (yy - 1));
						mExpansionPoints.add(xx + "-" + (yy - 1));
					}
				}
				// Removes the landscape decoration tiles of an owned block, so they no longer draw
				// over the unlocked ground.
				clearLandcapeTileSprite(mapExpansion.x, mapExpansion.y, 8, 8);
			}
		}
	}

	/**
	 * Requires setData to have run. Adds 8 to the height for each user expansion and tracks the
	 * smallest x and y seen, returning the smallest x and a y shifted by half the difference
	 * between that total and h. With three expansions and h=10 the total is 24 and the shift is
	 * (24-10)/2 = 7. The w argument is not read.
	 */
	public int[] getUserExpansionCenter(int w, int h) {
		int minX = 0, minY = 0;
		int height = 0;
		for (UserExpansion userExpansion : mUserExpansions) {
			height += 8;
			if(minX == 0){
				minX = userExpansion.x;
			}
			if(minY == 0){
				minY = userExpansion.y;
			}
			if(minX > userExpansion.x){
				minX = userExpansion.x;
			}
			if(minY > userExpansion.y){
				minY = userExpansion.y;
			}
		}
		return new int[] { minX, minY + (height - h) / 2 };
	}

	/**
	 * Linear search by exact terrain corner; returns the first match, or null if no map expansion
	 * starts there.
	 */
	public MapExpansion getMapExpansion(int x,int y){
		for(MapExpansion mapExpansion : mExpansions){
			if(mapExpansion.x == x && mapExpansion.y == y){
				return mapExpansion;
			}
		}
		return null;
	}

	/**
	 * Stores the node under every cell from (x, y) back to (x-width+1, y-height+1): x=24, y=14,
	 * width=2, height=2 gives "24-14", "24-13", "23-14" and "23-13". An overlapping reservation
	 * added later overwrites earlier keys. The node is then also added to the node dictionary.
	 */
	public void addReservation(MapNode<? extends NodeEntity> node) {
		for (int i = 0; i < node.mEntity.width; i++) {
			for (int j = 0; j < node.mEntity.height; j++) {
				mReservationHashMap.put((node.mEntity.x - i) + "-" + (node.mEntity.y - j), node);
			}
		}
		
		addNode(node);
	}
	
	/**
	 * Returns quietly for a null node or entity, and removes the same footprint keys that
	 * addReservation wrote, whichever node they currently point to.
	 */
	public void removeReservation(MapNode<?> node) {
		if(node == null || node.mEntity == null){
			return;
		}
		for (int i = 0; i < node.mEntity.width; i++) {
			for (int j = 0; j < node.mEntity.height; j++) {
				String key = node.mEntity.x - i + "-" + (node.mEntity.y - j);
				mReservationHashMap.remove(key);
			}
		}
		removeNode(node);
	}
	
	/**
	 * Looks up only the anchor cell of the given node's entity and casts the result, so the value
	 * stored there must be a ReservationSprite; returns null when that cell is not reserved.
	 */
	public ReservationSprite getReservationSprite(MapNode<?> node){
		return (ReservationSprite) mReservationHashMap.get(node.mEntity.x + "-" + node.mEntity.y);
	}
	
	// Begin Node
	public void addNode(MapNode<?> node) {
		// Marks each footprint cell from (mNodeX, mNodeY) toward smaller coordinates as occupied,
		// skipping cells already listed. Then it stores the node under its guid and reorders draw
		// indexes, unless a beginAdd batch is open.
		for (int i = 0; i < node.mNodeWidth; i++) {
			for (int j = 0; j < node.mNodeHeight; j++) {
				if (!mNodeList.contains((node.mNodeX - i) + "-" + (node.mNodeY - j)))
					mNodeList.add((node.mNodeX - i) + "-" + (node.mNodeY - j));
			}
		}

		mNodes.Set(node.mObjectGuid, node);
		this.zindex(node);
	}

	/**
	 * Frees the node's current cells. It is meant to run before mNodeX or mNodeY change, with
	 * moveNode claiming the new cells afterwards; freeing after the change would release the wrong
	 * cells.
	 */
	public void preMoveNode(MapNode<?> node) {
		for (int i = 0; i < node.mNodeWidth; i++) {
			for (int j = 0; j < node.mNodeHeight; j++) {
				if (mNodeList.contains((node.mNodeX - i) + "-" + (node.mNodeY - j))) {
					mNodeList.remove((node.mNodeX - i) + "-" + (node.mNodeY - j));
				}
			}
		}
	}

	/**
	 * Claims the footprint at the node's new position, asks the dictionary to re-sort the node by
	 * its guid, and refreshes z indexes.
	 */
	public void moveNode(MapNode<?> node) {
		for (int i = 0; i < node.mNodeWidth; i++) {
			for (int j = 0; j < node.mNodeHeight; j++) {
				if (!mNodeList.contains((node.mNodeX - i) + "-" + (node.mNodeY - j)))
					mNodeList.add((node.mNodeX - i) + "-" + (node.mNodeY - j));
			}
		}
		mNodes.Update(node.mObjectGuid);
		this.zindex(node);
	}

	/**
	 * Frees the footprint cells and drops the node from the dictionary; z indexes of the remaining
	 * nodes are not recomputed here.
	 */
	public void removeNode(MapNode<?> node) {
		for (int i = 0; i < node.mNodeWidth; i++) {
			for (int j = 0; j < node.mNodeHeight; j++) {
				if (mNodeList.contains((node.mNodeX - i) + "-" + (node.mNodeY - j))) {
					mNodeList.remove((node.mNodeX - i) + "-" + (node.mNodeY - j));
				}
			}
		}
		mNodes.Remove(node.mObjectGuid);
	}

	/**
	 * Each addNode reorders all nodes, so large lists are cheaper between beginAdd and endAdd.
	 */
	public void addNodes(List<MapNode<?>> nodes) {
		for (MapNode<?> node : nodes) {
			addNode(node);
		}
	}

	/**
	 * Returns true when the node may not be placed at its current cell. Every footprint cell must
	 * be owned land. Buildings with a reserve type must sit on reservation cells of exactly that
	 * type. Other buildings and decorations must avoid occupied and reserved cells and match the
	 * terrain type of the tile below. Entities that are neither buildings nor decorations are
	 * checked against owned land only.
	 */
	public boolean checkNodeCollision(MapNode<?> node) {
		int pW = node.mNodeWidth;
		int pH = node.mNodeHeight;
		int pX = node.mNodeX;
		int pY = node.mNodeY;

		if (isOutOfUserLand(pW, pH, pX, pY)) { // 超出边界，不显示

			return true;
		}else{ // 在边界范围内
			for (int i = 0; i < pW; i++) {
				for (int j = 0; j < pH; j++) {
					int x = pX - i;
					int y = pY - j;

					if (node.getEntity() instanceof UserBuilding) {
						
						// A reserved building may stand only where every cell belongs to a
						// reservation whose type equals the building's reserve value; the
						// occupancy and terrain checks are skipped for it.
						if(((UserBuilding)node.mEntity).building != null && ((UserBuilding)node.mEntity).building.reserve != 0){//如果有预留，则只在需要预留的位置
							if (!mReservationHashMap.containsKey(x + "-" + y)) {
								return true;
							}else if(((ReservationEntity)mReservationHashMap.get( x + "-" + y).mEntity).type != ((UserBuilding)node.mEntity).building.reserve){
								return true;
							}
						}else{
							if (mNodeList.contains(x + "-" + y)) { //判断之前有没有节点，有则不放置
								return true;
							}
							
							if (mReservationHashMap.containsKey(x + "-" + y)) { //判断之前有没有预留节点，有则不放置
								return true;
							}
							
							// Maps a landscape cell to its terrain tile by rounding odd
							// coordinates up and halving: cell (7, 9) becomes (8, 10) and tile (3,
							// 4), the same mapping setData used to create those cells.
							if (x % 2 != 0)
								x++;

							if (y % 2 != 0)
								y++;

							// Tiles with id 0 or without properties impose no terrain rule;
							// otherwise property 0 must equal the building's terrain value.
							TMXTile tile = mTerrain.getTMXTile(x / 2 - 1, y / 2 - 1);
							if (tile.getGlobalTileID() != 0) {
								if(tile.getTMXTileProperties(mMap) != null){
									int terrain = Integer.parseInt(tile.getTMXTileProperties(mMap).get(0).getValue()); //根据tile获取属性里的类型，(例如：草地或沙滩)
									if (terrain != ((UserBuilding)node.mEntity).building.terrain) { //判断其中是否有以地形分布的建筑
										return true;
									}
								}
							}
						}
					}

					if (node.getEntity() instanceof UserDecoration) {
						if (mNodeList.contains(x + "-" + y)) {
							return true;
						}
						if (mReservationHashMap.containsKey(x + "-" + y)) {
							return true;
						}
						if (x % 2 != 0)
							x++;

						if (y % 2 != 0)
							y++;

						TMXTile tile = mTerrain.getTMXTile(x / 2 - 1, y / 2 - 1); //根据tile获取属性里的类型，判断是否在草地上摆放
						if (tile.getGlobalTileID() != 0) {
							if(tile.getTMXTileProperties(mMap) != null){
								int terrain = Integer.parseInt(tile.getTMXTileProperties(mMap).get(0).getValue());
								// Decorations need terrain property value 1 on every cell.
								if (terrain != 1)
									return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	public void setNodePosition(MapNode<?> node) {
		float[] pos = getNodePostion(node);
		node.setPosition(pos[0], pos[1]);
	}

	/**
	 * Converts the node's anchor cell to layer coordinates and shifts left by 10 per cell of width
	 * and up by the node's height, so the sprite's corner lands at the anchor.
	 */
	public float[] getNodePostion(MapNode<?> node) {
		float[] pos = isometricToOrthogonalTranslate(node.mNodeX, node.mNodeY);
		pos[0] -= node.mNodeWidth * 10;
		pos[1] -= node.getNodeHeight();
		return pos;
	}
	
	/**
	 * Works from the entity's terrain coordinates and size: the anchor becomes (2x+2w, 2y+2h), and
	 * the offsets use the doubled size, 20w horizontally and 10w+10h vertically. For w=h=1 at (3,
	 * 4) the anchor is (8, 10). The position is returned, not applied to the node.
	 */
	public float[] setTerrainNodePosition(MapNode<?> node){
		Point point = terrainToLandscape(((NodeEntity) node.getEntity()).x , ((NodeEntity) node.getEntity()).y,
				terrainWidthTolandscapeWidth(((NodeEntity) node.getEntity()).width),
				terrainHeightTolandscapeHeight(((NodeEntity) node.getEntity()).height)
				);
		float[] pos = isometricToOrthogonalTranslate(point.x, point.y);
		pos[0] -= (terrainWidthTolandscapeWidth(((NodeEntity) node.getEntity()).width)) * 10;
		pos[1] -= (terrainWidthTolandscapeWidth(((NodeEntity) node.getEntity()).width) + terrainHeightTolandscapeHeight(((NodeEntity) node.getEntity()).height)) * 5;
		return pos;
	}
	
	public int[] getAnchor(MapNode<?> node, float pX, float pY) {
		return getAnchor(node.mNodeWidth, node.getNodeHeight(), pX, pY);
	}

	/**
	 * Reverses getNodePostion: adds back the width and height offsets, snaps x to a multiple of 20
	 * and y to a multiple of 10, then converts to a cell. For pX=95 and pW=2, x becomes 115, then
	 * round(5.75)*20 = 120.
	 */
	private int[] getAnchor(float pW, float pH, float pX, float pY) {
		pX = pX + (pW * 10);
		pY = pY + pH;
		pX = Math.round(pX / 20) * 20;
		pY = Math.round(pY / 10) * 10;
		return this.orthogonalToIsometricTranslate(pX, pY);
	}

	/**
	 * Turns a scene point into a landscape cell and then a terrain tile (halving without offset).
	 * It looks for the type-1 expansion whose 8x8 range holds that tile and returns that block's
	 * far landscape corner (2x+16, 2y+16); block (8, 16) gives (32, 48). When no block matches,
	 * the node's current cell is returned.
	 */
	public int[] getExpansionAnchor(ExpansionSprite node, float pX, float pY){
		float[] p1 = this.convertSceneToLocalCoordinates(pX, pY);
		int[] p2 = this.orthogonalToIsometricTranslate(p1[0], p1[1]);
		Point point = LandscapeToTerrain(p2[0], p2[1], 0, 0); 
		MapExpansion mapExpansion = null;
		
		for(MapExpansion expansion : mExpansions){
			if(expansion.type == 1){
				if(point.x > expansion.x && point.x <= expansion.x + 8 &&
					point.y > expansion.y && point.y <= expansion.y + 8){
					mapExpansion = expansion;
					point = terrainToLandscape(expansion.x, expansion.y, 16, 16);
					break;
				}
			}			
		}
		if(mapExpansion == null){
			return new int[] {  node.mNodeX, node.mNodeY };
		}else{
			return new int[] { point.x, point.y };
		}
		
	}
	
	/**
	 * Returns the anchor of the first reservation of the given type in draw order, or null when
	 * none exists.
	 */
	public Point getTradeDockAnchor(int type){
		Point point = null;
		for(MapNode<?> mapNode : mNodes){
			if(mapNode instanceof ReservationSprite){
				if(((ReservationEntity)((ReservationSprite)mapNode).getEntity()).type == type){
					point = new Point(((ReservationSprite)mapNode).getEntity().x, ((ReservationSprite)mapNode).getEntity().y);
					return point;
				}
			}
		}
		return null;
	}
	
	/**
	 * Takes the camera centre, offsets it by half the sprite size (zero when the sprite is null)
	 * and snaps it to a cell. If the footprint is not fully on owned land, it jumps to the nearest
	 * owned cell and pushes the anchor outward by the width or height when the far edges are not
	 * owned. The camera is then moved to the chosen cell.
	 */
	public int[] getNearestNodeAnchor(NodeEntity entity, BaseSprite sprite) {
		float[] cameraCenterPostion = this.convertSceneToLocalCoordinates(GAME.mCamera.getCenterX(), GAME.mCamera.getCenterY());
		float w = 0, h = 0;
		if (sprite != null) {
			w = sprite.getWidthScaled();
			h = sprite.getHeightScaled();
		}

		int[] position = getAnchor(entity.width, h, cameraCenterPostion[0] - w / 2, cameraCenterPostion[1] - h / 2);

		if (isOutOfUserLand(entity.width, entity.height, position[0], position[1])) {
			int[] point = nearestNode(position);
			position[0] = point[0];
			position[1] = point[1];
			if (!mExpansionPoints.contains((position[0] - entity.width) + "-" + position[1])) {
				position[0] += entity.width;
			}
			if (!mExpansionPoints.contains((position[0] - entity.width) + "-" + (position[1] - entity.height))) {
				position[1] += entity.height;
			}
		}

		moveCamera(position[0], position[1]);

		return position;
	}
	
	/**
	 * Starts from the same camera-centred anchor as getNearestNodeAnchor. The entity must be a
	 * UserBuilding with a non-null building, since its reserve type is read through a cast. The
	 * method requires setData to have run.
	 */
	public int[] getNearestReservationAnchor(NodeEntity entity, BaseSprite sprite){
		float[] cameraCenterPostion = this.convertSceneToLocalCoordinates(GAME.mCamera.getCenterX(), GAME.mCamera.getCenterY());
		float w = 0, h = 0;
		if (sprite != null) {
			w = sprite.getWidthScaled();
			h = sprite.getHeightScaled();
		}

		int[] position = getAnchor(entity.width, h, cameraCenterPostion[0] - w / 2, cameraCenterPostion[1] - h / 2);
		ReservationSprite result = null;
		double distence = 0;
		for(UserExpansion userExpansion : mUserExpansions){
			for (int i = 0; i < 8; i++) {
				for (int o = 0; o < 8; o++) {
					int xx = (userExpansion.x + o + 1) * 2;
					int yy = (userExpansion.y + i + 1) * 2;
					// Only one of the four cells per tile, (2tx+2, 2ty+2), is sampled, which is
					// enough to find any reservation covering that corner.
					if(mReservationHashMap.containsKey(xx + "-" + yy)){
						ReservationSprite reservationSprite = (ReservationSprite) mReservationHashMap.get(xx + "-" + yy);
						if(reservationSprite.isVisible()){
							if(((ReservationEntity)reservationSprite.getEntity()).type == ((UserBuilding)entity).building.reserve){
								if(result == null){
									result = reservationSprite;
								}else{
									// Distance is measured in cells from the snapped anchor; a
									// strictly closer match replaces the result, so on a tie the
									// first match found is kept.
									distence = Math.sqrt(((((ReservationEntity)reservationSprite.getEntity()).x - position[0]) * (((ReservationEntity)reservationSprite.getEntity()).x - position[0])) +  (((ReservationEntity)reservationSprite.getEntity()).y - position[1]) * (((ReservationEntity)reservationSprite.getEntity()).y - position[1]));
									double disAto = Math.sqrt(((((ReservationEntity)result.getEntity()).x - position[0]) * (((ReservationEntity)result.getEntity()).x - position[0])) +  (((ReservationEntity)result.getEntity()).y - position[1]) * (((ReservationEntity)result.getEntity()).y - position[1]));
									if(distence < disAto){
										result = reservationSprite;
									}
								}
								// Every matching visible reservation shows its plate, not just the
								// nearest one; hideReservationPlate undoes this.
								reservationSprite.showPlate();
							}
						}
					}
				}
			}
		}
		
		if(result != null){
			this.moveCamera(((ReservationEntity)result.getEntity()).x, ((ReservationEntity)result.getEntity()).y);
			
			return new int[] { ((ReservationEntity)result.getEntity()).x, ((ReservationEntity)result.getEntity()).y };
		}else{
			// With no visible matching reservation, falls back to free placement near the camera.
			return getNearestNodeAnchor(entity, sprite);
		}
	}
	
	public void hideReservationPlate(){
		// A reservation appears once per footprint cell, so hidePlate may be called on the same
		// sprite several times.
		for(String key : mReservationHashMap.keySet()){
			ReservationSprite reservationSprite = (ReservationSprite) mReservationHashMap.get(key);
			if(reservationSprite.isVisible()){
				reservationSprite.hidePlate();
			}
		}
	}
	
	/**
	 * Candidates are the four neighbours at a distance of 8 from each user block that is not
	 * BUILDING and that canExpand accepts as a type-1 map block the user does not own yet. The
	 * candidate closest to the camera centre on screen wins and the camera moves to its landscape
	 * corner. With no candidates the result stays (0, 0) and the camera targets cell (8, 8).
	 */
	public Point getNearestExpansionAnchor() {
		Point expansion = new Point();
		expansion.x = 0;
		expansion.y = 0;
		float[] cameraCenterPostion = this.convertSceneToLocalCoordinates(GAME.mCamera.getCenterX(), GAME.mCamera.getCenterY());

		float[] oExpansion;
		double distence = 0, minDistence = 0;

		List<Point> points = new ArrayList<Point>();
		
		for (UserExpansion userExpansion : mUserExpansions) {
			if(userExpansion.status != STATE.Node.BUILDING.ordinal()){
				if(canExpand(userExpansion.x, userExpansion.y + 8, 1)){
					points.add(new Point(userExpansion.x, userExpansion.y + 8));
				}
				if(canExpand(userExpansion.x, userExpansion.y - 8, 1)){
					points.add(new Point(userExpansion.x, userExpansion.y - 8));
				}
				if(canExpand(userExpansion.x + 8, userExpansion.y, 1)){
					points.add(new Point(userExpansion.x + 8, userExpansion.y));
				}
				if(canExpand(userExpansion.x - 8, userExpansion.y, 1)){
					points.add(new Point(userExpansion.x - 8, userExpansion.y));
				}
			}
		}
		
		// The first candidate seeds the minimum; later ones replace it only when strictly closer.
		for(int i = 0 , size = points.size(); i < size ; i++){
			oExpansion = isometricToOrthogonalTranslate(points.get(i).x, points.get(i).y);
			distence = Math.sqrt(((oExpansion[0] - cameraCenterPostion[0]) * (oExpansion[0] - cameraCenterPostion[0]))
					+ (oExpansion[1] - cameraCenterPostion[1]) * (oExpansion[1] - cameraCenterPostion[1]));

			if (i == 0) {
				minDistence = distence;
				expansion = points.get(0);
			} else if (distence < minDistence) {
				minDistence = distence;
				expansion = points.get(i);
			}
		}
		Point lanscapePoint = terrainToLandscape(expansion.x, expansion.y, 8, 8);
		moveCamera(lanscapePoint.x, lanscapePoint.y);

		return expansion;
	}

	// 返回靠近一点
	public Type2ExpansionSprite getNearestType2ExpansionAnchor(Type2ExpansionSprite entity1, Type2ExpansionSprite entity2) {
		// Compares both sprites' entity cells by screen distance to the camera centre, moves the
		// camera to the closer one and returns it; on equal distance the second sprite wins.
		float[] cameraCenterPostion = this.convertSceneToLocalCoordinates(GAME.mCamera.getCenterX(), GAME.mCamera.getCenterY());
		double distence1 = 0;
		double distence2 = 0;
		float[] oExpansion = isometricToOrthogonalTranslate(entity1.getEntity().x, entity1.getEntity().y);
		distence1 = Math.sqrt(((oExpansion[0] - cameraCenterPostion[0]) * (oExpansion[0] - cameraCenterPostion[0]))
				+ (oExpansion[1] - cameraCenterPostion[1]) * (oExpansion[1] - cameraCenterPostion[1]));

		oExpansion = isometricToOrthogonalTranslate(entity2.getEntity().x, entity2.getEntity().y);
		distence2 = Math.sqrt(((oExpansion[0] - cameraCenterPostion[0]) * (oExpansion[0] - cameraCenterPostion[0]))
				+ (oExpansion[1] - cameraCenterPostion[1]) * (oExpansion[1] - cameraCenterPostion[1]));
		
		if (distence1 < distence2) {
			moveCamera(entity1.getEntity().x, entity1.getEntity().y);
			return entity1;
		} else {
			moveCamera(entity2.getEntity().x, entity2.getEntity().y);
			return entity2;
		}
	}

	/**
	 * Converts the cell to layer and then scene coordinates, and clamps the centre between a
	 * quarter and three quarters of the layer's size, pulled in by half the camera's size and
	 * shifted by the layer's position.
	 */
	public void moveCamera(int x, int y) {
		float[] newCameraCenter = isometricToOrthogonalTranslate(x, y);
		float[] local = this.convertLocalToSceneCoordinates(newCameraCenter[0], newCameraCenter[1]);
		float camLeft = this.getBound(2) + GAME.mCamera.getWidth() / 2 + getX();
		float camRight = this.getBound(3) - GAME.mCamera.getWidth() / 2 + getX();
		float camTop = this.getBound(0) + GAME.mCamera.getHeight() / 2 + getY();
		float camBottom = this.getBound(1) - GAME.mCamera.getHeight() / 2 + getY();
		// If the camera is wider than half the layer, camLeft exceeds camRight, and because the
		// right clamp runs second the centre ends at camRight; the same holds vertically for
		// camBottom.
		local[0] = (local[0] < camLeft) ? camLeft : local[0];
		local[0] = (local[0] > camRight) ? camRight : local[0];
		local[1] = (local[1] < camTop) ? camTop : local[1];
		local[1] = (local[1] > camBottom) ? camBottom : local[1];

		GAME.mCamera.setCenter(local[0], local[1]);
	}

	// side: 0 top, 1 bottom, 2 left, 3 right
	private float getBound(int side) {
		// Returns a quarter or three quarters of the layer's width or height; any other side value
		// gives 0.
		float bound = 0;
		switch (side) {
		case 1:
			bound = getHeight() * .75f;
			break;
		case 0:
			bound = getHeight() * .25f;
			break;
		case 2:
			bound = getWidth() * .25f;
			break;
		case 3:
			bound = getWidth() * .75f;
			break;
		default:
			break;
		}
		return bound;
	}

	/**
	 * Linear scan over all owned cells by Euclidean distance. The best starts at (-1, -1), so an
	 * empty list returns (-1, -1), and a strictly closer cell replaces the current best.
	 */
	private int[] nearestNode(int[] point) {
		int x, y;
		int[] result = new int[] { -1, -1 };
		for (String s : mExpansionPoints) {
			String[] p = s.split("-");
			x = Integer.parseInt(p[0]);
			y = Integer.parseInt(p[1]);
			if (Math.sqrt(((result[0] - point[0]) * (result[0] - point[0])) + (result[1] - point[1]) * (result[1] - point[1])) > Math
					.sqrt(((x - point[0]) * (x - point[0])) + (y - point[1]) * (y - point[1]))) {
				result[0] = x;
				result[1] = y;
			}
		}
		return result;
	}

	/**
	 * Maps an isometric cell to layer coordinates with cells 20 units wide and 10 tall, shifting x
	 * by the cell count across the map so no x is negative. With 96 tile columns, size is 192 and
	 * cell (10, 4) gives x = ((6+192)/2)*20 = 1980 and y = 7*10 = 70.
	 */
	public static float[] isometricToOrthogonalTranslate(int isoX, int isoY) {

		int size = mMap.getTileColumns() * 2;
		float x = (((isoX - isoY) + size) / 2.0f) * 20;
		float y = ((isoX + isoY) / 2.0f) * 10;
		return new float[] { x, y };
	}

	/**
	 * Inverse of isometricToOrthogonalTranslate, truncated to int: (1980, 70) gives x = 7+99-96 =
	 * 10 and y = 7-99+96 = 4. The casts truncate toward zero, so points between grid lines round
	 * toward the smaller cell for positive values.
	 */
	public int[] orthogonalToIsometricTranslate(float ortX, float ortY) {

		int size = mMap.getTileColumns() * 2;

		int x = (int) ((ortY / 10) + (ortX / 20) - size / 2);
		int y = (int) ((ortY / 10) - (ortX / 20) + size / 2);

		return new int[] { x, y };
	}

	/**
	 * Overrides the entity size with the terrain layer's values; getBound depends on this.
	 */
	public int getWidth() {
		return mMapWidth;
	}

	public int getHeight() {
		return mMapHeight;
	}

	public TMXTile getTile(float pX, float pY) {
		return getTile(0, pX, pY);
	}

	/**
	 * Layer indexes follow the map file: 0 terrain, 1 boundary, 2 landscape.
	 */
	public TMXTile getTile(int layer, float pX, float pY) {
		return mMap.getTMXLayers().get(layer).getTMXTileAt(pX, pY);
	}

	public TMXTile getTile(int col, int row) {
		return getTile(0, col, row);
	}

	public TMXTile getTile(int layer, int col, int row) {
		return mMap.getTMXLayers().get(layer).getTMXTile(col, row);
	}

	public void beginAdd() {
		mBeginAdd = true;
	}

	/**
	 * Throws IllegalStateException when no batch was opened, then runs the single deferred zindex
	 * pass.
	 */
	public void endAdd() {
		if (!mBeginAdd)
			throw new IllegalStateException();

		mBeginAdd = false;
		zindex(null);
	}
	
	/**
	 * The argument is not used: every call renumbers all nodes. Walking the dictionary in
	 * comparator order, each node gets the next integer z index starting at 0, its bubble is moved
	 * and its parent re-sorted so the new index takes effect.
	 */
	public void zindex(MapNode<?> mapNode) {
		if (mBeginAdd)
			return;
		int counter = 0;
		Iterator<KeyValueEntry<String, ZOrderInfo, MapNode<?>>> itor = mNodes.keyValueIterator();
		while (itor.hasNext()) {
			KeyValueEntry<String, ZOrderInfo, MapNode<?>> entry = itor.next();
			MapNode<?> node = entry.mValue;
			node.setZIndex(counter++);
			node.moveBubble();
			IEntity parent = node.getParent();
			if (parent != null) {
				// Any exception from sorting is discarded so that the remaining nodes still get
				// their indexes.
				try {
					parent.sortChildren();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Returns true as soon as any footprint cell, from (mX, mY) toward smaller coordinates, is not
	 * owned land; a zero width or height gives false.
	 */
	public boolean isOutOfUserLand(int mW,int mH,int mX, int mY){ // 控制用户升级用地
		for (int i = 0; i < mW; i++) {
			for (int j = 0; j < mH; j++) {
				int x = mX - i;
				int y = mY - j;
				if (!mExpansionPoints.contains(x + "-" + y)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Performs the same test as isOutOfUserLand against the same owned-cell list.
	 */
	public boolean isOutOfExpansionLand(int mW,int mH,int mX, int mY){ // 控制地图开拓用地
		for (int i = 0; i < mW; i++) {
			for (int j = 0; j < mH; j++) {
				int x = mX - i;
				int y = mY - j;
				if (!mExpansionPoints.contains(x + "-" + y)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Unlocks one 8x8 block at the expansion's terrain corner: its tiles return to full colour and
	 * their landscape cells become owned land. Reservations on the newly owned ground become
	 * touchable, and the block's landscape tiles are turned into user decorations. Tiles are used
	 * without a null check, so the whole block must lie inside the terrain layer, and the current
	 * scene must be a MapScene.
	 */
	public void expand(ExpansionSprite expansion) {
		Point point = new Point(expansion.mExpansion.x, expansion.mExpansion.y);
		int x = point.x;
		int y = point.y;
		for (int i = 0; i < 8; i++) {
			for (int o = 0; o < 8; o++) {
				TMXTile tile = mTerrain.getTMXTile(x + o, y + i);
				tile.setColor(1f, 1f, 1f, 1f);
				mTerrain.updateTMXTile(tile);
				mTerrain.submit();

				// Same four-cells-per-tile rule as setData: tile (3, 4) adds "8-10", "7-10", "7-9"
				// and "8-9".
				int mX = (x + o + 1) * 2, mY = (y + i + 1) * 2;
				mExpansionPoints.add(mX + "-" + mY);
				mExpansionPoints.add((mX - 1) + "-" + mY);
				mExpansionPoints.add((mX - 1) + "-" + (mY - 1));
				mExpansionPoints.add(mX + "-" + (mY - 1));
				
				// Reservations hidden on land the user did not own become touchable once the
				// ground is unlocked, provided they have a base sprite and are not registered yet.
				if(mReservationHashMap.containsKey(mX + "-" + mY)){
					MapNode<?> sprite = mReservationHashMap.get(mX + "-" + mY);
					if(!((MapScene)GAME.getScene()).getTouchAreas().contains(sprite)){
						if(sprite.mBase != null){
							((MapScene)GAME.getScene()).registerTouchArea(sprite);
							this.zindex(sprite);
						}
					}
				}
			}
		}
		converLandcapeTileToSprite(new Point(expansion.mExpansion.x, expansion.mExpansion.y), 8, 8);
	}

	/**
	 * Clears every non-empty landscape tile in the w by h block starting at (mX, mY) and submits
	 * the layer once after the loop.
	 */
	public void clearLandcapeTileSprite(int mX, int mY, int w, int h){
		for(int i = 0 ; i < w; i++){
			for(int j = 0 ;j < h; j++){
				int x = mX + i , y = mY + j;
				TMXTile tile = mLandscape.getTMXTile(x, y);
				if(tile == null || tile.getGlobalTileID() == 0){
					continue;
				}
				else{
					tile.setGlobalTileID(mMap, 0);
					mLandscape.updateTMXTile(tile);
				}
			}
		}
		mLandscape.submit();
	}
	
	/**
	 * For each non-empty landscape tile in the block, creates a user decoration through
	 * SHOP.createUserDecoration from the tile's first property value at the tile's terrain
	 * coordinates, then clears the tile. Property 0 must hold an integer or parsing throws.
	 */
	public void converLandcapeTileToSprite(Point topPoint, int w , int h){
		for(int i = 0; i < w ; i++){
			for(int j = 0; j < h ;j++){
				int x = topPoint.x + i , y = topPoint.y + j;
				TMXTile tile = mLandscape.getTMXTile(x, y);
				if(tile == null || tile.getGlobalTileID() == 0){
					continue;
				}else{
					SHOP.createUserDecoration(
							Integer.parseInt(tile.getTMXTileProperties(mMap).get(0).getValue()), x, y, true
							);
					tile.setGlobalTileID(mMap, 0);
					mLandscape.updateTMXTile(tile);
				}
			}
		}
		mLandscape.submit();
	}
	
	/**
	 * Same formula as getNodePostion, kept separately for expansion sprites.
	 */
	public float[] getExpansionPosition(MapNode<?> node){
		float[] pos = isometricToOrthogonalTranslate(node.mNodeX, node.mNodeY);
		pos[0] -= node.mNodeWidth * 10;
		pos[1] -= node.getNodeHeight();
		return pos;
	}
	
	public void setExpansionPosition(MapNode<?> node) {
		float[] pos = getExpansionPosition(node);
		node.setPosition(pos[0], pos[1]);
	}
	

	// Check Expansion Collision
	public boolean checkExpansionNodeCollision(ExpansionSprite node){
		// Returns true (blocked) when the user already owns this block, or when none of its four
		// neighbours at a distance of 8 is owned with a status other than BUILDING. Returns false
		// when at least one such neighbour exists. For block (16, 8) the neighbours checked are
		// (8, 8), (24, 8), (16, 0) and (16, 16).
		int x = node.mExpansion.x;
		int y = node.mExpansion.y;
		int count = 0;
		boolean result = true;
		
		for(UserExpansion userLand : mUserExpansions){
			if(userLand.x == x && userLand.y == y){
				return result;
			}else if((node.mExpansion.x - 8 == userLand.x && node.mExpansion.y == userLand.y)
					|| (node.mExpansion.x + 8 == userLand.x && node.mExpansion.y == userLand.y)
					|| (node.mExpansion.x == userLand.x && node.mExpansion.y - 8 == userLand.y)
					|| (node.mExpansion.x == userLand.x && node.mExpansion.y + 8 == userLand.y)
					){
				if(userLand.status != STATE.Node.BUILDING.ordinal())
					count ++;
			}
		}

		return count > 0 ? false : true;
	}
	
	// Convert	
	public static Point terrainToLandscape(int terrainX, int terrainY, int landscapeWidth, int landscapeHeight){
		// Doubles the tile coordinate and adds an offset; callers pass the doubled footprint size,
		// so the result is the far corner of the footprint in landscape cells, e.g. tile (3, 4)
		// with an 8x8 offset gives (14, 16).
		Point point = new Point();
		point.x = terrainX * 2 + landscapeWidth;
		point.y = terrainY * 2 + landscapeHeight;
		return point;
	}
	
	// Ship Node
	public void setShipNodePostion(BaseShipNode node, int terrainX, int terrainY) {
		// Docks are 5 by 3 terrain tiles, so the anchor is cell (2x+10, 2y+6). The fixed shifts
		// below add up to -20 on x and -40 on y, and the sprite is then centred on its own
		// footprint and lifted by its height.
		Point point = terrainToLandscape(terrainX, terrainY, terrainWidthTolandscapeWidth(5),
				terrainWidthTolandscapeWidth(3));
		float[] pos = isometricToOrthogonalTranslate(point.x, point.y);

		// 拓展土地扩建码头偏移的修正
		pos[0] -= 50;
		pos[1] -= 25;
		pos[0] += 30;
		pos[1] -= 15;

		// Integer arithmetic: a 3 by 2 node shifts by (5*10)/2 = 25 left and (5*5)/2 = 12 down.
		pos[0] -= (node.mNodeWidth + node.mNodeHeight) * 10 / 2;
		pos[1] += (node.mNodeHeight + node.mNodeWidth) * 5 / 2;
		pos[1] -= node.getHeight();

		node.setPosition(pos[0], pos[1]);
	}
	
	/**
	 * Inverse of terrainToLandscape with integer division: with a zero offset cell 7 maps to tile
	 * 3 and cell 8 to tile 4.
	 */
	public static Point LandscapeToTerrain(int landscapeX, int landscapeY, int landscapeWidth, int landscapeHeight){
		Point point = new Point();
		point.x = (landscapeX - landscapeWidth) / 2;
		point.y = (landscapeY - landscapeHeight) / 2;
		return point;
	}
	
	public static int terrainWidthTolandscapeWidth(int w) {
		return w * 2;
	}

	public static int terrainHeightTolandscapeHeight(int h) {
		return h * 2;
	}

	/**
	 * Centres a w by h box inside the diamond of a parentW by parentH footprint, whose box is
	 * (parentW+parentH)*10 wide and half as tall: a 4 by 4 parent with a 60 by 30 box gives (10,
	 * 5).
	 */
	public static float[] getCenterInParentPosition(int parentW, int parentH, float w, float h) {
		float[] pos = new float[] { ((parentW + parentH) * 10 - w) / 2, ((parentW + parentH) * 5 - h) / 2 };
		return pos;
	}
	
	/**
	 * Returns the first dock without a ship, in insertion order, and moves the camera to its
	 * landscape corner (2x+10, 2y+6); returns null when every dock has a ship. Entries are cast to
	 * DockSprite.
	 */
	public MapNode<?> getEmptyDockSprite() {
		MapNode<?> dockSprite = null;
		for (Iterator<MapNode<?>> iterator = mDockNodes.iterator(); iterator.hasNext();) {
			dockSprite = iterator.next();
			if (((DockSprite) dockSprite).getShipNode() == null) {
				Point point = terrainToLandscape(dockSprite.getEntity().x, dockSprite.getEntity().y,
									terrainWidthTolandscapeWidth(5), terrainWidthTolandscapeWidth(3));

				moveCamera(point.x, point.y);
				return dockSprite;
			}
		}
		return null;
	}

	/**
	 * The contains check keeps each ship node listed at most once.
	 */
	public void addShipNode(MapNode<?> mNode) {
		if (!mShipNodes.contains(mNode)) {
			mShipNodes.add(mNode);
		}
	}

	public void removeShipNode(MapNode<?> mNode) {
		if (mShipNodes.contains(mNode)) {
			mShipNodes.remove(mNode);
		}
	}

	/**
	 * Linear search by user ship id; each entity is cast to UserShip and each match to ShipNode,
	 * and null is returned when none matches.
	 */
	public ShipNode getShipNode(int usershiId) {
		for (MapNode<?> node : mShipNodes) {
			if (((UserShip) node.getEntity()).id == usershiId) {
				return (ShipNode) node;
			}
		}
		return null;
	}
	
	public UserDock getDock(int x, int y){
		for(UserDock userDock : mDocks){
			if(userDock.x == x && userDock.y == y){
				return userDock;
			}
		}
		return null;
	}

	/**
	 * Dock sprites go on the sea layer and into mDockNodes only; they are not added to mNodes, so
	 * they take no part in z ordering or cell occupancy.
	 */
	public void addDockNode(UserDock userDock) {
		DockSprite mNode = new DockSprite(userDock, this);
		mDockNodes.add(mNode);
		GAME.attachChildrenTo(mSeaLayer, mNode);
	}
	
	public DockSprite getDockSprite(int x, int y){
		for(MapNode<?> dockSprite : mDockNodes){
			if(((DockSprite)dockSprite).getEntity().x == x && ((DockSprite)dockSprite).getEntity().y == y){
				return (DockSprite)dockSprite;
			}
		}
		return null;
	}
	
	/**
	 * Returns null rather than an empty list when no building matches, so callers must check for
	 * null.
	 */
	public List<BaseBuildingNode> getBuildingNodeByBuildingId(int id){
		List<BaseBuildingNode> list = null;
		for(MapNode<?> mapNode : mNodes){
			if(mapNode instanceof BaseBuildingNode){
				if(((UserBuilding)mapNode.getEntity()).buildingid == id)
				{
					if(list == null)
						list = new ArrayList<BaseBuildingNode>();
					list.add((BaseBuildingNode) mapNode);
				}
					
			}
		}
		return list;
	}
	
	/**
	 * Returns the first building node whose user building id matches, in draw order, or null.
	 */
	public BaseBuildingNode getBuildingNodeById(int id){
		for(MapNode<?> mapNode : mNodes){
			if(mapNode instanceof BaseBuildingNode){
				if(((UserBuilding)mapNode.getEntity()).id == id)
					return (BaseBuildingNode) mapNode;
			}
		}
		return null;
	}
	
	/**
	 * Like getBuildingNodeByBuildingId, returns null when nothing matches; building must be
	 * non-null on every building node.
	 */
	public List<BaseBuildingNode> getBuildingNodeByType(int type){
		List<BaseBuildingNode> list = null;
		for(MapNode<?> mapNode : mNodes){
			if(mapNode instanceof BaseBuildingNode){
				if(((UserBuilding)mapNode.getEntity()).building.type == type)
				{
					if(list == null)
						list = new ArrayList<BaseBuildingNode>();
					list.add((BaseBuildingNode) mapNode);
				}
					
			}
		}
		return list;
	}
	
	/**
	 * Unlike the lookups above, returns an empty list when nothing matches. The resource id is the
	 * first comma-separated field: for RESOURCE1 buildings it comes from building.resource1, for
	 * RESOURCE2 from the user building's work value, so "3,20" yields id 3.
	 */
	public List<MapNode<?>> getBuildingNodeByResourceType(int type){
		UserBuilding userBuilding = null;
		List<MapNode<?>> list = new ArrayList<MapNode<?>>();
		int id = 0;
		
		for(MapNode<?> mapNode : mNodes){
			
			if(mapNode instanceof BaseBuildingNode){
				
				userBuilding = ((BaseBuildingNode)mapNode).getEntity();
				switch(TYPE.BUILDING.get(userBuilding.building.type)){
				case RESOURCE1:
					id = Integer.valueOf(userBuilding.building.resource1.split(",")[0]);
					if(id == type){
						list.add(mapNode);
					}
					break;
				case RESOURCE2:
					// A RESOURCE2 building with no work value is skipped, because continue moves
					// to the next node.
					if(userBuilding.work == null)
						continue;
					id = Integer.valueOf(userBuilding.work.split(",")[0]);
					if(id == type){
						list.add(mapNode);
					}
					break;
				default:
					break;
				}
			}
		}
		return list;
	}
	
	/**
	 * Only WORKSHOP1 and WORKSHOP2 buildings are considered; the list is empty when none produces
	 * the given type.
	 */
	public List<MapNode<?>> getBuildingNodeByProductType(int type){
		UserBuilding userBuilding = null;
		List<MapNode<?>> list = new ArrayList<MapNode<?>>();
		for(MapNode<?> mapNode : mNodes){
			if(mapNode instanceof BaseBuildingNode){
				
				userBuilding = ((BaseBuildingNode)mapNode).getEntity();
				switch(TYPE.BUILDING.get(userBuilding.building.type)){
				case WORKSHOP1:
				case WORKSHOP2:
					if(userBuilding.building.producttype == type){
						list.add(mapNode);
					}
					break;
				default:
					break;
				}
			}
		}
		return list;
	}
	
	public MapBattle getMapBattle(int id){
		for(MapBattle b : mBattles){
			if(b.id == id){
				return b;
			}
		}
		return null;
	}
	
	/**
	 * Requires setData to have run. Returns true only when the map defines an expansion with
	 * exactly this corner and type and the user does not already own that corner.
	 */
	public boolean canExpand(int x, int y, int type){
		boolean result = false;
		for(MapExpansion mapExpansion : mExpansions){
			if(mapExpansion.x == x && mapExpansion.y == y && mapExpansion.type == type){
				result = true;
			}
		}
		if(result){
			for(UserExpansion userExpansion : mUserExpansions){
				if(userExpansion.x == x && userExpansion.y == y){
					result = false;
					break;
				}
			}
		}	
		return result;
	}
}
