/*
 * A reply with no fields beyond BaseResponse; UserManager stores it as given.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;

public class HomepageImageResponse extends BaseResponse {
}
