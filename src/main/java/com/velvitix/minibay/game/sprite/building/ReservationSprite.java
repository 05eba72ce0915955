/*
 * Map node for a reserved plot, built from a ReservationEntity whose status sets its initial
 * state. A touch shows a tip with the reservation's name and details. A blue plate on the map's
 * node layer can be shown and hidden on demand, and hiding the node hides the plate too. State
 * changes and focus are ignored.
 */
package com.velvitix.minibay.game.sprite.building;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.COLOR;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.entity.NodeEntity;
import com.velvitix.minibay.data.entity.ReservationEntity;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.BaseSprite;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;

public class ReservationSprite extends MapNode<NodeEntity> {

	/**
	 * Created on the first showPlate() call and reused afterwards; it stays null until then.
	 */
	private NodePlate mReservationPlate;

	public ReservationSprite(BaseSprite base, ReservationEntity entity,
			MapLayer map) {
		super(base, entity, map);
		
		setState(STATE.Node.get(entity.status));
		
		// For these two type values the base sprite is moved 15 along x and 4 along y, once, at
		// construction.
		if (entity.type == 500014 || entity.type == 500011) {
			base.setPosition(base.getX() + 15, base.getY() + 4);
		}
		
	}

	@Override
	public void onTouch() {
		
		PopupManager.showTipPopup(((ReservationEntity) this.getEntity()).reservation.name,
				((ReservationEntity) this.getEntity()).reservation.details,
				ResUtil.getString(R.string.ui_game_label_ok), null);
		
	}

	@Override
	public void onStateChanged(STATE.Node state) {

	}

	@Override
	public void focus() {

	}

	@Override
	public void setVisible(boolean pVisible) {
		super.setVisible(pVisible);
		// Hiding the node also hides the plate, so the plate is never left showing on the node
		// layer by itself.
		if (pVisible == false) {
			hidePlate();
		}
	}

	public void showPlate() {
		if (mReservationPlate == null) {
			mReservationPlate = new NodePlate(this,
					GAME.mMapScene.mMapLayer.mNodeLayer);
			// Hidden on focus, so the plate appears only through showPlate().
			mReservationPlate.setVisibleOnFocus(false);
			mReservationPlate.setColor(COLOR.BLUE, COLOR.BLUE, 0f, 0.2f);
		}
		mReservationPlate.setVisible(true);
	}

	public void hidePlate() {
		if (mReservationPlate != null) {
			mReservationPlate.setVisible(false);
		}
	}
}
