/*
 * Holds a Reservation plus an int type, on top of NodeEntity's fields.
 */
package com.velvitix.minibay.data.entity;

public class ReservationEntity extends NodeEntity {
    public int type;
    public Reservation reservation;
}
