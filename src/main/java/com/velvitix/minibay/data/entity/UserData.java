/*
 * Player profile on PulseEntity: level, coin, ptl, xp and login counters, plus string-encoded
 * achievement, battle timer, trade and resource data. Population figures, storage, prepop,
 * extrapop and res are marked @Ignore, which sets them apart from the other fields.
 */
package com.velvitix.minibay.data.entity;

import android.util.SparseArray;

import com.velvitix.minibay.data.Ignore;

public class UserData extends PulseEntity {
    public int level;
    public int coin;
    public int ptl;
    public int xp;
    public int battle;
    public int lastlogin;
    public int loginrewarded;
    public int continuelogin;
    public int readnewsid;

    @Ignore
    public int pop;
    @Ignore
    public int poped;
    @Ignore
    public int maxpop;
    @Ignore
    public int storage;

    public String achievement;
    public String battletimer;
    @Ignore
    public int prepop;
    //临时性预存人口数增值，比如某些无法立刻显示队列的建筑等等，最终会体现在pop中
    @Ignore
    public int extrapop;
    @Ignore
    public SparseArray<Integer> res;

    public String trade;
    public String tradebattletimer;

    public String resource;
}
