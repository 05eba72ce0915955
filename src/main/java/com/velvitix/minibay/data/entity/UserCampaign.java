/*
 * Tracks a campaign id and its start time string on PulseEntity.
 */
package com.velvitix.minibay.data.entity;

public class UserCampaign extends PulseEntity {
    public int campaignid;
    public String starttime;
}
