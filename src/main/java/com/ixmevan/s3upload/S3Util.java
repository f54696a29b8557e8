package com.ixmevan.s3upload;

import android.content.Context;

import com.amazonaws.AmazonWebServiceClient;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.amazonaws.services.s3.AmazonS3Client;

/**
 * Builds the transfer utility for image uploads: S3 client in BUCKET_REGION, credentials from the
 * Cognito identity pool, and BUCKET_NAME as the default bucket.
 */
public class S3Util {

    public TransferUtility getTransferUtility(Context context) {
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(context.getApplicationContext(),
                null, S3Constants.COGNITO_POOL_ID, null, null, cognitoClient(S3Constants.COGNITO_POOL_REGION), null);
        AmazonS3Client s3Client = new AmazonS3Client(credentialsProvider, Region.getRegion(Regions.fromName(S3Constants.BUCKET_REGION)));
        setEndpoint(s3Client);
        return TransferUtility.builder()
                .context(context.getApplicationContext())
                .s3Client(s3Client)
                .defaultBucket(S3Constants.BUCKET_NAME)
                .build();
    }

    /**
     * The system property egratify.s3.endpoint, when set, points the client at another S3 (a
     * local one in tests); otherwise the region's endpoint is kept.
     */
    static void setEndpoint(AmazonS3Client s3Client) {
        setEndpoint(s3Client, "egratify.s3.endpoint");
    }

    /**
     * The identity pool's client in the region; the system property egratify.cognito.endpoint,
     * when set, points it at another identity pool (a local one in tests).
     */
    static AmazonCognitoIdentityClient cognitoClient(String region) {
        AmazonCognitoIdentityClient client = new AmazonCognitoIdentityClient(new AnonymousAWSCredentials());
        client.setRegion(Region.getRegion(Regions.fromName(region)));
        setEndpoint(client, "egratify.cognito.endpoint");
        return client;
    }

    private static void setEndpoint(AmazonWebServiceClient client, String property) {
        String endpoint = System.getProperty(property);
        if (endpoint != null) {
            client.setEndpoint(endpoint);
        }
    }
}
