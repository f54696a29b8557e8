package com.ixmevan.reseller;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.brivivex.egratify.BuildConfig;
import com.ixmevan.callbacks.CameraCallbackInterface;
import com.ixmevan.callbacks.TrueCallback;
import com.ixmevan.details.CropperCustomizationDetail;
import com.ixmevan.utils.CommonServices;
import com.ixmevan.utils.ObjectUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Base activity that asks for runtime permissions and runs the flow from camera or gallery,
 * through the crop step, to selectedImage(). Subclasses receive the chosen image by overriding
 * selectedImage().
 */
public class PermissionActivity extends MenuActivity {
    private static final int REQUEST_ALL_PERMISSION = 7;
    private static final int REQUEST_LOCATION_PERMISSION = 6;
    public static final int REQUEST_READ_CONTACTS = 4;
    /**
     * REQUEST_CAMERA serves as both a permission request code and an activity request code. The
     * two arrive in different callbacks, so they don't clash.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PICK_FROM_GALLERY = 2;
    private static final int REQUEST_PIC_CROP = 3;
    /** The authority of the FileProvider the manifest declares, through which images are shared. */
    private static final String FILE_PROVIDER = BuildConfig.APPLICATION_ID + ".fileprovider";
    /**
     * Only the callback from the latest request is kept, because each request call overwrites it.
     */
    private TrueCallback trueCallback;
    private Uri picUri;
    private File file;
    private byte[] imageInByte;
    private CropperCustomizationDetail cropperCustomizationDetail;

    private void setTrueCallback(TrueCallback trueCallback) {
        this.trueCallback = trueCallback;
    }

    /**
     * This method is used to has location permission
     */
    protected boolean hasLocationPermission() {
        // Either fine or coarse location counts as granted here, although
        // requestLocationPermission() asks only for fine.
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * This method is used to has camera permission
     */
    protected boolean hasCameraPermission() {
        // All three must be granted. This set must match the one in requestCameraPermission(), or
        // the two methods will disagree about whether camera access is ready.
        String[] permissionArray = {Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissionArray) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * This method is used to has read contact permission
     */
    protected boolean hasReadContactPermission() {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * This method is used to request read contact permission
     */
    protected void requestReadContactPermission(TrueCallback trueCallback) {
        setTrueCallback(trueCallback);
        String[] permissionArray = {Manifest.permission.READ_CONTACTS};
        ActivityCompat.requestPermissions((Activity) context, permissionArray, REQUEST_READ_CONTACTS);
    }

    /**
     * This method is used to request camera permission
     */
    protected void requestCameraPermission(TrueCallback trueCallback) {
        setTrueCallback(trueCallback);
        String[] permissionArray = {Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions((Activity) context, permissionArray, REQUEST_CAMERA);
    }

    /**
     * This method is used to request location permission
     */
    protected void requestLocationPermission(TrueCallback trueCallback) {
        setTrueCallback(trueCallback);
        String[] permissionArray = {Manifest.permission.ACCESS_FINE_LOCATION};
        ActivityCompat.requestPermissions((Activity) context, permissionArray, REQUEST_LOCATION_PERMISSION);
    }

    /**
     * This method is used to request all permission
     */
    protected void requestAllPermission(TrueCallback trueCallback) {
        setTrueCallback(trueCallback);
        String[] permissionArray = {Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.ACCESS_FINE_LOCATION};
        ActivityCompat.requestPermissions((Activity) context, permissionArray, REQUEST_ALL_PERMISSION);
    }

    /**
     * Callback received when a permissions request has been completed.
     *
     * @param requestCode  The request code passed in {@link ActivityCompat#requestPermissions(Activity, String[], int)}
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
     * @see #requestCameraPermission(TrueCallback)
     * @see #requestLocationPermission(TrueCallback)
     * @see #requestAllPermission(TrueCallback)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // All four request codes share one handler. The callback gets true only when every
        // permission in the request was granted.
        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION:
            case REQUEST_CAMERA:
            case REQUEST_ALL_PERMISSION:
            case REQUEST_READ_CONTACTS:
                boolean isPermissionGranted = true;
                for (int permissionResult : grantResults) {
                    if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                        isPermissionGranted = false;
                        break;
                    }
                }
                showToast(isPermissionGranted ? "Permission granted." : "Permission denied.");
                // trueCallback is null if no request method has been called on this activity yet.
                if (ObjectUtil.notNull(trueCallback)) {
                    trueCallback.action(isPermissionGranted);
                }
                break;
        }
    }

    /**
     * This method is used to select image using cropperCustomizationDetail
     *
     * @param cropperCustomizationDetail : Instance of CropperCustomizationDetail which holds parameter for image selection
     */
    public void selectImage(final CropperCustomizationDetail cropperCustomizationDetail) {
        this.cropperCustomizationDetail = cropperCustomizationDetail;
        if (hasCameraPermission()) {
            new CommonServices().cameraOptionDialog(context, new CameraCallbackInterface() {
                @Override
                public void action(int selectedItem) {
                    // Item 0 opens the camera and item 1 opens the gallery. Any other value does
                    // nothing.
                    if (selectedItem == 0)
                        callCamera();

                    if (selectedItem == 1)
                        callGallery();
                }
            });
        } else {
            requestCameraPermission(new TrueCallback() {
                @Override
                public void action(boolean action) {
                    if (action) {
                        selectImage(cropperCustomizationDetail);
                    }
                }
            });
        }
    }

    /**
     * This method is used to select image without any parameters
     */
    public void selectImage() {
        selectImage(new CropperCustomizationDetail());
    }

    /**
     * This method is used to open camera
     */
    private void callCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture always goes to the same file name, so each new photo replaces the previous
        // one. picUri is kept in a field because the REQUEST_CAMERA result reads it back instead
        // of using the result intent. Other apps get the file as a content URI of the app's
        // FileProvider, with the right to write it.
        file = new File(Environment.getExternalStorageDirectory(), "file.jpg");
        picUri = FileProvider.getUriForFile(context, FILE_PROVIDER, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri); // set the image file name
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * This method is used to open gallery
     */
    private void callGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent chooserIntent = Intent.createChooser(intent, "Select Image From Gallery");
        startActivityForResult(chooserIntent, REQUEST_PICK_FROM_GALLERY);
    }

    /**
     * This method is used to crop the selected image
     */
    private void performCrop(CropperCustomizationDetail cropperCustomizationDetail, boolean isGallery) {
        try {
            if (isGallery) {
                // Gallery results are content URIs. The DATA column turns one into a file path,
                // handed to the crop app through the app's FileProvider. When no path comes back,
                // the content URI is used as it is.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(picUri, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                if (ObjectUtil.notNull(picturePath))
                    picUri = FileProvider.getUriForFile(context, FILE_PROVIDER, new File(picturePath));
            }

            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(picUri, "image/*");
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("outputX", cropperCustomizationDetail.getOutputX());
            cropIntent.putExtra("outputY", cropperCustomizationDetail.getOutputY());
            cropIntent.putExtra("aspectX", cropperCustomizationDetail.getAspectX());
            cropIntent.putExtra("aspectY", cropperCustomizationDetail.getAspectY());
            cropIntent.putExtra("scaleUpIfNeeded", true);
            // This asks the crop app to also return the bitmap in the "data" extra.
            // onActivityResult falls back to that extra when no URI is returned.
            cropIntent.putExtra("return-data", true);
            startActivityForResult(cropIntent, REQUEST_PIC_CROP);
        } catch (ActivityNotFoundException anfe) {
            showToast("No app to crop the image was found.");
        }
    }

    /**
     * This method is used to receive image through camera or gallery
     *
     * @param requestCode : Request Code
     * @param resultCode  : Result Code
     * @param data        : Object of Intent which used to transferred data from one activity class to another activity class,
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_CAMERA) {
                boolean isGallery = false;
                // The camera result intent isn't read. picUri was already set in callCamera().
                performCrop(cropperCustomizationDetail, isGallery);
            } else if (requestCode == REQUEST_PICK_FROM_GALLERY) {
                if (data != null) {
                    // Results without an intent are ignored, so the crop step never starts for
                    // them.
                    picUri = data.getData();
                    boolean isGallery = true;
                    performCrop(cropperCustomizationDetail, isGallery);
                }
            } else if (requestCode == REQUEST_PIC_CROP) {
                Bitmap bitmapGenerated = null;
                // When a result intent is present, its URI replaces picUri even if it is null. A
                // null URI sends the flow to the bitmap in the "data" extra below.
                if (data != null)
                    picUri = data.getData();

                if (picUri != null) {

                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), picUri);

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value 60 has no effect. imageInByte
                        // keeps the encoded bytes of the last selected image.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 60, stream);
                        imageInByte = stream.toByteArray();

                        // Saving the bitmap through MediaStore gives it a real file path to pass
                        // on. Each selection adds a new image to the device gallery.
                        Uri converted = getImageUri(context, bitmap);
                        File actualImageFile = new File(getRealPathFromURI(converted));
                        String actualImagePath = actualImageFile.getPath();
                        // The name is the part after the last "/". For example, "/a/b/x.jpg" gives
                        // "x.jpg", and an empty path gives "".
                        String actualImageName = actualImagePath.split("/")[actualImagePath.split("/").length - 1];
                        selectedImage(bitmap, actualImagePath, actualImageName);
                    } catch (IOException e) {
                        e.printStackTrace();
                        showToast("The image could not be read.");
                    }
                } else if (data != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    Bundle extras = data.getExtras();
                    if (extras != null)
                        bitmapGenerated = extras.getParcelable("data");

                    if (bitmapGenerated != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmapGenerated.compress(Bitmap.CompressFormat.PNG, 60, stream);
                        imageInByte = stream.toByteArray();
                        // The bitmap is rebuilt from its PNG bytes, so the image passed on matches
                        // imageInByte.
                        bitmapGenerated = BitmapFactory.decodeByteArray(imageInByte, 0, imageInByte.length);

                        Uri converted = getImageUri(context, bitmapGenerated);
                        File actualImageFile = new File(getRealPathFromURI(converted));
                        String actualImagePath = actualImageFile.getPath();
                        String actualImageName = actualImagePath.split("/")[actualImagePath.split("/").length - 1];
                        selectedImage(bitmapGenerated, actualImagePath, actualImageName);
                    }
                }

            }
        }
    }

    /**
     * The camera or crop app may take the screen long enough for this one to be recreated: the
     * image URI and the crop settings are kept for its result.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("picUri", picUri);
        outState.putSerializable("cropperCustomizationDetail", cropperCustomizationDetail);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        picUri = savedInstanceState.getParcelable("picUri");
        cropperCustomizationDetail = (CropperCustomizationDetail) savedInstanceState.getSerializable("cropperCustomizationDetail");
    }

    /**
     * This method is used to get image uri
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // The image is stored with the title "File". The returned value is a content URI in string
        // form.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "File", null);
        return Uri.parse(path);
    }

    /**
     * This method is used to get real path from uri
     */
    public String getRealPathFromURI(Uri contentUri) {
        // Returns "" when there is no resolver or no cursor. Callers then end up with an empty
        // path and name.
        String path = "";
        if (getContentResolver() != null) {
            Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                path = cursor.getString(idx);
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Callback executed when an image selected.
     */
    public void selectedImage(Bitmap bitmap, String realPath, String imageName) {

    }
}
