package com.ixmevan.details;

/**
 * One item of a cart or a purchase.
 */
public class TempOrderDetail extends AbstractDetail {
}
