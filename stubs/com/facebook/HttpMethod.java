// Stand-in for Facebook's SDK 3.x HttpMethod (a sign-in service, not rebuilt).
package com.facebook;

public enum HttpMethod {
	GET, POST
}
