// Stand-in for the Facebook SDK's GraphResponse (sign-in is a host): a Graph API answer.
package com.facebook;

public class GraphResponse {
}
