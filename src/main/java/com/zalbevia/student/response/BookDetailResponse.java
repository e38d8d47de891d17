/*
 * Server reply for one book's details: a Book beside BaseResponse's fields.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.Book;

public class BookDetailResponse extends BaseResponse {
    public Book book;
}
