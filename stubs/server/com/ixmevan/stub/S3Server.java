package com.ixmevan.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * S3Server: a small working stand-in for Amazon S3 and for the Cognito identity pools of
 * com.ixmevan.s3upload.S3Constants, which can't be had. It is not Amazon's service.
 *
 * S3 part: path-style requests, objects kept in memory by "bucket/key" (the app's bucket names
 * carry a key prefix, e.g. "example-uploads/tempimages", so the whole path below the host is the
 * name). PUT stores the body (plain, or the SDK's signed "aws-chunked" form) and answers the MD5
 * ETag the SDK checks; GET (also a presigned URL: its query is not checked) answers the object or
 * 404 NoSuchKey. Signatures are not checked.
 *
 * Cognito part: a request with an X-Amz-Target header is an identity-pool call: GetId answers a new
 * identity id, GetCredentialsForIdentity made-up credentials valid for an hour.
 *
 * start() runs it once per JVM on 127.0.0.1 and sets the system properties the app reads:
 * "egratify.s3.endpoint" (S3Util.setEndpoint) and "egratify.cognito.endpoint" (S3Util.cognitoClient).
 */
public class S3Server {

    static final Map<String, byte[]> objects = new ConcurrentHashMap<String, byte[]>();

    /** Starts the stand-in once per JVM and returns its URL, "http://127.0.0.1:<port>". */
    public static synchronized String start() {
        synchronized (System.getProperties()) {
            String running = System.getProperty("egratify.s3.stub");
            if (running == null) {
                try {
                    final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                    server.createContext("/", new HttpHandler() {
                        @Override
                        public void handle(HttpExchange x) throws IOException {
                            S3Server.handle(x);
                        }
                    });
                    running = "http://127.0.0.1:" + server.getAddress().getPort();
                    // Started from a daemon thread, the dispatcher thread is a daemon too.
                    Thread starter = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            server.start();
                        }
                    });
                    starter.setDaemon(true);
                    starter.start();
                    starter.join();
                } catch (Exception e) {
                    throw new IllegalStateException("S3 stand-in did not start", e);
                }
                System.setProperty("egratify.s3.stub", running);
                System.out.println("[S3 stand-in] listening on " + running);
            }
            System.setProperty("egratify.s3.endpoint", running);
            System.setProperty("egratify.cognito.endpoint", running);
            return running;
        }
    }

    /** Puts an object, as an upload would (e.g. the certificate CertificateValidation fetches). */
    public static void put(String bucket, String key, byte[] data) {
        objects.put(bucket + "/" + key, data);
    }

    /** The object kept under bucket and key, or null. */
    public static byte[] get(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    static void handle(HttpExchange x) throws IOException {
        int status = 200;
        byte[] out = null;
        String type = "application/xml";
        String name = x.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body = x.getRequestBody().readAllBytes();
        try {
            String target = x.getRequestHeaders().getFirst("X-Amz-Target");
            if (target != null) {
                type = "application/x-amz-json-1.1";
                JsonObject answer = new JsonObject();
                JsonObject asked = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                String identity = asked.has("IdentityId") ? asked.get("IdentityId").getAsString() : "us-east-1:" + UUID.randomUUID();
                if (target.endsWith(".GetCredentialsForIdentity")) {
                    JsonObject credentials = new JsonObject();
                    credentials.addProperty("AccessKeyId", "LOCALSTANDIN");
                    credentials.addProperty("SecretKey", "local-stand-in-secret");
                    credentials.addProperty("SessionToken", "local-stand-in-session");
                    credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
                    answer.add("Credentials", credentials);
                }
                answer.addProperty("IdentityId", identity);
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            } else if ("PUT".equals(x.getRequestMethod())) {
                String sha = x.getRequestHeaders().getFirst("x-amz-content-sha256");
                byte[] data = sha != null && sha.startsWith("STREAMING-") ? unchunk(body) : body;
                objects.put(name, data);
                StringBuilder md5 = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                    md5.append(String.format("%02x", b));
                }
                x.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
            } else if (objects.containsKey(name)) {
                out = objects.get(name);
                type = "application/octet-stream";
            } else {
                status = 404;
                out = ("<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message><Key>" + name
                        + "</Key></Error>").getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = ("<Error><Code>InternalError</Code><Message>" + e + "</Message></Error>").getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("[S3 stand-in] " + x.getRequestMethod() + " /" + name + " -> " + status);
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, out == null ? -1 : out.length);
        try (OutputStream o = x.getResponseBody()) {
            if (out != null) {
                o.write(out);
            }
        }
    }

    /** The data of an "aws-chunked" body: chunks "<hex size>;chunk-signature=…\r\n<data>\r\n" up to size 0. */
    static byte[] unchunk(byte[] body) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        InputStream in = new java.io.ByteArrayInputStream(body);
        while (true) {
            StringBuilder line = new StringBuilder();
            for (int c = in.read(); c != '\n' && c != -1; c = in.read()) {
                line.append((char) c);
            }
            int size = Integer.parseInt(line.toString().split(";")[0].trim(), 16);
            if (size == 0) {
                return data.toByteArray();
            }
            data.write(in.readNBytes(size));
            in.skip(2);
        }
    }
}
