package com.ixmevan.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): what the device reports. Crash reports
 * (device/crash/report, CrashReportActivity) and certificate pinning failures (notify/certexpiry,
 * CertificateValidation) are kept in memory for the run; GET stub/received?path=<endpoint> lists
 * what came in on one of them, each with the person of the authToken when there is one.
 */
final class DeviceEndpoints {

    static final String CRASH = BackendServer.POR + "device/crash/report", CERT = BackendServer.POR + "notify/certexpiry";
    static final JsonObject received = BackendServer.obj(CRASH, new JsonArray(), CERT, new JsonArray());

    static void register() {
        BackendServer.ROUTES.put(CRASH, new BackendServer.Endpoint() {
            public JsonElement answer(BackendServer.Req r) {
                if (r.p("report").trim().isEmpty()) {
                    return BackendServer.error("The crash report is empty.");
                }
                return BackendServer.success("Thank you, crash report " + keep(CRASH, r) + " has been sent.");
            }
        });
        BackendServer.ROUTES.put(CERT, new BackendServer.Endpoint() {
            public JsonElement answer(BackendServer.Req r) {
                if (r.p("type").isEmpty()) {
                    return BackendServer.error("The type of the certificate error is required.");
                }
                return BackendServer.success("Certificate error " + keep(CERT, r) + " (" + r.p("type") + ") noted.");
            }
        });
        BackendServer.ROUTES.put("stub/received", new BackendServer.Endpoint() {
            public JsonElement answer(BackendServer.Req r) {
                JsonElement kept = received.get(BackendServer.POR + r.p("path"));
                return kept == null ? BackendServer.error("Nothing is kept for " + r.p("path") + ".") : kept;
            }
        });
    }

    /** Keeps the request's parameters (and its person) under the endpoint; returns its number there. */
    static int keep(String endpoint, BackendServer.Req r) {
        JsonObject item = new JsonObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            item.addProperty(e.getKey(), e.getValue());
        }
        if (r.who() != null) {
            item.addProperty("username", r.who().username);
        }
        received.getAsJsonArray(endpoint).add(item);
        return received.getAsJsonArray(endpoint).size();
    }
}
