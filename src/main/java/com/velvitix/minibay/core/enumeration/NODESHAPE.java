package com.velvitix.minibay.core.enumeration;

/**
 * Footprints of building nodes in map tiles, width by height.
 */
public enum NODESHAPE {
	NODE_4_4(4, 4), NODE_4_6(4, 6), NODE_6_6(6, 6), NODE_6_8(6, 8), NODE_8_8(8, 8);

	public int mNodeWidth;
	public int mNodeHeight;

	NODESHAPE(int width, int height) {
		this.mNodeWidth = width;
		this.mNodeHeight = height;
	}
}
