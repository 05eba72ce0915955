/*
 * Immutable holder for four integer coordinates, xt, yt, xb and yb, set at construction.
 */
package com.velvitix.minibay.game.layer;

public class ZOrderInfo {
	public final int xt;
	public final int yt;
	public final int xb;
	public final int yb;
	
	public ZOrderInfo(int xt, int yt, int xb, int yb) {
		this.xt = xt;
		this.yt = yt;
		this.xb = xb;
		this.yb = yb;
	}
}
