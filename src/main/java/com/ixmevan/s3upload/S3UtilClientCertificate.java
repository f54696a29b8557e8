/*
 * Builds an S3 client as S3Util does for uploads, but with the certificate pool, region and
 * bucket-region constants. It reuses S3Util's cognitoClient and setEndpoint, so the same
 * system-property endpoint overrides apply.
 */
package com.ixmevan.s3upload;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

/**
 * S3 client for the bucket holding the pinned server certificate, with credentials from the
 * certificate identity pool.
 */
public class S3UtilClientCertificate {

    public AmazonS3Client getS3Client(Context context) {
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(context.getApplicationContext(),
                null, S3Constants.COGNITO_POOL_ID_CERTIFICATE, null, null, S3Util.cognitoClient(S3Constants.COGNITO_POOL_REGION_CERTIFICATE), null);
        AmazonS3Client s3Client = new AmazonS3Client(credentialsProvider,
                Region.getRegion(Regions.fromName(S3Constants.BUCKET_REGION_CERTIFICATE)));
        // With egratify.s3.endpoint set, this client too goes to that endpoint instead of the
        // region's.
        S3Util.setEndpoint(s3Client);
        return s3Client;
    }
}
