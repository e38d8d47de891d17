/*
 * Server reply for the book home screen: the focus pictures for its banner and the tags, each with
 * its own list of books.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.BookTag;
import com.zalbevia.student.response.vo.FocusPicture;

import java.util.List;

public class BookHomeResponse extends BaseResponse {
    public List<FocusPicture> focusPictureList;
    public List<BookTag> bookTagList;
}
