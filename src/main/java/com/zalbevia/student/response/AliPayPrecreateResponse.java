/*
 * Carries the signed order string and request parameters returned for an Alipay pre-create call,
 * with the business content in the nested BizContent.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;

import java.math.BigDecimal;

/**
 * 调用支付宝预支付接口 返回的数据
 */
public class AliPayPrecreateResponse extends BaseResponse{

    public String signedStr;

    public String sign;

    public String sign_type;
    public String notify_url;
    public String product_code;
    public String charset;
    public String method;
    public String timestamp;
    public BizContent biz_content;
    public String app_id;
    public String version;

    public static class BizContent{
        public String buyer_id;
        public String subject;
        /**
         * BigDecimal keeps money amounts exact, with no binary floating-point rounding.
         */
        public BigDecimal total_amount;
        public String out_trade_no;
        public String body;
        public String timeout_express;
        public BigDecimal refund_amount;
    }
}
