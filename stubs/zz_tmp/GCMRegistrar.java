package com.google.android.gcm;
public class GCMRegistrar { public static void a(android.content.Context c){} public static void b(android.content.Context c){} public static String e(android.content.Context c){return "";} public static void a(android.content.Context c, String... s){} }
