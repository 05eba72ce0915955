/*
 * Plain record of an NPC friend's id, name, gender, photo, level and client version.
 */
package com.velvitix.minibay.data.entity;

public class NPCFriendProfile {
    public String userid;
    public String name;
    public int gender;
    public int photo;
    public int level;
    public int clientversion;
}
