/*
 * A book tag: id, type byte, icon, name and a list of books that starts empty.
 */
package com.zalbevia.student.response.vo;

import java.util.ArrayList;

public class BookTag {
    public int id;
    public byte type;
    public String iconUrl;
    public String name;
    public ArrayList<Book> books = new ArrayList<>();
}
