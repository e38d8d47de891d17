/*
 * A server reply with no fields beyond those of BaseResponse.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;

public class ClassInfoResponse extends BaseResponse {
}
