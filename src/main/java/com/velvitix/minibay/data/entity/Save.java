/*
 * Bundles one UserData record with lists of each kind of user-owned entity into a single snapshot
 * object. It has no behaviour, so every field stays null until something assigns it.
 */
package com.velvitix.minibay.data.entity;

import java.util.List;

public class Save {
    public UserData userdata;
    public List<UserBuilding> building;
    public List<UserShip> ship;
    public List<UserProduct> product;
    public List<UserDecoration> decoration;
    public List<UserExpansion> expansion;
    public List<UserItem> item;
    public List<UserCollection> collection;
    public List<UserCampaign> campaign;
    public List<UserQuest> quest;
    public List<Merchant> merchant;
}
