/*
 * Quest state: id, time string, started, complete and briefed ints, day, reward and a progress
 * string; the Quest reference is marked @Ignore.
 */
package com.velvitix.minibay.data.entity;

import com.velvitix.minibay.data.Ignore;

public class UserQuest extends PulseEntity {
    public int questid;
    public String questtime;
    public int started;
    public int complete;
    public int briefed;
    public int day;
    public int reward;
    public String progress;

    @Ignore
    public Quest quest;
}
