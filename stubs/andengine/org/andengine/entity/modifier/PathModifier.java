// Part of the stand-in for AndEngine: moves an entity (its top-left corner) along the points of a path;
// each segment takes a share of the duration in proportion to its length.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

public class PathModifier extends EntityModifier {
	private final Path mPath;
	private final IPathModifierListener mPathModifierListener;
	private final float[] mSegmentEnds;
	private int mWaypoint;

	public PathModifier(final float pDuration, final Path pPath) {
		this(pDuration, pPath, null);
	}

	public PathModifier(final float pDuration, final Path pPath, final IPathModifierListener pPathModifierListener) {
		super(pDuration, null, null);
		this.mPath = pPath;
		this.mPathModifierListener = pPathModifierListener;
		// Paths of fewer than two points are accepted here, and a lone point is just set as the
		// position, unlike AndEngine, which throws IllegalArgumentException.
		final int segments = Math.max(0, pPath.getLength() - 1);
		this.mSegmentEnds = new float[segments];
		float total = 0;
		for(int i = 0; i < segments; i++) {
			total += pPath.segmentLength(i);
		}
		float length = 0;
		for(int i = 0; i < segments; i++) {
			length += total > 0 ? pPath.segmentLength(i) : 1;
			this.mSegmentEnds[i] = length / (total > 0 ? total : segments);
		}
	}

	@Override
	public void reset() {
		super.reset();
		this.mWaypoint = 0;
	}

	@Override
	protected void onStarted(final IEntity pItem) {
		if(this.mPathModifierListener != null) {
			this.mPathModifierListener.onPathStarted(this, pItem);
		}
		super.onStarted(pItem);
		if(this.mPathModifierListener != null && this.mSegmentEnds.length > 0) {
			this.mPathModifierListener.onPathWaypointStarted(this, pItem, 0);
		}
	}

	@Override
	protected void onFinished(final IEntity pItem) {
		if(this.mPathModifierListener != null) {
			this.mPathModifierListener.onPathFinished(this, pItem);
		}
		super.onFinished(pItem);
	}

	/**
	 * Casts to Entity, unlike AndEngine, which calls setPosition on any IEntity.
	 */
	@Override
	protected void onSetValues(final IEntity pItem, final float pPercentage) {
		final float[] xs = this.mPath.getCoordinatesX();
		final float[] ys = this.mPath.getCoordinatesY();
		if(this.mSegmentEnds.length == 0) {
			if(this.mPath.getLength() > 0) {
				((Entity) pItem).setPosition(xs[0], ys[0]);
			}
			return;
		}
		while(this.mWaypoint < this.mSegmentEnds.length - 1 && pPercentage >= this.mSegmentEnds[this.mWaypoint]) {
			if(this.mPathModifierListener != null) {
				this.mPathModifierListener.onPathWaypointFinished(this, pItem, this.mWaypoint);
			}
			this.mWaypoint++;
			if(this.mPathModifierListener != null) {
				this.mPathModifierListener.onPathWaypointStarted(this, pItem, this.mWaypoint);
			}
		}
		final int i = this.mWaypoint;
		final float start = i == 0 ? 0 : this.mSegmentEnds[i - 1];
		final float span = this.mSegmentEnds[i] - start;
		final float t = span > 0 ? Math.min(1, (pPercentage - start) / span) : 1;
		((Entity) pItem).setPosition(between(xs[i], xs[i + 1], t), between(ys[i], ys[i + 1], t));
		if(pPercentage >= 1 && this.mPathModifierListener != null) {
			this.mPathModifierListener.onPathWaypointFinished(this, pItem, i);
		}
	}

	public static interface IPathModifierListener {
		void onPathStarted(PathModifier pPathModifier, IEntity pEntity);

		void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);

		void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);

		void onPathFinished(PathModifier pPathModifier, IEntity pEntity);
	}

	public static class Path {
		private final float[] mCoordinatesX;
		private final float[] mCoordinatesY;
		private int mLength;

		public Path(final int pLength) {
			this.mCoordinatesX = new float[pLength];
			this.mCoordinatesY = new float[pLength];
		}

		public Path to(final float pX, final float pY) {
			this.mCoordinatesX[this.mLength] = pX;
			this.mCoordinatesY[this.mLength] = pY;
			this.mLength++;
			return this;
		}

		public float[] getCoordinatesX() {
			return this.mCoordinatesX;
		}

		public float[] getCoordinatesY() {
			return this.mCoordinatesY;
		}

		/**
		 * Counts the points added so far, whereas AndEngine's Path.getLength returns the summed
		 * distance of the segments.
		 */
		public int getLength() {
			return this.mLength;
		}

		float segmentLength(final int pIndex) {
			final float dx = this.mCoordinatesX[pIndex + 1] - this.mCoordinatesX[pIndex];
			final float dy = this.mCoordinatesY[pIndex + 1] - this.mCoordinatesY[pIndex];
			return (float) Math.sqrt(dx * dx + dy * dy);
		}
	}
}
