/*
 * Empty class with no fields or methods.
 */
package com.velvitix.minibay.data.entity;

public class Merchandise {
}
