package com.ixmevan.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (see BackendServer): My Account. The person's details
 * (customer/view, customer/save), profile photo (profileImage/save, the key of an upload to the
 * S3 stand-in) and interests (interest/list, interest/save: the seed's merchant categories), kept
 * per account in memory for the run.
 */
final class MyAccountEndpoints {

    /** What an account has beyond BackendServer.Account: mobileNumber, DOB, imageDetail, and email for numbers. */
    static final Map<BackendServer.Account, JsonObject> profiles = new HashMap<BackendServer.Account, JsonObject>();
    /** Names of the chosen categories per account. */
    static final Map<BackendServer.Account, Set<String>> interests = new HashMap<BackendServer.Account, Set<String>>();

    /** The bucket (and key prefix) the app uploads photos into, S3Constants.BUCKET_NAME. */
    static final String BUCKET = "example-uploads/tempimages";

    static void register() {
        BackendServer.ROUTES.put(BackendServer.CUS + "customer/view", new BackendServer.Endpoint() {
            public JsonElement answer(BackendServer.Req r) {
                return r.who() == null ? BackendServer.error(BackendServer.NEED_LOGIN) : BackendServer.arr(view(r.who(), r.token));
            }
        });
        BackendServer.ROUTES.put(BackendServer.CUS + "customer/save", new BackendServer.Endpoint() {
            public JsonElement answer(BackendServer.Req r) {
                return save(r);
            }
        });
        BackendServer.ROUTES.put(BackendServer.CUS + "profileImage/save", new BackendServer.Endpoint() {
            public JsonElement answer(BackendServer.Req r) {
                return saveImage(r);
            }
        });
        BackendServer.ROUTES.put(BackendServer.CUS + "interest/list", new BackendServer.Endpoint() {
            public JsonElement answer(BackendServer.Req r) {
                return interestList(r);
            }
        });
        BackendServer.ROUTES.put(BackendServer.CUS + "interest/save", new BackendServer.Endpoint() {
            public JsonElement answer(BackendServer.Req r) {
                return interestSave(r);
            }
        });
    }

    static JsonObject profile(BackendServer.Account a) {
        if (!profiles.containsKey(a)) {
            profiles.put(a, new JsonObject());
        }
        return profiles.get(a);
    }

    /** CustomerDetail with the profile; a number account's mobile is its number until it gives another. */
    static JsonObject view(BackendServer.Account a, String token) {
        JsonObject c = BackendServer.customer(a, token);
        for (Map.Entry<String, JsonElement> e : profile(a).entrySet()) {
            c.add(e.getKey(), e.getValue());
        }
        if (a.isPhone() && !c.has("mobileNumber")) {
            c.addProperty("mobileNumber", BackendServer.display(a.username));
        }
        return c;
    }

    /** Name and e-mail required; an e-mail account's new e-mail becomes its sign-in name when free. */
    static JsonElement save(BackendServer.Req r) {
        BackendServer.Account a = r.who();
        if (a == null) {
            return BackendServer.error(BackendServer.NEED_LOGIN);
        }
        String email = BackendServer.key(r.first("email")), dob = r.first("DOB");
        if (r.first("fullName").isEmpty()) {
            return BackendServer.error("Full name is required.");
        }
        if (!BackendServer.EMAIL.matcher(email).matches()) {
            return BackendServer.error("Enter a valid e-mail address.");
        }
        BackendServer.Account owner = BackendServer.accounts.get(email);
        if (owner != null && owner != a) {
            return BackendServer.error("An account already exists for " + email + ".");
        }
        try {
            if (!dob.isEmpty() && LocalDateTime.parse(dob).isAfter(LocalDateTime.now())) {
                return BackendServer.error("The date of birth can't be in the future.");
            }
        } catch (DateTimeParseException e) {
            return BackendServer.error("Enter the date of birth as yyyy-mm-dd.");
        }
        a.fullName = r.first("fullName");
        JsonObject p = profile(a);
        if (a.isPhone()) {
            p.addProperty("email", email);
        } else if (!email.equals(a.username)) {
            BackendServer.accounts.remove(a.username);
            a.username = email;
            BackendServer.accounts.put(email, a);
        }
        p.addProperty("mobileNumber", r.first("mobileNumber"));
        p.addProperty("DOB", dob.isEmpty() ? null : dob);
        return BackendServer.arr(view(a, r.token));
    }

    /** ImageDetail: the uploaded object named by cdnObject.tempKey becomes the photo. */
    static JsonElement saveImage(BackendServer.Req r) {
        if (r.who() == null) {
            return BackendServer.error(BackendServer.NEED_LOGIN);
        }
        JsonObject body = r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
        String key = body.has("cdnObject") ? Catalog.s(body.getAsJsonObject("cdnObject"), "tempKey") : "";
        if (key.isEmpty() || S3Server.get(BUCKET, key) == null) {
            return BackendServer.error("The picture was not uploaded. Please try again.");
        }
        String path = System.getProperty("egratify.s3.endpoint") + "/" + BUCKET + "/" + key;
        profile(r.who()).add("imageDetail", BackendServer.obj("imgPath", path, "type", 1));
        return BackendServer.arr(BackendServer.obj("imgPath", path, "type", 1));
    }

    /** MerchantCategorizationDetail of every category, "1" for the chosen ones. */
    static JsonElement interestList(BackendServer.Req r) {
        if (r.who() == null) {
            return BackendServer.error(BackendServer.NEED_LOGIN);
        }
        Set<String> chosen = interests.containsKey(r.who()) ? interests.get(r.who()) : new LinkedHashSet<String>();
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        for (JsonObject c : BackendServer.catalog.categories) {
            out.add(BackendServer.obj("name", Catalog.s(c, "name"), "selected", chosen.contains(Catalog.s(c, "name")) ? "1" : "0"));
        }
        return out;
    }

    /** The list as the app holds it; those with selected "1" become the chosen ones. */
    static JsonElement interestSave(BackendServer.Req r) {
        if (r.who() == null) {
            return BackendServer.error(BackendServer.NEED_LOGIN);
        }
        if (!r.body.isJsonArray()) {
            return BackendServer.error("No interests were sent.");
        }
        Set<String> known = new LinkedHashSet<String>(), chosen = new LinkedHashSet<String>();
        for (JsonObject c : BackendServer.catalog.categories) {
            known.add(Catalog.s(c, "name"));
        }
        for (JsonElement e : r.body.getAsJsonArray()) {
            String name = Catalog.s(e.getAsJsonObject(), "name");
            if (!known.contains(name)) {
                return BackendServer.error("Unknown interest: " + name + ".");
            }
            if ("1".equals(Catalog.s(e.getAsJsonObject(), "selected"))) {
                chosen.add(name);
            }
        }
        interests.put(r.who(), chosen);
        return BackendServer.success(chosen.isEmpty() ? "Your interests have been cleared." : "Your interests have been saved.");
    }
}
