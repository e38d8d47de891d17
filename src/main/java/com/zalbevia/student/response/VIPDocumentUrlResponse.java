/*
 * Response body carrying the URL of the VIP document.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;

public class VIPDocumentUrlResponse extends BaseResponse{
    public String url;
}
