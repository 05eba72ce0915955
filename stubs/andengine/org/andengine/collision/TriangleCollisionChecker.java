// Part of the stand-in for AndEngine: point-in-triangle test.
package org.andengine.collision;

public class TriangleCollisionChecker {
	public static boolean checkContains(final float pX1, final float pY1, final float pX2, final float pY2, final float pX3, final float pY3, final float pX, final float pY) {
		// A triangle without area (a plate of size 0) holds no point.
		if(side(pX3, pY3, pX1, pY1, pX2, pY2) == 0) {
			return false;
		}
		final float d1 = side(pX, pY, pX1, pY1, pX2, pY2);
		final float d2 = side(pX, pY, pX2, pY2, pX3, pY3);
		final float d3 = side(pX, pY, pX3, pY3, pX1, pY1);
		final boolean negative = d1 < 0 || d2 < 0 || d3 < 0;
		final boolean positive = d1 > 0 || d2 > 0 || d3 > 0;
		return !(negative && positive);
	}

	private static float side(final float pX, final float pY, final float pAX, final float pAY, final float pBX, final float pBY) {
		return (pX - pBX) * (pAY - pBY) - (pAX - pBX) * (pY - pBY);
	}
}
