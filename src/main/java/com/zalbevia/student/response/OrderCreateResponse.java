/*
 * Response body carrying the student order that was created.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.StudentOrder;

public class OrderCreateResponse extends BaseResponse{
    public StudentOrder studentOrder;
}
