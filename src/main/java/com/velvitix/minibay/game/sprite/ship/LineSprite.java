/*
 * Draws a map line between two points and tints it: reset gives a default red, or a faint tint
 * that is black for a hostile faction when given a port id, and lightUp a faint yellow.
 */
package com.velvitix.minibay.game.sprite.ship;

import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.MapLine;
import com.velvitix.minibay.data.entity.Port;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.util.color.Color;

public class LineSprite extends Entity {

	public MapLine mapLine;
	public List<Integer> portIds;
	public Line mLine;

	public LineSprite(MapLine line) {
		super(0, 0);
		mapLine = line;
		portIds = new ArrayList<Integer>();
		// The line is built in local coordinates from the origin and the entity is moved to the
		// start point, so its ends land on (fromX, fromY) and (toX, toY); width 15.
		mLine = new Line(0, 0, line.toX - line.fromX, line.toY - line.fromY, 15);
		this.setPosition(line.fromX, line.fromY);
		this.attachChild(mLine);
		reset(-1);
	}

	public void show(int portId) {
		reset(portId);
		this.setVisible(true);
	}

	public void hide() {
		this.setVisible(false);
	}

	public void lightUp() {
		mLine.setColor(new Color(0.4f, 0.4f, 0f));
		mLine.setAlpha(0.3f);
	}

	public void reset(int portId) {
		mLine.setColor(new Color(0.4f, 0.05f, 0.05f));
		mLine.setAlpha(0.6f);
		// Only ids above zero look up a port, so the constructor's reset(-1) keeps the default
		// colour.
		if (portId > 0) {
			Port mPort = DATA.getPort(portId);
			if (mPort.faction.hostile == 1) {
				mLine.setColor(new Color(0, 0, 0));
			}
			mLine.setAlpha(0.15f);
		}
	}
}
