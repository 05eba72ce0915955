/*
 * Builds the world-map layer from a TMX map. loadData reads the map's named objects ("Start",
 * "route", "port", "campaign") into the start point and the route, port and campaign collections,
 * and loadRoutes then turns only those collections into line, player, port, route and campaign
 * sprites attached to this entity, so the constructor must call loadData first. Each port's route
 * steps form a chain: step 1 links from the start point when the port's faction is not hostile,
 * each later step links from the step before it, and the last step links to the port. The lookup
 * methods filter the stored sprite lists by port id or by position.
 */
package com.velvitix.minibay.game.layer;

import android.graphics.Point;

import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Campaign;
import com.velvitix.minibay.data.entity.MapLine;
import com.velvitix.minibay.data.entity.Port;
import com.velvitix.minibay.data.entity.WorldMapRoute;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.sprite.battle.CampaignSprite;
import com.velvitix.minibay.game.sprite.ship.LineSprite;
import com.velvitix.minibay.game.sprite.ship.PortSprite;
import com.velvitix.minibay.game.sprite.ship.RouteSprite;
import com.velvitix.minibay.game.texture.TEXTURE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectGroup;
import org.andengine.extension.tmx.TMXTiledMap;

public class WorldLayer extends Entity {
	/**
	 * Applied to the whole layer with the scale center at 0,0, so TMX pixel coordinates shrink
	 * toward the top-left corner.
	 */
	public static float SCALE = 0.834f;
	
	/**
	 * Once sortChildren runs, higher values draw above lower ones, so lines sit under route
	 * markers, which sit under ports and the player marker.
	 */
	public static int LINE_Z = 10;
	public static int ROUTE_Z = 20;
	public static int PORT_Z = 30;
	public static int SHIP_Z = 40;
	
	public Sprite mStartSprite;	
	public List<RouteSprite> mRouteSprites = new ArrayList<RouteSprite>();
	public List<PortSprite> mPortSprites = new ArrayList<PortSprite>();
	public List<LineSprite> mLineSprites = new ArrayList<LineSprite>();
	public List<CampaignSprite> mCampaignShips = new ArrayList<CampaignSprite>();
	
	private TMXTiledMap mMap = TEXTURE.loadTMX("worldmap.tmx");
	public Point mStartPoint = new Point();
	public List<WorldMapRoute> mRoutes = new ArrayList<WorldMapRoute>();
	/**
	 * Keys are new Port objects with only the id set, so lookups by id go through getPortPoint,
	 * which scans the keys.
	 */
	public HashMap<Port, Point> mPorts = new HashMap<Port, Point>();
	/**
	 * Each entry has the form "id,x,y" and is split back into its parts in loadRoutes.
	 */
	public List<String> mCampaigns = new ArrayList<String>();
	
	public WorldLayer() {
		loadData();
		sortChildren();
		
		setScale(SCALE);
		setScaleCenter(0, 0);
		
		loadRoutes();
	}
	
	public void loadData() {
		// Properties are read by position: index 0 is the port or campaign id and index 1 is the
		// step. A value that is not numeric makes Integer.parseInt throw NumberFormatException.
		// Objects with any other name are ignored, and a later "Start" object replaces an earlier
		// one.
		int size = mMap.getTMXObjectGroups().size();
		for (int i = 0; i < size; i++) {
			TMXObjectGroup group = mMap.getTMXObjectGroups().get(i);
			List<TMXObject> objects = group.getTMXObjects();
			for (TMXObject object : objects) {
				if (object.getName().equals("Start")) {
					mStartPoint = new Point(object.getX(), object.getY());
				}
				else if (object.getName().equals("route")) {
					WorldMapRoute route = new WorldMapRoute();
					route.x = object.getX();
					route.y = object.getY();
					route.portid = Integer.parseInt(object.getTMXObjectProperties().get(0).getValue());
					route.step = Integer.parseInt(object.getTMXObjectProperties().get(1).getValue());
					route.hasdraw = false;
					
					mRoutes.add(route);
				}
				else if (object.getName().equals("port")) {
					Port port = new Port();
					port.id = Integer.parseInt(object.getTMXObjectProperties().get(0).getValue());
					Point point = new Point(object.getX(), object.getY());
					
					mPorts.put(port, point);
				}
				else if (object.getName().equals("campaign")) {
					int campaignId = Integer.parseInt(object.getTMXObjectProperties().get(0).getValue());
					mCampaigns.add(new StringBuilder(String.valueOf(campaignId)).append(",").append(object.getX()).append(",").append(object.getY()).toString());
				}
			}
		}
	}
	
	/**
	 * Matches only on identical endpoints in the same direction, so a segment with from and to
	 * swapped counts as different. Routes of several ports that share a segment therefore share
	 * one LineSprite, which records each port id.
	 */
	private LineSprite getDrawedLineSprite(MapLine mapLine) {
		for (LineSprite lineSprite : mLineSprites) {
			if (lineSprite.mapLine.fromX == mapLine.fromX
					&& lineSprite.mapLine.toX == mapLine.toX
					&& lineSprite.mapLine.fromY == mapLine.fromY
					&& lineSprite.mapLine.toY == mapLine.toY) {
				return lineSprite;
			}
		}
		return null;
	}
	
	public void loadRoutes() {
		
		for (WorldMapRoute route : mRoutes) {
			// if first step
			if (route.step == 1 && DATA.getPort(route.portid).faction.hostile == 0) {
				// Only ports whose faction has hostile equal to 0 get a line from the start point.
				// Step-1 routes of hostile ports fall to the else branch, where continue also
				// skips the final-step check below.
				MapLine mapLine = new MapLine();
				mapLine.fromX = mStartPoint.x;
				mapLine.fromY = mStartPoint.y;
				mapLine.toX = route.x;
				mapLine.toY = route.y;
				LineSprite dSprite = getDrawedLineSprite(mapLine);
				if (dSprite == null) {
					LineSprite lineSprite = new LineSprite(mapLine);
					lineSprite.portIds.add(route.portid);
					mLineSprites.add(lineSprite);
					lineSprite.setZIndex(LINE_Z);
					GAME.attachChildrenTo(this, lineSprite);
				}
				else {
					dSprite.portIds.add(route.portid);
				}
				
			} else {
				MapLine mapLine = new MapLine();
				if (route.step == 1) {
					continue;
				}
				// The port must have a route at step - 1. A gap in the step numbers leaves
				// fromRoute null.
				WorldMapRoute fromRoute = getMapRoute(route.portid, route.step - 1);
				mapLine.fromX = fromRoute.x;
				mapLine.fromY = fromRoute.y;
				WorldMapRoute toRoute = getMapRoute(route.portid, route.step);
				mapLine.toX = toRoute.x;
				mapLine.toY = toRoute.y;
				LineSprite dSprite = getDrawedLineSprite(mapLine);
				
				if (dSprite == null) {
					LineSprite lineSprite = new LineSprite(mapLine);
					lineSprite.portIds.add(route.portid);
					mLineSprites.add(lineSprite);
					lineSprite.setZIndex(LINE_Z);
					GAME.attachChildrenTo(this, lineSprite);
				}
				else {
					dSprite.portIds.add(route.portid);
				}
			}
			
			// if final step
			if (getMapRoute(route.portid, route.step + 1) == null) {
				// Example: a port with steps 1, 2 and 3 gives the lines start→s1, s1→s2, s2→s3 and
				// s3→port. Unlike the other lines, these end lines are always created new and are
				// not shared.
				Point endPoint = getPortPoint(route.portid);
				MapLine endMapLine = new MapLine();
				endMapLine.fromX = route.x;
				endMapLine.fromY = route.y;
				endMapLine.toX = endPoint.x;
				endMapLine.toY = endPoint.y;
				LineSprite endLineSprite = new LineSprite(endMapLine);
				endLineSprite.portIds.add(route.portid);
				mLineSprites.add(endLineSprite);
				endLineSprite.setZIndex(LINE_Z);
				GAME.attachChildrenTo(this, endLineSprite);
			}
		}
		
		mStartSprite = new Sprite(mStartPoint.x, mStartPoint.y, TEXTURE.getTextureRegion("player.png"));
		// Places the image's horizontal center and its bottom, plus 10 px, on the point. For
		// example, a 32x40 image at (100,200) moves to (84,170).
		mStartSprite.setPosition(mStartPoint.x - mStartSprite.getWidth() / 2f, mStartPoint.y - mStartSprite.getHeight() + 10);
		mStartSprite.setZIndex(PORT_Z);
		GAME.attachChildrenTo(this, mStartSprite);
		
		for (Port port : mPorts.keySet()) {
			Port mPort = DATA.getPort(port.id);
			// The texture is looked up by the faction id turned into a string.
			PortSprite portSprite = new PortSprite(0, 0, TEXTURE.getTextureRegionById(mPort.factionid + ""));
			portSprite.setPosition(mPorts.get(port).x - portSprite.getWidth() / 2f, mPorts.get(port).y - portSprite.getHeight() + 10);
			portSprite.setPort(mPort);
			GAME.attachChildrenTo(this, portSprite);
			// Registering it as a touch area lets taps on the world scene reach this sprite.
			GAME.mWorldScene.registerTouchArea(portSprite);
			mPortSprites.add(portSprite);
			portSprite.setZIndex(PORT_Z);
		}
		
		for (WorldMapRoute worldMapRoute : mRoutes) {
			RouteSprite routeSprite = new RouteSprite(worldMapRoute);
			mRouteSprites.add(routeSprite);
			GAME.attachChildrenTo(this, routeSprite);
			routeSprite.setZIndex(ROUTE_Z);
		}
		
		for (String campaign : mCampaigns) {
			int campaignId = Integer.parseInt(campaign.split(",")[0]);
			int x = Integer.parseInt(campaign.split(",")[1]);
			int y = Integer.parseInt(campaign.split(",")[2]);
			// One sprite is created for each game-data campaign with this id. An id that is not in
			// the game data gets no icon.
			for (Campaign campaignc : DATA.gameData.campaign) {
				if (campaignc.id == campaignId) {
					CampaignSprite shipSprite = new CampaignSprite(x, y, TEXTURE.getTextureRegion("icon_instance.png"), campaignId);
					// Centers the icon on the TMX point.
					shipSprite.setPosition(shipSprite.getX() - shipSprite.getWidth() / 2,
							shipSprite.getY() - shipSprite.getHeight() / 2);
					GAME.attachChildrenTo(this, shipSprite);
					GAME.mWorldScene.registerTouchArea(shipSprite);
					mCampaignShips.add(shipSprite);
				}
			}
		}
		
		// Applies the z indices set above to the newly attached children.
		sortChildren();
	}
	
	/**
	 * Returns null instead of an empty list when nothing matches, so callers must check for null.
	 */
	public List<RouteSprite> getRouteSpritesByPortId(int portid) {
		List<RouteSprite> result = null;;
		for (RouteSprite sprite : mRouteSprites) {
			if (sprite.mRoute.portid == portid) {
				if (result == null) {
					result = new ArrayList<RouteSprite>();
				}
				result.add(sprite);
			}
		}
		return result;
	}
	
	/**
	 * Matches the exact unscaled TMX coordinates of the route.
	 */
	public List<RouteSprite> getRouteSpritesByPosition(int x, int y) {
		List<RouteSprite> result = null;;
		for (RouteSprite sprite : mRouteSprites) {
			if (sprite.mRoute.x == x && sprite.mRoute.y == y) {
				if (result == null) {
					result = new ArrayList<RouteSprite>();
				}
				result.add(sprite);
			}
		}
		return result;
	}
	
	/**
	 * Returns the first route with this port and step, or null if there is none.
	 */
	private WorldMapRoute getMapRoute(int portid, int step) {
		for (WorldMapRoute mRoute : mRoutes) {
			if (mRoute.portid == portid && mRoute.step == step) {
				return mRoute;
			}
		}
		
		return null;
	}
	
	private Point getPortPoint(int portid) {
		for (Port port : mPorts.keySet()) {
			if (port.id == portid) {
				return mPorts.get(port);
			}
		}
		
		return null;
	}
	
	/**
	 * Includes shared segments whose portIds list contains this port. Returns null when there is
	 * no match.
	 */
	public List<LineSprite> getLineSpritesByPortId(int portid) {
		List<LineSprite> result = null;;
		for (LineSprite sprite : mLineSprites) {
			if (sprite.portIds.contains(portid)) {
				if (result == null) {
					result = new ArrayList<LineSprite>();
				}
				result.add(sprite);
			}
		}
		
		return result;
	}
}
