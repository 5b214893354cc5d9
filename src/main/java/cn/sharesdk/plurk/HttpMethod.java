/*
 * Enumerates the four HTTP request methods GET, POST, PUT and DELETE as constants.
 */
package cn.sharesdk.plurk;

/**
 * http method公用常量
 */
public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE,
    ;
}
