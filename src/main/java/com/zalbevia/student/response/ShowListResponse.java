/*
 * Server reply listing student homework briefs in showList, beside BaseResponse's fields.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.StudentHomeworkBrief;

import java.util.List;

public class ShowListResponse extends BaseResponse {
    public List<StudentHomeworkBrief> showList;
}
