/*
 * Plain record of an ability's stats, cooldown, range and animation values; BattleShip looks
 * entries up by id to set a ship's ability and its items' abilities.
 */
package com.velvitix.minibay.data.entity;

public class Ability {
    public int id;
    public String name;
    public String details;
    public int type;
    public int damage;
    public int block;
    public int hitpoint;
    public int status;
    public int cooldown;
    public int rangeimg;
    public int rangx;
    public int rangy;
    public int rangyskip;
    public int animateclip;
    public int animatecast;
    public int animatereceive;
    public int animatesummon;
}
