/*
 * Response body carrying a list of finished student orders together with a total count.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.StudentOrder;

import java.util.List;

public class OrderFinishListResponse extends BaseResponse{
    public List<StudentOrder> studentOrderList;
    public int totalCount;
}
