/*
 * Plain data record for a dock: id, position, depth, end point, faction.
 */
package com.velvitix.minibay.game.sprite;

public class TradeDock {
	public int id;
	public float x;
	public float y;
	public int z;
	public float end_x;
	public float end_y;
	public int factionid;
}
