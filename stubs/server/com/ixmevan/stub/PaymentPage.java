package com.ixmevan.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/**
 * PaymentPage: a plain stand-in for the payment gateway's billing page, a service that can't be
 * had here. It is not a payment service: the page of an order (the mobileBillingUrl that
 * v2/purchase/checkout answers) says the payment was not completed, and the gifts stay in the
 * cart. Only when test code sets paid does the page take the order as paid: its gifts then leave
 * the cart and become gifts sent (PurchaseEndpoints.pay). Nothing the app can reach sets it.
 */
public final class PaymentPage {

    static final String PATH = "stub/payment";

    /** False (unpaid) unless a test sets it. */
    public static boolean paid;

    static JsonElement page(String order) {
        if (!PurchaseEndpoints.orders.containsKey(order)) {
            return html("Payment", "There is no open order " + order + ".");
        }
        if (!paid) {
            return html("Payment not completed", "The payment for order " + order + " was not completed. Your gifts are still in your cart.");
        }
        PurchaseEndpoints.pay(order);
        return html("Payment completed", "Thank you. Order " + order + " is paid and your gifts are on their way.");
    }

    /** A plain page, answered as text/html. */
    static JsonElement html(String title, String body) {
        return new JsonPrimitive("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }
}
