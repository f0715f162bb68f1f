package com.brinevan.logistics.data;

/**
 * 获取验证码的返回：only result and errorstr are read; the code itself goes to the phone.
 */
public class GetCaptchaData extends BaseData {

}
