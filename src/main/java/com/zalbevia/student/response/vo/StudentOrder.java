/*
 * Declares an empty value class with no fields or methods.
 */
package com.zalbevia.student.response.vo;

public class StudentOrder {
}
