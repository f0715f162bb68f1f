/*
 * Starts the location exchange. motInit copies the caller's credentials and environment into
 * shared Constants fields and then fires HttpManager.initSendInfo. On a reply with code 0 and
 * data, the callback reverses the encryption: SM2 recovers the AES key with the private key kept
 * in Constants.KEYMAP, then AES-ECB decrypts the content. It stores the returned URL list in
 * ApiPathManager.URL_INFO_BEANS and the returned time in Constants.SEND_LOCATION_TIME for later
 * sends.
 */
package test;

import com.alibaba.fastjson.JSON;
import com.hdgq.locationlib.bcprov.AESOperator;
import com.hdgq.locationlib.bcprov.SM2Utils;
import com.hdgq.locationlib.bcprov.Util;
import com.hdgq.locationlib.constant.Constants;
import com.hdgq.locationlib.entity.EncryptionResponse;
import com.hdgq.locationlib.entity.SendLocationInfo;
import com.hdgq.locationlib.http.ApiPathManager;
import com.hdgq.locationlib.http.callback.JsonCallBack;
import com.hdgq.locationlib.http.model.ServerResponse;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

public class MotTest {
    public static void motInit(String appid, String appsecurity, String senderCode, String environment){
        // These fields must be set before the init request, because HttpManager reads them when it
        // builds the request header.
        Constants.APPID = appid;
        Constants.APPSECURITY = appsecurity;
        Constants.ENTERPRISE_SENDER_CODE = senderCode;
        Constants.ENVIRONMENT = environment;
        initSendInfo();
    }
    /**
     * 初始化请求，获取公钥和要请求数据的URL
     */
    private static void initSendInfo() {
        HttpManager.initSendInfo(new JsonCallBack() {
            @Override
            public void onError(Response<ServerResponse> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<ServerResponse> response) {
                if (response.body() != null) {
                    ServerResponse serverResponse = response.body();
                    // A nonzero code or missing data leaves the stored URL list and time
                    // unchanged, and nothing is reported.
                    if (serverResponse.code == 0 && serverResponse.data != null) {
                        EncryptionResponse encryptionResponse = JSON.parseObject(serverResponse.data.toJSONString(), EncryptionResponse.class);
                        try {
                            // Uses the private half of the pair created in this same initSendInfo
                            // call, and turns the decrypted bytes into the AES key string with the
                            // platform default charset.
                            String key = new String(SM2Utils.decrypt132(Util.hexToByte(Constants.KEYMAP.get("private_key_name")), Util.hexToByte(encryptionResponse.getEncryptedCode())));
                            String json = AESOperator.getInstance().decryptECB(encryptionResponse.getEncryptedContent(), key);
                            SendLocationInfo sendLocationInfo = JSON.parseObject(json, SendLocationInfo.class);
                            // Unchecked raw cast; later sends take each server public key from
                            // these entries.
                            ApiPathManager.URL_INFO_BEANS = (ArrayList) sendLocationInfo.getUrlInfoList();
                            System.out.println(">>>>> MOT KEYMAP public_key_name = " + Constants.KEYMAP.get("public_key_name"));
                            for (int i = 0; i < ApiPathManager.URL_INFO_BEANS.size(); i++){
                                System.out.println(">>>>>>> MOT URL_INFO_BEANS getPublicKey " + i + " = " + ApiPathManager.URL_INFO_BEANS.get(i).getPublicKey());
                            }
                            Constants.SEND_LOCATION_TIME = sendLocationInfo.getTime();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
