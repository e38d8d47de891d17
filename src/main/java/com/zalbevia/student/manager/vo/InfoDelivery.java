/*
 * Declares an empty value class with no fields or methods.
 */
package com.zalbevia.student.manager.vo;

public class InfoDelivery {
}
