// Stand-in for the Facebook SDK 3 Response (sign-in is a host): a Graph API answer.
package com.facebook;

public class Response {
}
