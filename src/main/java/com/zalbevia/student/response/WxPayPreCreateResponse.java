/*
 * Response body with the fields of a Wx pay pre-create result: app and partner ids, prepay id,
 * nonce, sign, package value and timestamp.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;

public class WxPayPreCreateResponse extends BaseResponse
{
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String sign;
    public String packageValue;
    public long timestamp;

}
