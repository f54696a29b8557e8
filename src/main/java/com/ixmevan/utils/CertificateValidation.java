/*
 * Pins the HTTPS certificate of a given URL against a reference certificate. The first time, or
 * after the cached hashes are dropped, the reference certificate is downloaded from S3 through a
 * presigned URL that lasts one minute. Its public key and encoding are hashed with ShaUtil, and
 * each certificate the server presents is hashed the same way and compared with them. A match on a
 * certificate that has not expired stores both hashes and a certificateStatus flag in the
 * "Testing" preferences, so later calls skip the download. On failure, an error type is put in
 * errorParams and sent through an AsyncTask API call. validate does blocking network I/O on the
 * calling thread.
 */
package com.ixmevan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.amazonaws.HttpMethod;
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;
import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.s3upload.S3UtilClientCertificate;
import com.ixmevan.s3upload.ShaUtil;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.common.detail.MessageDetail;
import com.brivivex.rest.api.platform.factory.APIFactory;
import com.brivivex.rest.api.platform.service.ServiceDelegate;
import com.brivivex.rest.api.util.Logger;
import com.brivivex.rest.exception.APIException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

public class CertificateValidation {
    private Context context;
    /**
     * Hex hashes of the reference key and certificate. They come from preferences or from the S3
     * download, and they must be set before serverCertificateValidation compares with them.
     */
    String s3PublicKeyHash;
    String s3CertificateKeyHash;
    private String hashAlgorithm = "SHA256";
    /**
     * Set once the S3 path has been taken and never reset. serverCertificateValidation reads it to
     * choose between one retry with a fresh download and an error report, which limits each
     * instance to one retry.
     */
    boolean isCertificateDownloadsS3Url=false;
    /**
     * Holds the "type" key of the latest failure. Each certificate that fails overwrites it, so
     * the last one wins.
     */
    HashMap<String, String> errorParams = new HashMap<>();

    public CertificateValidation(Context context) {
        this.context = context;

    }

    /**
     * Mode 0 is MODE_PRIVATE. A missing certificateStatus counts as false, so a fresh install
     * always takes the download path.
     */
    public boolean validate(String pinningUrl){
        Logger.log("SSL certificate >>> domain : "+pinningUrl);
        if (!this.context.getSharedPreferences("Testing", 0).getBoolean("certificateStatus", false)) {
          return  certificateS3Url(pinningUrl);
        }else{
            SharedPreferences prefs = context.getSharedPreferences("Testing", 0);
            s3PublicKeyHash =prefs.getString("publicKey", null);
            s3CertificateKeyHash = prefs.getString("certificateKey", null);
            return serverCertificateValidation(pinningUrl);
        }
    }

    private boolean certificateS3Url(String pinningUrl) {
        Date expiration = new Date();
        long msec = expiration.getTime();
        // 60000 ms, so the presigned URL expires one minute after it is generated.
        msec += 60000*1;
        expiration.setTime(msec);
        try {
            GeneratePresignedUrlRequest generatePresignedUrlRequest =
                    new GeneratePresignedUrlRequest("egcertificate/certificate", "eGiftifysllkey.cer")
                            .withMethod(HttpMethod.GET)
                            .withExpiration(expiration);

            URL previewS3Url = new S3UtilClientCertificate().getS3Client(context).generatePresignedUrl(generatePresignedUrlRequest);
            // Set before connecting, so even a failed download counts as the S3 path having been
            // taken.
            isCertificateDownloadsS3Url=true;
            URLConnection openConnection = previewS3Url.openConnection();
            InputStream inputStream = openConnection.getInputStream();
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate cert = cf.generateCertificate(inputStream);
            // The hash is taken over the key's String.valueOf text, not its encoded bytes. The
            // server side hashes the same way, so the values can be compared.
            String payloadPublicKey = String.valueOf(cert.getPublicKey());
            s3PublicKeyHash = ShaUtil.keyBytesToHex(ShaUtil.keyByteConvert(payloadPublicKey.getBytes(StandardCharsets.UTF_8), hashAlgorithm));
            InputStream targetStream = new ByteArrayInputStream(cert.getEncoded());
            // Same key text plus the encoded certificate bytes, given to ShaUtil as a stream.
            s3CertificateKeyHash = ShaUtil.keyBytesToHex(ShaUtil.keyByteConvert(payloadPublicKey.getBytes(StandardCharsets.UTF_8), hashAlgorithm, targetStream));
            Logger.log("SSL certificate >>> s3 certificate generated");
            return serverCertificateValidation(pinningUrl);
        } catch (IOException | CertificateException e) {
            e.printStackTrace();
            errorParams.put("type", CertificateErrorType.kCertificateMissing.getName());
            Logger.log("SSL certificate >>> Certificate not found on s3 bucket:: Certificate does not match");
            errorReport();
            return false;
        }

    }

    /**
     * Each certificate in the server chain is checked in order, and the first one whose two hashes
     * both match and which has not expired returns true. A certificate that does not match only
     * records kCertificateDoesNotMatch, and the loop goes on to the next one.
     */
    private boolean serverCertificateValidation(String pinningUrl) {
        HttpsURLConnection connection = null;
        try {
            URL url = new URL(pinningUrl);
            connection = (HttpsURLConnection) url.openConnection();
            connection.connect();
            Certificate[] certs = connection.getServerCertificates();
            for (Certificate certificate : certs) {
                if (certificate instanceof X509Certificate) {
                    X509Certificate x509Certificate = (X509Certificate) certificate;
                    // A certificate outside its validity window throws here. The catch below then
                    // returns false for the whole chain, with no retry and no error report.
                    x509Certificate.checkValidity();
                    String payloadPublicKey = String.valueOf(certificate.getPublicKey());
                    String severPublicKey = ShaUtil.keyBytesToHex(ShaUtil.keyByteConvert(payloadPublicKey.getBytes(StandardCharsets.UTF_8), hashAlgorithm));
                    InputStream targetStream = new ByteArrayInputStream(certificate.getEncoded());
                    String severCertificateKey = ShaUtil.keyBytesToHex(ShaUtil.keyByteConvert(payloadPublicKey.getBytes(StandardCharsets.UTF_8), hashAlgorithm, targetStream));
                    Date expiryDate = x509Certificate.getNotAfter();
                    Date currentDate = CalendarHelper.getCurrentDate();
                    if (s3PublicKeyHash.equals(severPublicKey) == true && s3CertificateKeyHash.equals(severCertificateKey) == true){

                           // True while the current time is at or before notAfter.
                           if(CalendarHelper.comapareDate(currentDate, expiryDate)==true) {
                               SharedPreferences prefs = context.getSharedPreferences("Testing", 0);
                               SharedPreferences.Editor editor = prefs.edit();
                               editor.putString("publicKey", s3PublicKeyHash);
                               editor.putString("certificateKey", s3CertificateKeyHash);
                               editor.putBoolean("certificateStatus", true);
                               // commit writes to disk synchronously, so the next validate call
                               // takes the cached-hash path.
                               editor.commit();
                               Logger.log("SSL certificate >>> key match");
                               return true;

                            }else{
                                errorParams.put("type", CertificateErrorType.kCertificateExpired.getName());
                                Logger.log("SSL certificate >>> Certificate Expired on server");
                            }

                    } else {
                        errorParams.put("type", CertificateErrorType.kCertificateDoesNotMatch.getName());
                        Logger.log("SSL certificate >>> Certificate Does not match 1->s3PublicKeyHash.equals(severPublicKey) 2-> s3CertificateKeyHash.equals(severCertificateKey) ");
                    }
                } else {
                    System.err.println("Unknown certificate type: " + certificate);
                }
            }
            // Reached only when no certificate in the chain matched.
            if (!isCertificateDownloadsS3Url) {
                // Cached hashes did not match: drop them and fetch the certificate from S3 again
                SharedPreferences prefs = context.getSharedPreferences("Testing", 0);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("certificateStatus", false);
                editor.commit();
                return validate(pinningUrl);
            } else {
                errorReport();
                return false;
            }
        } catch (CertificateExpiredException | IOException | CertificateNotYetValidException e) {
            Logger.log("SSL certificate >>> Certificate is expired");
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends errorParams with an empty MessageDetail to the kNotifyCertexpiry endpoint in the
     * background. Both callback methods are empty, so the response is ignored.
     */
    private void errorReport() {
        ApiParamAsync apiParamAsync = new ApiParamAsync(ResellerDelegate.kNotifyCertexpiry, new MessageDetail(), errorParams, new ApiCallback() {
            @Override
            public void onSuccess(ArrayList<Detail> list) {

            }

            @Override
            public void onErrorMessage(Context context, ArrayList<Detail> list) {

            }
        });
        apiParamAsync.execute();
    }


    /**
     * Falls back to "" when no token is stored. Both values become request headers through
     * KeyGen.getHeaders.
     */
    private String getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("Testing", 0);
        String login = prefs.getString("token", "");
        return login;
    }

    private String getTid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("Testing", 0);
        String login = prefs.getString("tid", "");
        return login;
    }



    /**
     * A non-static inner class, so it reads the outer context for the headers and in
     * onPostExecute.
     */
    public class ApiParamAsync extends AsyncTask<String, Void, ArrayList<Detail>> {

        ApiCallback apiCallback;
        ServiceDelegate serviceDelegate;
        HashMap<String, String> params;
        Detail detail;

        public ApiParamAsync(ResellerDelegate serviceDelegate, Detail detail, HashMap<String, String> params, ApiCallback apiCallback) {
            this.serviceDelegate = serviceDelegate;
            this.detail = detail;
            this.params = params;
            this.apiCallback = apiCallback;
        }

        @Override
        protected ArrayList<Detail> doInBackground(String... strings) {
            try {
                APIFactory apiFactory = new APIFactory();
                // Returns null on APIException or URISyntaxException, and that null is still
                // passed on to the callback.
                return (ArrayList<Detail>) apiFactory.runAPI(serviceDelegate, detail, params, KeyGen.getHeaders(getToken(context), getTid(context)));
            } catch (APIException e) {
                e.printStackTrace();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Detail> details) {
            try {
                if (apiCallback != null) {
                    // An IllegalArgumentException thrown by the callback is swallowed.
                    apiCallback.notify(context, details);
                }
            } catch (IllegalArgumentException e) {
            }
        }
    }


}
