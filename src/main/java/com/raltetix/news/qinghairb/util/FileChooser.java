/*
 * Answers a web page's file input with a new camera photo or video. openChooser keeps the page's
 * callbacks and starts capture, or first asks for the camera permission. The activity then
 * forwards its result to onActivityResult, which picks either the photo row created here or the
 * video URI the camera returned. Every outcome goes through deliver, which answers whichever
 * callback is set and clears the shared state.
 */
package com.raltetix.news.qinghairb.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tencent.smtt.sdk.ValueCallback;

/**
 * 网页 input 选文件：用相机拍一张照片或录一段视频，交回给网页的回调。
 * 没有相机权限时先申请(请求码 0)，页面在 onRequestPermissionsResult 里再调 takePhoto()/recordVideo()；
 * 页面的 onActivityResult 要转给这里。
 */
public class FileChooser {

    public static final int REQUEST_CAPTURE = 0x4F43;

    private final Activity activity;
    private final boolean video;
    private ValueCallback<Uri> uploadMsg;
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * The MediaStore row a photo is written into. It is kept so it can be returned on success or
     * deleted on failure, and it is null while recording video.
     */
    private Uri photoUri;

    public FileChooser(Activity activity, boolean video) {
        this.activity = activity;
        this.video = video;
    }

    /** Starts choosing for the page; whichever callback is non-null gets the result. */
    public void openChooser(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filePathCallback) {
        this.uploadMsg = uploadMsg;
        this.filePathCallback = filePathCallback;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 0);
        } else if (video) {
            recordVideo();
        } else {
            takePhoto();
        }
    }

    public void takePhoto() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        start(intent);
    }

    public void recordVideo() {
        // A video is saved where the camera app chooses, so its URI arrives in the result intent.
        // Clearing photoUri keeps an earlier photo row from being returned or deleted.
        photoUri = null;
        start(new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
    }

    private void start(Intent intent) {
        // With no app to handle the intent, the page is answered with null at once instead of
        // waiting for a result that never comes.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, REQUEST_CAPTURE);
        } else {
            deliver(null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        Uri result = null;
        if (resultCode == Activity.RESULT_OK) {
            // A photo result is the row passed as EXTRA_OUTPUT, because the camera writes there. A
            // video result is data.getData(), or null if no intent came back.
            result = video ? (data != null ? data.getData() : null) : photoUri;
        } else if (photoUri != null) {
            // A cancelled or failed photo would leave an empty MediaStore row behind, so the row
            // is removed here.
            activity.getContentResolver().delete(photoUri, null, null);
        }
        deliver(result);
    }

    /** Hands the file (or null, for nothing chosen) to the page, which then can choose again. */
    private void deliver(Uri result) {
        if (uploadMsg != null) {
            uploadMsg.onReceiveValue(result);
            uploadMsg = null;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
            filePathCallback = null;
        }
        photoUri = null;
    }
}
