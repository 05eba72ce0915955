/*
 * Base for map entities. It adds side, x, y and status to PulseEntity, so they can be packed by
 * pulse(), plus @Ignore width, height and a MapNode back-link.
 */
package com.velvitix.minibay.data.entity;

import com.velvitix.minibay.data.Ignore;
import com.velvitix.minibay.game.node.MapNode;

public class NodeEntity extends PulseEntity {
    public int side;

    public int x;
    public int y;

    public int status;

    @Ignore
    public int width;
    @Ignore
    public int height;
    @Ignore
    public MapNode<? extends NodeEntity> node;
}
