/*
 * Builds the two kinds of request body this app posts: a URL-encoded form and a multipart form.
 * The constructor preloads both with the same common fields: app version, request id, platform,
 * timestamp, OS release, manufacturer and stored token. A caller creates one instance per request,
 * then calls setBody for a plain form or setImageBody for a form with a PNG part. Each of these
 * returns the built body that is then sent.
 */
package com.brinevan.driversec.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.brinevan.logistics.util.PrefsUtils;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestData {
    /**
     * Content type attached to every image part added in setImageBody.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    public Context                context;
    public FormBody.Builder       formbody;
    public MultipartBody.Builder  formEncodingBuilder;

    public RequestData(Context context, String requestid) {
        this.context = context;
        formEncodingBuilder = new MultipartBody.Builder()
            .setType(MultipartBody.FORM);
        formbody = new FormBody.Builder();
        // If the package lookup fails, the error is printed and neither body gets a version field;
        // the other common fields are still added.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            formbody.add("version", info.versionName);
            formEncodingBuilder.addFormDataPart("version", info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String token = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.token");
        formbody.add("requestId", requestid);
        formbody.add("mobileType", "andorid");
        // Each timestamp call reads the clock again, so the form and multipart timestamps can
        // differ by a few milliseconds.
        formbody.add("timestamp", System.currentTimeMillis() + "");
        formbody.add("os", Build.VERSION.RELEASE);
        formbody.add("manufacturers", Build.MANUFACTURER);
        formbody.add("token", token);
        formEncodingBuilder.addFormDataPart("requestId", requestid);
        formEncodingBuilder.addFormDataPart("mobileType", "andorid");
        formEncodingBuilder.addFormDataPart("timestamp", System.currentTimeMillis() + "");
        formEncodingBuilder.addFormDataPart("os", Build.VERSION.RELEASE);
        formEncodingBuilder.addFormDataPart("manufacturers", Build.MANUFACTURER);
        formEncodingBuilder.addFormDataPart("token", token);
        Log.d("requestId===", requestid);
    }

    public RequestBody setBody(String param) {
        // The JSON payload goes in as the single requestParam field beside the common fields.
        formbody.add("requestParam", param);
        return formbody.build();

    }

    public RequestBody setImageBody(String param, byte[] bytes, String imageName) {
        // The bytes are sent under part name image with file name image, labelled as PNG
        // regardless of their actual content.
        formEncodingBuilder.addFormDataPart("image", "image", RequestBody.create(MEDIA_TYPE_PNG, bytes));
        formEncodingBuilder.addFormDataPart("requestParam", param);
        return formEncodingBuilder.build();
    }
}
