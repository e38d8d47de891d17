/*
 * Server reply that wraps one Homework beside BaseResponse's fields.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.Homework;

public class HomeworkResponse extends BaseResponse {
    public Homework homework;
}
