/*
 * Builds and posts the requests of a two-step encrypted location report. initSendInfo makes a
 * fresh SM2 key pair, keeps it in the shared Constants.KEYMAP and posts its public half with the
 * app credentials; the caller's callback handles the reply. sendLocationInfo and
 * sendCacheLocationInfo then get a body from getSendJson or getCacheSendJson. Each of these merges
 * fixes cached in SharedPreferences, encrypts them with a random AES key, and wraps that key with
 * SM2 under the server public key passed in. Every request is posted once with no retry, and a
 * body that fails to build is never sent.
 */
package test;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.hdgq.locationlib.bcprov.AESOperator;
import com.hdgq.locationlib.bcprov.SM2Utils;
import com.hdgq.locationlib.bcprov.Util;
import com.hdgq.locationlib.constant.Constants;
import com.hdgq.locationlib.entity.EncryptionResponse;
import com.hdgq.locationlib.entity.LocationInfo;
import com.hdgq.locationlib.entity.LoctationInfoRequest;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.http.callback.JsonCallBack;
import com.hdgq.locationlib.http.model.ServerResponse;
import com.hdgq.locationlib.util.SharedPreferencesUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class HttpManager {

    /**
     * 第一次发送（未拿到公钥）
     */
    public static void initSendInfo(JsonCallBack callBack) {
        // Replaces the shared pair on every call, so a second call made before an earlier reply is
        // handled swaps out the private key that reply must be decrypted with.
        Constants.KEYMAP = SM2Utils.generateKeyPair();
        Map<String, Object> header = new HashMap<>();
        header.put("appId", Constants.APPID);
        header.put("appSecurity", Constants.APPSECURITY);
        header.put("enterpriseSenderCode", Constants.ENTERPRISE_SENDER_CODE);
        header.put("randomPublicKey", Constants.KEYMAP.get("public_key_name"));
        JSONObject headerJSONObject = new JSONObject(header);
        // retryCount(0) stops OkGo from retrying, so a failed post goes straight to the callback's
        // error path.
        PostRequest<ServerResponse> postRequest = OkGo.<ServerResponse>post("http://203.0.113.10:8081/ministry-wlhy-exg/sdkPostion/initSendInfo")
                .upJson(headerJSONObject).retryCount(0);
        postRequest.execute(callBack);
    }

    /**
     * 定位请求接口
     */
    public static void sendLocationInfo(Context context, String url, String publicKey, List<ShippingNoteInfo> shippingNoteInfos, int locationType, double longitude, double latitude,
                                        String countrySubdivisionCode, long locationTime, String locationText,
                                        String remark, JsonCallBack callBack) {
        JSONObject sendJson = getSendJson(context, shippingNoteInfos, locationType, longitude, latitude, countrySubdivisionCode,
                locationTime, locationText, remark, publicKey, url);
        // Null means getSendJson caught an exception; the method then returns without posting and
        // the callback is never invoked, so callers cannot wait on it for completion.
        if (sendJson == null) {
            return;
        }
        PostRequest<ServerResponse> postRequest = OkGo.<ServerResponse>post(url).upJson(sendJson).retryCount(0);
        postRequest.execute(callBack);
    }

    /**
     * 补偿发送接口
     */
    public static void sendCacheLocationInfo(Context context, String url, String publicKey, JsonCallBack callBack) {
        // Same null rule as sendLocationInfo: a body that cannot be built is dropped silently.
        JSONObject cacheJson = getCacheSendJson(context, publicKey, url);
        if (cacheJson == null) {
            return;
        }
        PostRequest<ServerResponse> postRequest = OkGo.<ServerResponse>post(url).upJson(cacheJson).retryCount(0);
        postRequest.execute(callBack);
    }

    /**
     * 获取要发送的数据（当前定位与缓存的定位）
     */
    private static JSONObject getSendJson(Context context, List<ShippingNoteInfo> shippingNoteInfos,
                                          int locationType, double longitude, double latitude,
                                          String countrySubdivisionCode, long locationTime,
                                          String locationText, String remark, String publicKey, String url) {
        try {
            LocationInfo locationInfo = new LocationInfo();
            locationInfo.setShippingNoteInfos(shippingNoteInfos);
            locationInfo.setLocationType(locationType);
            locationInfo.setLongitude(longitude);
            locationInfo.setLatitude(latitude);
            locationInfo.setCountrySubdivisionCode(countrySubdivisionCode);
            locationInfo.setLocationTime(locationTime);
            locationInfo.setLocationText(locationText);
            locationInfo.setRemark(remark);
            List<LocationInfo> list = new ArrayList<>();
            list.add(locationInfo);
            String infos = (String) SharedPreferencesUtils.getParam(context, url.replace(":", "").replaceAll("/", "") + "LocationInfo",
                    Constants.SHARED_PREFERENCES_LOCATION_INFO_KEY, "");
            if (!TextUtils.isEmpty(infos)) {
                // The current fix stays first, followed by the cached fixes in stored order; the
                // cache is only read here, not cleared.
                list.addAll(JSON.parseArray(infos, LocationInfo.class));
            }
            // fastjson turns the bean list into a JSONArray so that its toString gives the JSON
            // text that gets encrypted.
            JSONArray messages = (JSONArray) JSON.toJSON(list);
            LoctationInfoRequest loctationInfoRequest = new LoctationInfoRequest();
            loctationInfoRequest.setAppId(Constants.APPID);
            loctationInfoRequest.setAppSecurity(Constants.APPSECURITY);
            loctationInfoRequest.setEnterpriseSenderCode(Constants.ENTERPRISE_SENDER_CODE);
            EncryptionResponse encryptionResponse = new EncryptionResponse();

            // A UUID string has 36 characters; removing the four hyphens leaves 32 hex digits, and
            // the first 16 become a 16-character AES key, i.e. 16 ASCII bytes.
            String key = String.valueOf(UUID.randomUUID()).replace("-", "").substring(0, 16);
            // Only the AES key is SM2-encrypted, under the hex-decoded server key; the receiver
            // recovers the key first and then decrypts the content, the same order MotTest uses on
            // the init reply.
            encryptionResponse.setEncryptedCode(SM2Utils.encrypt132(key.getBytes(), Util.hexToByte(publicKey)));
            encryptionResponse.setEncryptedContent(AESOperator.getInstance().encryptECB(messages.toString(), key));
            loctationInfoRequest.setData(encryptionResponse);
            // Sends the public half from initSendInfo so the server can encrypt its answer for
            // this client, which requires Constants.KEYMAP to have been filled first.
            loctationInfoRequest.setRandomPublicKey(Constants.KEYMAP.get("public_key_name"));
            // fastjson serialises the bean and org.json re-parses the text, because upJson is
            // given an org.json JSONObject.
            JSONObject jsonObject = new JSONObject(JSON.toJSON(loctationInfoRequest).toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Builds the same encrypted body as getSendJson, but only from cached fixes and without
     * randomPublicKey; with an empty cache the text "[]" is still encrypted and the request is
     * still sent.
     */
    private static JSONObject getCacheSendJson(Context context, String publicKey, String url) {
        try {
            List<LocationInfo> list = new ArrayList<>();
            String infos = (String) SharedPreferencesUtils.getParam(context, url.replace(":", "").replaceAll("/", "") + "LocationInfo",
                    Constants.SHARED_PREFERENCES_LOCATION_INFO_KEY, "");
            if (!TextUtils.isEmpty(infos)) {
                list.addAll(JSON.parseArray(infos, LocationInfo.class));
            }
            JSONArray messages = (JSONArray) JSON.toJSON(list);
            LoctationInfoRequest loctationInfoRequest = new LoctationInfoRequest();
            loctationInfoRequest.setAppId(Constants.APPID);
            loctationInfoRequest.setAppSecurity(Constants.APPSECURITY);
            loctationInfoRequest.setEnterpriseSenderCode(Constants.ENTERPRISE_SENDER_CODE);
            EncryptionResponse encryptionResponse = new EncryptionResponse();

            String key = String.valueOf(UUID.randomUUID()).replace("-", "").substring(0, 16);
            encryptionResponse.setEncryptedCode(SM2Utils.encrypt132(key.getBytes(), Util.hexToByte(publicKey)));
            encryptionResponse.setEncryptedContent(AESOperator.getInstance().encryptECB(messages.toString(), key));
            loctationInfoRequest.setData(encryptionResponse);
            JSONObject jsonObject = new JSONObject(JSON.toJSON(loctationInfoRequest).toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
