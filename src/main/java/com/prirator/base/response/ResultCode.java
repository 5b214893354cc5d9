/*
 * Numeric code for enum constants; MultipartRequest maps ErrorCode names through value().
 */
package com.prirator.base.response;

public interface ResultCode {
    int value();
}
