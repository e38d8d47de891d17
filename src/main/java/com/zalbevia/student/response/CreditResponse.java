/*
 * Server reply carrying a single credit count as an int.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;

public class CreditResponse extends BaseResponse {
    public int credit;
}
