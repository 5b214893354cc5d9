/*
 * The four HTTP verbs a request can be sent with.
 */
package com.google.plurk.api;

public enum HttpMethod {
  GET, POST, PUT, DELETE

}
