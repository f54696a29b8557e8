/*
 * Uploads a local file to S3 under a generated key, shows a progress dialog while the transfer
 * runs, and reports progress and the final public URL to an optional listener. uploadS3 gets a
 * TransferUtility from S3Util, builds the key from random numbers and a timestamp, and attaches a
 * TransferListener whose callbacks drive the dialog and the listener. The listener field is read
 * only when callbacks fire, so setting it again, including through the three-argument overload,
 * also redirects uploads already running.
 */
package com.ixmevan.s3upload;

import android.content.Context;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.ixmevan.utils.Checks;
import com.ixmevan.utils.ObjectUtil;
import com.ixmevan.views.IcubeProgressDialog;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.util.Logger;

import java.io.File;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class S3ImageUpload {
	
	Context context;
	/**
	 * Created by the first state callback and shared by every upload this instance starts.
	 */
	IcubeProgressDialog pDialog;
	private S3Util s3Util;
	private TransferUtility transferUtility;

	private S3BucketUploadProgressListener s3BucketUploadProgressListener;

	private static final SecureRandom RANDOM = new SecureRandom();
	

	public S3ImageUpload(Context context) {
		this.context = context;

		
	}

	public void setS3BucketUploadProgressListener(S3BucketUploadProgressListener s3BucketUploadProgressListener){
		this.s3BucketUploadProgressListener = s3BucketUploadProgressListener;
	}

	public void uploadS3(String src, String fileName) {
		if (ObjectUtil.notNull(src) && ObjectUtil.notNull(fileName)) {
			s3Util = new S3Util();
			transferUtility = s3Util.getTransferUtility(context);
			
			// Text after the last dot; with no dot, lastIndexOf gives -1 and the whole name is
			// used, so "photo" ends the key in ".photo".
			String extenstion = fileName.substring(fileName.lastIndexOf('.') + 1);
			
			// Random int below 999, the timestamp, a random int below 999999999, then the
			// extension, e.g. "42" + timestamp + "123456789" + ".jpg"; the random parts have no
			// fixed width.
			final String completeKey = RANDOM.nextInt(999) + getCurrentDateTime()
					+ RANDOM.nextInt(999999999) + "." + extenstion;

			Logger.log("Image key : " + completeKey);
			
			// PublicRead lets the URL built on completion be fetched without credentials.
			TransferObserver uploadObserver = transferUtility.upload(	completeKey, new File(src), CannedAccessControlList.PublicRead);
			uploadObserver.setTransferListener(new TransferListener() {
				@Override
				public void onStateChanged(int id, TransferState state) {
					// The dialog is created and shown on the first state callback of an upload and
					// reused for the later ones.
					if(pDialog == null || !pDialog.isShowing()) { 
						pDialog = new IcubeProgressDialog(context, R.style.MyTheme,"Uploading image");
						pDialog.show();
					}
					if (TransferState.COMPLETED == state) {
						String urlCDN = "https://s3.amazonaws.com/"+S3Constants.BUCKET_NAME+"/"+completeKey;
						
						Logger.log("Image key Url  : " + urlCDN);
						if(pDialog.isShowing()){			
							pDialog.dismiss();
						}
						if(s3BucketUploadProgressListener!= null)
							s3BucketUploadProgressListener.onUploadedUrl(urlCDN, completeKey);
						
					} else if (TransferState.FAILED == state) {
						if(pDialog.isShowing()){			
							pDialog.dismiss();
						}
					}
				}

				@Override
				public void onProgressChanged(int id, long bytesCurrent,
						long bytesTotal) {
					if(s3BucketUploadProgressListener!= null)
						s3BucketUploadProgressListener.onProgressChanged(bytesCurrent,
								bytesTotal);
				}

				@Override
				public void onError(int id, Exception ex) {
					ex.printStackTrace();
					// The null check covers an error arriving before any state callback created
					// the dialog.
					if(pDialog != null && pDialog.isShowing()){			
						pDialog.dismiss();
					}
					Checks.showErrorMessage(context,"Something went wrong while uploading picture!");
				}
			});
		}
		else {
			Checks.showErrorMessage(context,"Something went wrong while uploading picture!");
		}

	}

	public void uploadS3(String src, String fileName, S3BucketUploadProgressListener s3ProgressListener) {
		s3BucketUploadProgressListener = s3ProgressListener;
		uploadS3(src, fileName);

	}
	
	public interface S3BucketUploadProgressListener{
		public void onUploadedUrl(String urlCDN, String completeKey);
		public void onProgressChanged(long bytesCurrent,long bytesTotal);
	}
	
	/**
	 * hh is the 12-hour clock with no AM/PM marker, and SSSSSS pads milliseconds to six digits,
	 * e.g. 5 ms becomes "000005".
	 */
	public static String getCurrentDateTime() {
		DateFormat df = new SimpleDateFormat(
				"yyyyMMddhhmmssSSSSSS");
		Date today = new Date();
		return df.format(today);
	}
}
