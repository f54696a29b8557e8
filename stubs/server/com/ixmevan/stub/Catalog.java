package com.ixmevan.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in (see BackendServer): the seed data of stubs/server/seed.json and
 * the beans the app reads that are built from it — countries, merchants as GiftCardDetail,
 * GiftCardDetailV2 and GeofenceDetail, offers as DeliveryItemsDetail — plus a plain coloured
 * PNG per merchant for its image URLs.
 */
final class Catalog {

    final JsonObject seed;
    final List<JsonObject> countries, states, categories, merchants;

    Catalog(JsonObject seed) {
        this.seed = seed;
        countries = list("countries");
        states = list("states");
        categories = list("categories");
        merchants = list("merchants");
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** A country by its id, UID or ISO code; null when none. */
    JsonObject country(String key) {
        for (JsonObject c : countries) {
            if (key.equals(s(c, "id")) || key.equals(s(c, "uid")) || key.equalsIgnoreCase(s(c, "iso"))) {
                return c;
            }
        }
        return null;
    }

    /** A merchant by its id or UID; null when none. */
    JsonObject merchant(String key) {
        for (JsonObject m : merchants) {
            if (key.equals(s(m, "id")) || key.equals(s(m, "uid"))) {
                return m;
            }
        }
        return null;
    }

    JsonObject countryOf(JsonObject m) {
        return country(s(m, "countryId"));
    }

    JsonArray categoriesOf(JsonObject m) {
        JsonArray out = new JsonArray();
        for (JsonElement id : m.getAsJsonArray("categories")) {
            for (JsonObject c : categories) {
                if (s(c, "id").equals(id.getAsString())) {
                    out.add(BackendServer.obj("id", s(c, "id"), "name", s(c, "name")));
                }
            }
        }
        return out;
    }

    String categoryNames(JsonObject m) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement c : categoriesOf(m)) {
            sb.append(sb.length() == 0 ? "" : ", ").append(s(c.getAsJsonObject(), "name"));
        }
        return sb.toString();
    }

    /** The merchant's offers whose validTo has not passed. */
    List<JsonObject> liveOffers(JsonObject m) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : m.getAsJsonArray("offers")) {
            if (LocalDateTime.parse(s(e.getAsJsonObject(), "validTo")).isAfter(LocalDateTime.now())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** Name, city, state, country or a category name containing the text, ignoring case. */
    boolean matches(JsonObject m, String text) {
        String all = (s(m, "name") + "|" + s(m, "city") + "|" + s(m, "state") + "|"
                + s(countryOf(m), "name") + "|" + categoryNames(m)).toLowerCase(Locale.ROOT);
        return all.contains(text.toLowerCase(Locale.ROOT));
    }

    /** The app's stored phone form, e.g. "US@1-4155550101" (AppUtil.setUiIsdCode shows "+1-…"). */
    String phone(JsonObject m) {
        JsonObject c = countryOf(m);
        return s(c, "iso") + "@" + s(c, "isd") + "-" + s(m, "phone");
    }

    String imageUrl(JsonObject m) {
        return BackendServer.base + "images/" + s(m, "uid") + ".png";
    }

    String epopLink(JsonObject m) {
        return s(m, "name").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
    }

    JsonObject address(JsonObject m) {
        JsonObject c = countryOf(m);
        return BackendServer.obj("line1", s(m, "line1"), "line2", s(m, "line2"), "city", s(m, "city"),
                "state", s(m, "state"), "countryName", s(c, "name"), "country", s(c, "iso"), "countryId", s(c, "id"));
    }

    /** GiftCardDetail with its MerchantDetail, as the search and merchant lists and MerchantInfoActivity read it. */
    JsonObject giftCard(JsonObject m, BackendServer.Account a) {
        JsonObject card = m.getAsJsonObject("giftCard");
        String uid = s(m, "uid");
        JsonObject merchant = BackendServer.obj("name", s(m, "name"), "doingBusinessAs", s(m, "name"),
                "accountId", s(m, "id"), "accountUID", uid, "telephoneNumber", phone(m),
                "currencyHtmlCode", s(countryOf(m), "currencyHtmlCode"), "categoryImage", imageUrl(m),
                "categoryImageURL", imageUrl(m), "epopLink", epopLink(m), "giftcardId", s(card, "id"),
                "offerCount", String.valueOf(liveOffers(m).size()), "physicalAddress", address(m), "address", address(m),
                "favouriteId", a != null && a.favourites.contains(uid) ? uid : null,
                "wishlistId", a != null && a.wishlist.contains(uid) ? uid : null);
        JsonObject out = BackendServer.obj("id", s(card, "id"), "name", s(m, "name") + " Gift Card",
                "merchantId", s(m, "id"), "epopLink", epopLink(m), "lowerPriceRange", card.get("lower"),
                "upperPriceRange", card.get("upper"), "categories", categoriesOf(m), "merchantDetail", merchant,
                "customization", BackendServer.obj("giftcardId", s(card, "id"), "description", s(m, "description"),
                        "giftcardLogoImage", BackendServer.obj("imagePath", imageUrl(m))));
        JsonArray denominations = card.getAsJsonArray("denominations");
        for (int i = 0; i < denominations.size() && i < 5; i++) {
            out.addProperty("denomination" + (i + 1), denominations.get(i).getAsString());
        }
        return out;
    }

    /** GiftCardDetailV2, as MerchantInfoActivity.setValueToView reads it. */
    JsonObject giftCardV2(JsonObject m, boolean favourite, boolean wished) {
        return BackendServer.obj("merchantUID", s(m, "uid"), "name", s(m, "name"), "countryUID", s(countryOf(m), "uid"),
                "latitude", s(m, "lat"), "longitude", s(m, "lng"), "category", categoryNames(m),
                "topCategory", s(categoriesOf(m).get(0).getAsJsonObject(), "name"), "categoryImage", imageUrl(m),
                "categoryImageURL", imageUrl(m), "imageURL", imageUrl(m), "epopLink", epopLink(m),
                "description", s(m, "description"), "phoneNo", phone(m), "addedInWishlist", wished,
                "markedAsFavorite", favourite, "runningOffers", liveOffers(m).size(), "address", address(m));
    }

    /** DeliveryItemsDetail: the offer as its promotionDetail, with the merchant's gift card. */
    JsonObject deliveryItem(JsonObject m, JsonObject offer) {
        JsonObject promotion = offer.deepCopy();
        promotion.add("giftcardDetail", giftCard(m, null));
        return BackendServer.obj("promotionDetail", promotion);
    }

    /** GeofenceDetail of a merchant at the given distance in metres. */
    JsonObject geofence(JsonObject m, double metres) {
        return BackendServer.obj("id", s(m, "uid"), "merchantUID", s(m, "uid"), "name", s(m, "name"),
                "latitude", s(m, "lat"), "longitude", s(m, "lng"), "distance", Math.round(metres), "radius", 200,
                "city", s(m, "city"), "address", s(m, "line1"));
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** A plain PNG in the colour of the merchant's first category ("mer-101.png"). */
    byte[] image(String file) throws IOException {
        JsonObject m = merchant(file.replace(".png", ""));
        Color colour = Color.GRAY;
        if (m != null) {
            String first = m.getAsJsonArray("categories").get(0).getAsString();
            for (JsonObject c : categories) {
                if (s(c, "id").equals(first)) {
                    colour = Color.decode(s(c, "color"));
                }
            }
        }
        BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, 240, 160);
        g.setColor(colour.brighter());
        g.fillRect(0, 110, 240, 50);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
