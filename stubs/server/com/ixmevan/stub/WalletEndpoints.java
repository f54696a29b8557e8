package com.ixmevan.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Part of the backend stand-in (see BackendServer): the gifts people have sent, the wallet of
 * gifts received, resending a gift, the promotions wallet and the favourite places.
 *
 * gifts holds every gift sent, oldest first: GiftItemDetailV2-shaped records (see gift(...)) with
 * the stand-in's own "senderUsername" (who sent it) and "to" (the recipient's address: an e-mail,
 * or a number as "US@1-5551234"). A gift is in the wallet of the account whose username is its
 * "to". The "gifts" of seed.json are put first when a gift service is first asked; a paid
 * checkout appends to it.
 */
final class WalletEndpoints {

    static final List<JsonObject> gifts = new ArrayList<JsonObject>();
    private static boolean seeded;

    static void register() {
        BackendServer.ROUTES.put(BackendServer.POR + "customer/gift/wallet", new BackendServer.Endpoint() {
            public JsonElement answer(BackendServer.Req r) {
                return gifts(r, "to", "There are no gifts in your wallet");
            }
        });
        BackendServer.ROUTES.put(BackendServer.POR + "customer/gift/sent", new BackendServer.Endpoint() {
            public JsonElement answer(BackendServer.Req r) {
                return gifts(r, "senderUsername", "You have not sent any gifts");
            }
        });
        BackendServer.ROUTES.put(BackendServer.CUS + "customer/resendGift", new BackendServer.Endpoint() {
            public JsonElement answer(BackendServer.Req r) {
                return resend(r);
            }
        });
        BackendServer.ROUTES.put(BackendServer.POR + "customer/promo/wallet", new BackendServer.Endpoint() {
            public JsonElement answer(BackendServer.Req r) {
                return promos(r);
            }
        });
        BackendServer.ROUTES.put(BackendServer.CUS + "interest/places", new BackendServer.Endpoint() {
            public JsonElement answer(BackendServer.Req r) {
                return favourites(r);
            }
        });
    }

    /** A new gift of merchant m (a seed merchant) as GiftItemDetailV2, with its sender and address. */
    static JsonObject gift(JsonObject m, String amount, String senderUsername, String recipientName, String to,
                           int deliveryMode, String deliveryDate, int state) {
        Catalog c = BackendServer.catalog;
        String uid = "gift-" + UUID.randomUUID().toString().substring(0, 8);
        boolean phone = BackendServer.PHONE.matcher(to).matches();
        JsonObject address = c.address(m);
        return BackendServer.obj("giftUID", uid, "merchantUID", Catalog.s(m, "uid"), "amount", amount,
                "deliveryDate", deliveryDate, "deliveryMode", deliveryMode, "state", state, "flags", "0000000000",
                "imagePath", c.imageUrl(m), "giftItemViewURL", BackendServer.base + "gift/view?giftUID=" + uid,
                "merchantDetail", BackendServer.obj("name", Catalog.s(m, "name"), "categoryImage", c.imageUrl(m),
                        "epopLink", c.epopLink(m), "giftcardId", Catalog.s(m.getAsJsonObject("giftCard"), "id"),
                        "currencyHtmlCode", Catalog.s(c.countryOf(m), "currencyHtmlCode"), "address", address),
                "recipient", BackendServer.obj("firstName", recipientName, "email", phone ? null : to,
                        "phone", phone ? BackendServer.display(to) : null),
                "senderUsername", senderUsername, "to", to);
    }

    private static List<JsonObject> all() {
        if (!seeded) {
            seeded = true;
            int i = 0;
            for (JsonElement e : BackendServer.catalog.seed.getAsJsonArray("gifts")) {
                JsonObject g = e.getAsJsonObject();
                gifts.add(i++, gift(BackendServer.catalog.merchant(Catalog.s(g, "merchant")), Catalog.s(g, "amount"),
                        BackendServer.key(Catalog.s(g, "from")), Catalog.s(g, "name"), BackendServer.key(Catalog.s(g, "to")),
                        g.get("mode").getAsInt(), Catalog.s(g, "date"), g.get("state").getAsInt()));
            }
        }
        return gifts;
    }

    /** The country of countryUID when it names one; null (every country) otherwise. */
    private static JsonObject country(BackendServer.Req r) {
        return BackendServer.catalog.country(r.first("countryUID"));
    }

    /** The person's gifts whose `who` is their username, newest first, in the country asked for; paged. */
    static JsonElement gifts(BackendServer.Req r, String who, String none) {
        BackendServer.Account a = r.who();
        if (a == null) {
            return BackendServer.error(BackendServer.NEED_LOGIN);
        }
        JsonObject country = country(r);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject g : all()) {
            JsonObject m = BackendServer.catalog.merchant(Catalog.s(g, "merchantUID"));
            if (a.username.equals(Catalog.s(g, who)) && (country == null || BackendServer.catalog.countryOf(m) == country)) {
                found.add(0, g);
            }
        }
        return BackendServer.page(r, found, 10, none + (country == null ? "" : " in " + Catalog.s(country, "name")) + ".");
    }

    /** Sends one of the person's gifts to its address again, while it is delivered and not yet redeemed. */
    static JsonElement resend(BackendServer.Req r) {
        BackendServer.Account a = r.who();
        if (a == null) {
            return BackendServer.error(BackendServer.NEED_LOGIN);
        }
        for (JsonObject g : all()) {
            if (Catalog.s(g, "giftUID").equals(r.first("giftUID")) && a.username.equals(Catalog.s(g, "senderUsername"))) {
                int state = g.get("state").getAsInt();
                if (state != 300 && state != 301 && state != 302 && state != 400) {
                    return BackendServer.error("This gift can't be sent again.");
                }
                String to = Catalog.s(g, "to");
                BackendServer.send(to, a.fullName + " sent you a " + Catalog.s(g.getAsJsonObject("merchantDetail"), "name")
                        + " gift card: " + Catalog.s(g, "giftItemViewURL"), null);
                return BackendServer.success("The gift has been sent again to " + BackendServer.display(to) + ".");
            }
        }
        return BackendServer.error("No such gift.");
    }

    /** DeliveryItemsDetail of the running offers of the merchants in the country asked for (all when none). */
    static JsonElement promos(BackendServer.Req r) {
        JsonObject country = country(r);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject m : BackendServer.catalog.merchants) {
            if (country == null || BackendServer.catalog.countryOf(m) == country) {
                for (JsonObject offer : BackendServer.catalog.liveOffers(m)) {
                    found.add(BackendServer.catalog.deliveryItem(m, offer));
                }
            }
        }
        return BackendServer.page(r, found, 100, "No promotions" + (country == null ? "" : " in " + Catalog.s(country, "name")) + " right now.");
    }

    /** PlacesOfInterest of the person's favourite merchants, each with its MerchantDetail and gift card. */
    static JsonElement favourites(BackendServer.Req r) {
        BackendServer.Account a = r.who();
        if (a == null) {
            return BackendServer.error(BackendServer.NEED_LOGIN);
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (String uid : a.favourites) {
            JsonObject m = BackendServer.catalog.merchant(uid);
            JsonObject card = BackendServer.catalog.giftCard(m, a);
            JsonObject merchant = card.remove("merchantDetail").getAsJsonObject();
            merchant.add("giftCard", card);
            found.add(BackendServer.obj("id", uid, "placeName", Catalog.s(m, "name"), "city", Catalog.s(m, "city"),
                    "country", Catalog.s(BackendServer.catalog.countryOf(m), "name"), "merchant", merchant));
        }
        return BackendServer.page(r, found, 100, "You have no favourites yet.");
    }
}
