package com.ixmevan.s3upload;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

/**
 * Builds the transfer utility for image uploads: S3 client in BUCKET_REGION, credentials from the
 * Cognito identity pool, and BUCKET_NAME as the default bucket.
 */
public class S3Util {

    public TransferUtility getTransferUtility(Context context) {
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                context.getApplicationContext(), S3Constants.COGNITO_POOL_ID, Regions.fromName(S3Constants.COGNITO_POOL_REGION));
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
        String endpoint = System.getProperty("egratify.s3.endpoint");
        if (endpoint != null) {
            s3Client.setEndpoint(endpoint);
        }
    }
}
