/*
 * Response body carrying the list of VIP prices.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.VIPPrice;

import java.util.List;

public class GetVIPPriceListResponse extends BaseResponse
{
    public List<VIPPrice> vipPriceList;
}
