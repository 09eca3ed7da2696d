// Stand-in for Facebook's SDK 3.x GraphUser (a sign-in service, not rebuilt).
package com.facebook.model;

public interface GraphUser extends GraphObject {
}
