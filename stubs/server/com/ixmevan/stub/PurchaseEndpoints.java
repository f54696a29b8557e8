package com.ixmevan.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in (see BackendServer): buying gifts. A gift to personalize
 * (v2/purchase/initiate: the gift card of a sub-domain with its purchase limits, or a cart entry
 * to edit), the cart's entries (addToCart, remove; each a TempOrderDetail kept in
 * Account.cart, priced from the seed's gift cards), promo codes (validatePromo: the seed's
 * "promoCodes", a percentage off each gift then in the cart), checkout (an order of the cart's
 * gifts, paid on the PaymentPage stand-in, which calls pay) and the preview page of a gift in a
 * cart or sent (gift/view).
 */
final class PurchaseEndpoints {

    static final String PURCHASE = BackendServer.POR + "v2/purchase/";
    static final Pattern DISPLAY_PHONE = Pattern.compile("\\+?(\\d+)-(\\d+)");

    /** Checkouts by order UID: the buyer and the cart entries the order pays for. */
    static final Map<String, BackendServer.Account> buyers = new HashMap<String, BackendServer.Account>();
    static final Map<String, List<JsonObject>> orders = new HashMap<String, List<JsonObject>>();

    static void register() {
        BackendServer.ROUTES.put(PURCHASE + "initiate", new BackendServer.Endpoint() {
            public JsonElement answer(BackendServer.Req r) {
                return initiate(r);
            }
        });
        BackendServer.ROUTES.put(PURCHASE + "addToCart", new BackendServer.Endpoint() {
            public JsonElement answer(BackendServer.Req r) {
                return addToCart(r);
            }
        });
        BackendServer.ROUTES.put(PURCHASE + "remove", new BackendServer.Endpoint() {
            public JsonElement answer(BackendServer.Req r) {
                return remove(r);
            }
        });
        BackendServer.ROUTES.put(PURCHASE + "validatePromo", new BackendServer.Endpoint() {
            public JsonElement answer(BackendServer.Req r) {
                return validatePromo(r);
            }
        });
        BackendServer.ROUTES.put(PURCHASE + "checkout", new BackendServer.Endpoint() {
            public JsonElement answer(BackendServer.Req r) {
                return checkout(r);
            }
        });
        BackendServer.ROUTES.put("gift/view", new BackendServer.Endpoint() {
            public JsonElement answer(BackendServer.Req r) {
                return preview(r.p("giftUID"));
            }
        });
        BackendServer.ROUTES.put(PaymentPage.PATH, new BackendServer.Endpoint() {
            public JsonElement answer(BackendServer.Req r) {
                return PaymentPage.page(r.p("order"));
            }
        });
    }

    /** The seed merchant whose gift card has this sub-domain (epopLink); null when none. */
    static JsonObject merchant(String subDomain) {
        for (JsonObject m : BackendServer.catalog.merchants) {
            if (BackendServer.catalog.epopLink(m).equals(subDomain)) {
                return m;
            }
        }
        return null;
    }

    /** GiftCardDetail of the merchant with its purchase limits (the seed card's lower and upper). */
    static JsonObject giftCard(JsonObject m) {
        JsonObject card = BackendServer.catalog.giftCard(m, null);
        card.add("purchaseLimits", BackendServer.obj("minAllowedItemAmount", card.get("lowerPriceRange"),
                "maxAllowedItemAmount", card.get("upperPriceRange")));
        return card;
    }

    static JsonObject entry(BackendServer.Account a, String uid) {
        for (JsonObject item : a.cart) {
            if (Catalog.s(item, "tempGiftItemUID").equals(uid)) {
                return item;
            }
        }
        return null;
    }

    /** TempOrderDetail to personalize: the cart entry of tempGiftItemUID, else a new one for subDomain. */
    static JsonElement initiate(BackendServer.Req r) {
        BackendServer.Account a = r.who();
        if (a == null) {
            return BackendServer.error(BackendServer.NEED_LOGIN);
        }
        if (!r.first("tempGiftItemUID").isEmpty()) {
            JsonObject item = entry(a, r.first("tempGiftItemUID"));
            return item == null ? BackendServer.error("This gift is no longer in your cart.") : BackendServer.arr(item);
        }
        JsonObject m = merchant(r.first("subDomain"));
        if (m == null) {
            return BackendServer.error("No gift card found for " + r.first("subDomain") + ".");
        }
        JsonObject card = giftCard(m);
        return BackendServer.arr(BackendServer.obj("productType", BackendServer.number(r.p("productType"), 100),
                "subDomain", r.first("subDomain"), "productUID", Catalog.s(card, "id"), "giftcardDetail", card));
    }

    /**
     * A personalized gift into the cart (replacing the entry of its tempGiftItemUID on an edit):
     * an amount within the card's limits, the recipient's name and e-mail (mode 100) or mobile
     * number with its country code (mode 400, as "+1-5551234" or "US@1-5551234"), a delivery date
     * (yyyy-MM-dd) not past. Answers the cart.
     */
    static JsonElement addToCart(BackendServer.Req r) {
        BackendServer.Account a = r.who();
        if (a == null) {
            return BackendServer.error(BackendServer.NEED_LOGIN);
        }
        JsonObject m = merchant(r.first("subDomain"));
        if (m == null) {
            return BackendServer.error("No gift card found for " + r.first("subDomain") + ".");
        }
        JsonObject card = giftCard(m);
        float min = card.get("lowerPriceRange").getAsFloat(), max = card.get("upperPriceRange").getAsFloat(), amount;
        try {
            amount = Float.parseFloat(r.first("amount"));
        } catch (NumberFormatException e) {
            amount = -1;
        }
        if (amount < min || amount > max) {
            return BackendServer.error("The amount must be between " + min + " and " + max + ".");
        }
        JsonObject recipient = r.body.isJsonObject() && r.body.getAsJsonObject().has("recipient") ? r.body.getAsJsonObject().getAsJsonObject("recipient") : new JsonObject();
        int mode = BackendServer.number(r.p("deliveryMode"), 0);
        String name = Catalog.s(recipient, "firstName").trim(), to = BackendServer.key(Catalog.s(recipient, mode == 400 ? "phone" : "email"));
        if (mode != 100 && mode != 400) {
            return BackendServer.error("Gifts are delivered by e-mail (100) or SMS (400).");
        }
        if (name.isEmpty() || to.isEmpty()) {
            return BackendServer.error("The recipient's name and " + (mode == 400 ? "mobile number" : "e-mail") + " are required.");
        }
        Matcher phone = DISPLAY_PHONE.matcher(to);
        for (JsonObject c : BackendServer.catalog.countries) {
            if (mode == 400 && phone.matches() && Catalog.s(c, "isd").equals(phone.group(1))) {
                to = Catalog.s(c, "iso") + "@" + phone.group(1) + "-" + phone.group(2);
            }
        }
        if (mode == 100 ? !BackendServer.EMAIL.matcher(to).matches() : !BackendServer.PHONE.matcher(to).matches()) {
            return BackendServer.error(mode == 100 ? "Enter a valid e-mail address for the recipient."
                    : "Enter the recipient's mobile number with its country code, e.g. +1-5551234.");
        }
        LocalDate date;
        try {
            date = LocalDate.parse(r.first("deliveryDate"));
        } catch (DateTimeParseException e) {
            return BackendServer.error("Enter the delivery date as yyyy-MM-dd.");
        }
        if (date.isBefore(LocalDate.now())) {
            return BackendServer.error("The delivery date has passed.");
        }
        String uid = r.first("tempGiftItemUID");
        int at = uid.isEmpty() ? -1 : a.cart.indexOf(entry(a, uid));
        if (!uid.isEmpty() && at < 0) {
            return BackendServer.error("This gift is no longer in your cart.");
        }
        uid = uid.isEmpty() ? "tg-" + UUID.randomUUID().toString().substring(0, 8) : uid;
        JsonObject item = BackendServer.obj("tempGiftItemUID", uid, "productUID", Catalog.s(card, "id"),
                "subDomain", r.first("subDomain"), "productType", 100, "amount", r.first("amount"), "deliveryMode", mode,
                "deliveryDate", date.toString(), "message", r.p("message").trim(), "to", to,
                "recipient", BackendServer.obj("firstName", name, mode == 400 ? "phone" : "email", BackendServer.display(to)),
                "tempGiftUrl", BackendServer.base + "gift/view?giftUID=" + uid, "giftcardDetail", card);
        if (at < 0) {
            a.cart.add(item);
        } else {
            a.cart.set(at, item);
        }
        return BackendServer.shoppingCart(r);
    }

    static JsonElement remove(BackendServer.Req r) {
        BackendServer.Account a = r.who();
        if (a == null) {
            return BackendServer.error(BackendServer.NEED_LOGIN);
        }
        if (!a.cart.remove(entry(a, r.first("tempGiftItemUID")))) {
            return BackendServer.error("This gift is not in your cart.");
        }
        return BackendServer.success("The gift has been removed from your cart.");
    }

    /** A known promo code takes its percentage off each gift in the cart; answers the cart. */
    static JsonElement validatePromo(BackendServer.Req r) {
        BackendServer.Account a = r.who();
        if (a == null) {
            return BackendServer.error(BackendServer.NEED_LOGIN);
        }
        if (a.cart.isEmpty()) {
            return BackendServer.error("Your cart is empty.");
        }
        for (JsonElement e : BackendServer.catalog.seed.getAsJsonArray("promoCodes")) {
            JsonObject promo = e.getAsJsonObject();
            if (Catalog.s(promo, "code").equalsIgnoreCase(r.first("promoCode"))) {
                for (JsonObject item : a.cart) {
                    float off = item.get("amount").getAsFloat() * promo.get("percentOff").getAsFloat() / 100;
                    item.addProperty("discountAmount", Math.round(off * 100) / 100f);
                }
                return BackendServer.shoppingCart(r);
            }
        }
        return BackendServer.error(r.first("promoCode").isEmpty() ? "Please enter a promo code."
                : "The promo code " + r.first("promoCode") + " is not valid.");
    }

    /** An order of the gifts in the cart, to be paid on the payment page (CountryPaymentGatewayConfigDetail). */
    static JsonElement checkout(BackendServer.Req r) {
        BackendServer.Account a = r.who();
        if (a == null) {
            return BackendServer.error(BackendServer.NEED_LOGIN);
        }
        if (a.cart.isEmpty()) {
            return BackendServer.error("Your cart is empty.");
        }
        String order = "ord-" + UUID.randomUUID().toString().substring(0, 8);
        buyers.put(order, a);
        orders.put(order, new ArrayList<JsonObject>(a.cart));
        return BackendServer.arr(BackendServer.obj("mobileBillingUrl", BackendServer.base + PaymentPage.PATH + "?order=" + order));
    }

    /** A paid order: its gifts leave the buyer's cart and become gifts sent (and received by their address). */
    static void pay(String order) {
        BackendServer.Account a = buyers.get(order);
        for (JsonObject item : orders.remove(order)) {
            if (a.cart.remove(item)) {
                WalletEndpoints.gifts.add(WalletEndpoints.gift(merchant(Catalog.s(item, "subDomain")), Catalog.s(item, "amount"),
                        a.username, Catalog.s(item.getAsJsonObject("recipient"), "firstName"), Catalog.s(item, "to"),
                        item.get("deliveryMode").getAsInt(), Catalog.s(item, "deliveryDate") + "T00:00:00", 300));
            }
        }
    }

    /** The preview page of a gift in a cart or a gift sent. */
    static JsonElement preview(String uid) {
        List<JsonObject> all = new ArrayList<JsonObject>(WalletEndpoints.gifts);
        for (BackendServer.Account a : BackendServer.accounts.values()) {
            all.addAll(a.cart);
        }
        for (JsonObject g : all) {
            if (uid.equals(Catalog.s(g, "giftUID")) || uid.equals(Catalog.s(g, "tempGiftItemUID"))) {
                JsonObject merchant = g.has("giftcardDetail") ? g.getAsJsonObject("giftcardDetail").getAsJsonObject("merchantDetail") : g.getAsJsonObject("merchantDetail");
                return PaymentPage.html(Catalog.s(merchant, "name") + " gift card",
                        "<img src=\"" + BackendServer.catalog.imageUrl(merchant(Catalog.s(merchant, "epopLink"))) + "\"><p>"
                        + Catalog.s(merchant, "currencyHtmlCode") + Catalog.s(g, "amount") + " for "
                        + Catalog.s(g.getAsJsonObject("recipient"), "firstName") + ", delivered on " + Catalog.s(g, "deliveryDate")
                        + "</p><p>" + Catalog.s(g, "message").replace("<", "&lt;") + "</p>");
            }
        }
        return PaymentPage.html("Gift not found", "There is no gift " + uid + ".");
    }
}
