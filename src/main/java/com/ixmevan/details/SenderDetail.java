package com.ixmevan.details;

/**
 * Sender of a gift.
 */
public class SenderDetail extends AbstractDetail {
}
