/*
 * Per-user battle record with target, status, timing strings, progress, friend details, result,
 * attempt and position. Only the Battle reference is marked @Ignore, which sets it apart from the
 * plain id, int and string fields.
 */
package com.velvitix.minibay.data.entity;

import com.velvitix.minibay.data.Ignore;

public class UserBattle {
    public int id;
    public int type;
    public int target;
    public int status;
    public int battleid;
    public String items;
    public String ships;
    public String createtime;
    public String returntime;
    public String completetime;
    public String updatetime;
    public String progress;
    public String friendid;
    public String friendname;
    public int friendphoto;
    public int friendlevel;
    public int result;
    public int attempt;
    public int position;

    @Ignore
    public Battle battle;
}
