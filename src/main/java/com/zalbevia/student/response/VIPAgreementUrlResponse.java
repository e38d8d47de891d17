/*
 * Response body carrying the URL of the VIP agreement.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;

public class VIPAgreementUrlResponse extends BaseResponse{
    public String url;
}
