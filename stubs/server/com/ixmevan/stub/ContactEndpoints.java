package com.ixmevan.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): each person's contacts (ClientDetail), with
 * their reminders (Reminders, of the seed's reminderTypes) and places of interest
 * (PlacesOfInterest) kept inside each contact as "reminders" and "placesOfInterest".
 */
final class ContactEndpoints {

    static final Map<BackendServer.Account, List<JsonObject>> contacts = new HashMap<BackendServer.Account, List<JsonObject>>();
    static int lastId;

    static void register() {
        route("contact/create", 0);
        route("contact/list", 1);
        route("contact/view", 2);
        route("interest/savePlace", 3);
        route("interest/deletePlace", 4);
        route("reminder/types", 5);
        route("reminder/save", 6);
        route("reminder/delete", 7);
        route("reminder/viewAll", 8);
    }

    private static void route(String path, final int which) {
        BackendServer.ROUTES.put(BackendServer.CUS + path, new BackendServer.Endpoint() {
            public JsonElement answer(BackendServer.Req r) {
                if (which == 5) {
                    return BackendServer.catalog.seed.getAsJsonArray("reminderTypes");
                }
                if (r.who() == null) {
                    return BackendServer.error(BackendServer.NEED_LOGIN);
                }
                List<JsonObject> mine = contacts.get(r.who());
                if (mine == null) {
                    mine = new ArrayList<JsonObject>();
                    contacts.put(r.who(), mine);
                }
                switch (which) {
                    case 0: return saveContact(r, mine);
                    case 1: return BackendServer.page(r, mine, 1000, "You have no contacts yet.");
                    case 2: return one(mine, r.p("id"), "No such contact.");
                    case 3: return savePlace(r, mine);
                    case 4: return delete(mine, "placesOfInterest", r.p("id"), "Place removed.", "No such place.");
                    case 6: return saveReminder(r, mine);
                    case 7: return delete(mine, "reminders", r.p("id"), "Reminder deleted.", "No such reminder.");
                    default: return reminders(r, mine);
                }
            }
        });
    }

    static String newId(String prefix) {
        return prefix + (++lastId);
    }

    static JsonObject find(List<JsonObject> items, String id) {
        for (JsonObject o : items) {
            if (Catalog.s(o, "id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    static JsonElement one(List<JsonObject> items, String id, String none) {
        JsonObject o = find(items, id);
        return o == null ? BackendServer.error(none) : BackendServer.arr(o);
    }

    /** A date as the app sends it, "yyyy-MM-dd'T'HH:mm:ss"; empty for none, null when it is not a date. */
    static String date(String text) {
        if (text.isEmpty()) {
            return text;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            format.setLenient(false);
            return format.format(format.parse(text));
        } catch (ParseException e) {
            return null;
        }
    }

    /** Inserts (insertMode) or updates (by id) a contact; an uploaded photo's temp key becomes its image path. */
    static JsonElement saveContact(BackendServer.Req r, List<JsonObject> mine) {
        String first = r.p("firstName").trim(), email = r.p("email").trim(), dob = date(r.p("DOB").trim());
        if (first.isEmpty()) {
            return BackendServer.error("First name is required.");
        }
        if (!email.isEmpty() && !BackendServer.EMAIL.matcher(email).matches()) {
            return BackendServer.error("Enter a valid e-mail address.");
        }
        if (dob == null) {
            return BackendServer.error("Enter a valid date of birth.");
        }
        JsonObject c = "true".equals(r.p("insertMode")) ? null : find(mine, r.p("id"));
        if (c == null && !"true".equals(r.p("insertMode"))) {
            return BackendServer.error("No such contact.");
        }
        if (c == null) {
            c = BackendServer.obj("id", newId("cli-"), "reminders", new JsonArray(), "placesOfInterest", new JsonArray());
            mine.add(c);
        }
        for (String key : new String[] {"lastName", "mobileNumber", "phoneNumber"}) {
            c.addProperty(key, r.p(key).trim());
        }
        c.addProperty("firstName", first);
        c.addProperty("email", email);
        c.addProperty("DOB", dob.isEmpty() ? null : dob);
        JsonObject image = r.body.isJsonObject() ? r.body.getAsJsonObject().getAsJsonObject("imageDetail") : null;
        if (image != null && image.has("cdnObject") && image.getAsJsonObject("cdnObject").has("tempKey")) {
            String key = image.getAsJsonObject("cdnObject").get("tempKey").getAsString();
            c.add("imageDetail", BackendServer.obj("type", 1,
                    "imgPath", System.getProperty("egratify.s3.endpoint") + "/example-uploads/tempimages/" + key));
        }
        return BackendServer.arr(c);
    }

    /** kInterestSavePlaceClient: a place (placeName, city, country) for the contact clientId. */
    static JsonElement savePlace(BackendServer.Req r, List<JsonObject> mine) {
        JsonObject c = find(mine, r.p("clientId"));
        if (c == null) {
            return BackendServer.error("No such contact.");
        }
        if (r.p("placeName").trim().isEmpty()) {
            return BackendServer.error("Place name is required.");
        }
        JsonObject place = BackendServer.obj("id", newId("poi-"), "placeName", r.p("placeName").trim(),
                "city", r.p("city").trim(), "country", r.p("country").trim());
        c.getAsJsonArray("placesOfInterest").add(place);
        return BackendServer.arr(place);
    }

    /** Removes the item with that id from whichever of the person's contacts holds it in list. */
    static JsonElement delete(List<JsonObject> mine, String list, String id, String done, String none) {
        for (JsonObject c : mine) {
            JsonArray items = c.getAsJsonArray(list);
            for (int i = 0; i < items.size(); i++) {
                if (Catalog.s(items.get(i).getAsJsonObject(), "id").equals(id)) {
                    items.remove(i);
                    return BackendServer.success(done);
                }
            }
        }
        return BackendServer.error(none);
    }

    /** Inserts (no id) or updates (by id) a reminder of one of the person's contacts. */
    static JsonElement saveReminder(BackendServer.Req r, List<JsonObject> mine) {
        JsonObject c = find(mine, r.p("clientId")), type = null;
        for (JsonElement t : BackendServer.catalog.seed.getAsJsonArray("reminderTypes")) {
            if (Catalog.s(t.getAsJsonObject(), "id").equals(r.p("reminderId"))) {
                type = t.getAsJsonObject();
            }
        }
        String when = date(r.p("reminderDate"));
        if (c == null) {
            return BackendServer.error("Choose one of your contacts.");
        }
        if (type == null) {
            return BackendServer.error("Choose a reminder type.");
        }
        if (when == null || when.isEmpty()) {
            return BackendServer.error("Choose the date of the event.");
        }
        JsonObject reminder = null, owner = null;
        for (JsonObject each : mine) {
            JsonObject found = find(asList(each.getAsJsonArray("reminders")), r.p("id"));
            if (found != null) {
                reminder = found;
                owner = each;
            }
        }
        if (reminder == null && !r.p("id").isEmpty()) {
            return BackendServer.error("No such reminder.");
        }
        if (reminder == null) {
            reminder = BackendServer.obj("id", newId("rem-"));
        }
        reminder.addProperty("reminderId", Catalog.s(type, "id"));
        reminder.addProperty("reminderName", Catalog.s(type, "name"));
        reminder.addProperty("occurrence", Catalog.s(type, "occurrence"));
        reminder.addProperty("reminderDate", when);
        reminder.addProperty("reminderBeforeDays", r.p("reminderBeforeDays").isEmpty() ? "1" : r.p("reminderBeforeDays"));
        reminder.addProperty("clientId", Catalog.s(c, "id"));
        reminder.addProperty("flags", r.p("flags").isEmpty() ? "0100000000" : r.p("flags"));
        if (owner != c) {
            if (owner != null) {
                owner.getAsJsonArray("reminders").remove(reminder);
            }
            c.getAsJsonArray("reminders").add(reminder);
        }
        return BackendServer.arr(reminder);
    }

    static List<JsonObject> asList(JsonArray array) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** All the person's reminders as ReminderDetail (with the contact's name and photo), by date. */
    static JsonElement reminders(BackendServer.Req r, List<JsonObject> mine) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : mine) {
            String image = c.has("imageDetail") ? Catalog.s(c.getAsJsonObject("imageDetail"), "imgPath") : null;
            for (JsonObject reminder : asList(c.getAsJsonArray("reminders"))) {
                out.add(BackendServer.obj("customerName", (Catalog.s(c, "firstName") + " " + Catalog.s(c, "lastName")).trim(),
                        "reminderName", Catalog.s(reminder, "reminderName"), "reminderDate", Catalog.s(reminder, "reminderDate"),
                        "image", image));
            }
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Catalog.s(a, "reminderDate").compareTo(Catalog.s(b, "reminderDate"));
            }
        });
        return BackendServer.page(r, out, 1000, "You have no reminders yet.");
    }
}
