/*
 * Server reply that carries a list of Book entries beside BaseResponse's fields.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.Book;

import java.util.List;

public class BookListResponse extends BaseResponse {
    public List<Book> bookList;
}
