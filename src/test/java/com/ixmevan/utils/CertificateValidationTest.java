package com.ixmevan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ixmevan.AppTest;
import com.ixmevan.reseller.MenuActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Certificate pinning against HTTPS endpoints on 127.0.0.1 with certificates made here by the
 * JDK's keytool (trusted by this test only); the reference comes from the S3 stand-in.
 */
public class CertificateValidationTest extends AppTest {

    /**
     * keytool is run with the same store password, and the PKCS12 key it makes shares that
     * password, so these chars open the store and also unlock the key in serve.
     */
    static final char[] PASS = "changeit".toCharArray();
    /**
     * Static, so the three keytool runs happen once per JVM and later tests reuse the stores; each
     * store holds one key pair under alias "s".
     */
    static KeyStore pinned, other, expired;
    final List<HttpsServer> servers = new ArrayList<HttpsServer>();
    /**
     * Holds the factory that was in place before this test; if it were not restored, later HTTPS
     * connections in the same JVM would trust only these three certificates.
     */
    SSLSocketFactory defaultFactory;

    @Before
    public void trustTheTestCertificates() throws Exception {
        if (pinned == null) {
            pinned = keytool("-validity", "30");
            other = keytool("-validity", "30");
            // Valid from ten days ago for two days, so this certificate lapsed eight days before
            // the run.
            expired = keytool("-startdate", "-10d", "-validity", "2");
        }
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        // A KeyStore must be loaded before entries can be set; a null stream and password give an
        // empty store.
        trusted.load(null, null);
        trusted.setCertificateEntry("pinned", pinned.getCertificate("s"));
        trusted.setCertificateEntry("other", other.getCertificate("s"));
        trusted.setCertificateEntry("expired", expired.getCertificate("s"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // This applies to HttpsURLConnections created afterwards that set no factory of their own.
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
    }

    @After
    public void stop() {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        for (HttpsServer server : servers) {
            server.stop(0);
        }
    }

    @Test
    public void theServersCertificateMatchingTheReferenceIsAcceptedAndCached() throws Exception {
        putReference(pinned.getCertificate("s").getEncoded());
        String url = serve(pinned);
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(new CertificateValidation(app).validate(url));
        assertTrue(app.getSharedPreferences("Testing", 0).getBoolean("certificateStatus", false));
        // Cached: the reference is not fetched again.
        putReference("not a certificate".getBytes(StandardCharsets.UTF_8));
        // The reference is now unparseable. Had it been fetched again, validation would fail as in
        // the missing-reference case below.
        assertTrue(new CertificateValidation(app).validate(url));
    }

    @Test
    public void aMissingReferenceAnotherOrAnExpiredCertificateIsRefused() throws Exception {
        // A screen checks: the stand-in's answer to the report is toasted on it.
        Context app = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The server presents the pinned certificate, so this refusal can only come from the
        // unparseable reference.
        putReference("not a certificate".getBytes(StandardCharsets.UTF_8));
        assertFalse(new CertificateValidation(app).validate(serve(pinned)));
        assertReported("CertificateMissing");

        putReference(pinned.getCertificate("s").getEncoded());
        assertFalse(new CertificateValidation(app).validate(serve(other)));
        assertReported("CertificateDoesNotMatch");

        assertFalse(new CertificateValidation(app).validate(serve(expired)));
        assertFalse(app.getSharedPreferences("Testing", 0).getBoolean("certificateStatus", false));
    }

    /** A key pair with a self-signed certificate for 127.0.0.1, alias "s". */
    static KeyStore keytool(String... validity) throws Exception {
        // A fresh temporary directory on each call means keytool always creates a new store
        // instead of meeting an existing alias "s", which it refuses.
        File file = new File(Files.createTempDirectory("pin").toFile(), "k.p12");
        List<String> command = new ArrayList<String>();
        for (String part : new String[] {System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "s",
                "-keyalg", "EC", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", "changeit"}) {
            command.add(part);
        }
        for (String part : validity) {
            command.add(part);
        }
        // inheritIO shows keytool's messages in the test output; any non-zero exit fails the test
        // here.
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, PASS);
        }
        return keyStore;
    }

    /** An HTTPS endpoint on 127.0.0.1 presenting the key store's certificate; returns its URL. */
    String serve(KeyStore keyStore) throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASS);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        // The app only connects and reads the certificates: each connection waits on its own thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange x) throws IOException {
                // Status 204 with length -1 sends headers and no body, and close ends the
                // exchange.
                x.sendResponseHeaders(204, -1);
                x.close();
            }
        });
        server.start();
        servers.add(server);
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Uploads the reference certificate where CertificateValidation's presigned URL points. */
    static void putReference(byte[] data) throws Exception {
        HttpURLConnection put = (HttpURLConnection) new URL(System.getProperty("egratify.s3.endpoint")
                + "/egcertificate/certificate/eGiftifysllkey.cer").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(data);
        }
        assertEquals(200, put.getResponseCode());
    }

    /** Waits until the stand-in has received a kNotifyCertexpiry report of the type. */
    static void assertReported(final String type) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                HttpURLConnection get = (HttpURLConnection) new URL(System.getProperty("egratify.host")
                        + "stub/received?path=notify/certexpiry").openConnection();
                try (InputStream in = get.getInputStream()) {
                    JsonArray received = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
                    // Only the latest report counts: an empty list or a different last type gives
                    // false.
                    return received.size() > 0 && type.equals(received.get(received.size() - 1).getAsJsonObject().get("type").getAsString());
                }
            }
        });
    }
}
