package com.cf.common.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Promotion settings: loads the service's config XML from the host it is given (or the copy kept
 * from the last load), picks the first app whose SDK version this device meets and loads its image.
 * The XML reads: <cpi><app package="..." referrer="..." image="/path/on/host.png" sdk="8"/></cpi>
 */
public class CpiSetting {
	private static CpiSetting instance;
	private String serviceName;
	private String hostName;
	String packageName;
	String referrer;
	Bitmap image;
	private String imagePath;

	public static synchronized CpiSetting getInstance() {
		if (instance == null) {
			instance = new CpiSetting();
		}
		return instance;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	/**
	 * Loads in the background and tells the listener; isUpdate fetches the XML again even when a
	 * copy is kept.
	 */
	public void loadXml(final Context context, final CpiXmlLoadListener listener, final boolean isUpdate) {
		final String host = "http://" + hostName;
		final File xml = context.getFileStreamPath("cpi_" + serviceName + ".xml");
		new Thread() {
			@Override
			public void run() {
				try {
					if (isUpdate || !xml.exists()) {
						InputStream in = new URL(host + "/cpi/" + serviceName + ".xml").openStream();
						try {
							copy(in, new FileOutputStream(xml));
						} catch (Exception e) {
							in.close();
							xml.delete();
							throw e;
						}
					}
					if (parse(xml)) {
						InputStream in = new URL(host + imagePath).openStream();
						image = BitmapFactory.decodeStream(in);
						in.close();
						if (image != null) {
							listener.onLoaded(CpiSetting.this);
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				listener.onFailed();
			}
		}.start();
	}

	private boolean parse(File xml) throws Exception {
		InputStream in = new FileInputStream(xml);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && parser.getName().equals("app")
						&& CpiAdActivity.isSdkVersionAtLeast(parser.getAttributeValue(null, "sdk"))) {
					packageName = parser.getAttributeValue(null, "package");
					referrer = parser.getAttributeValue(null, "referrer");
					imagePath = parser.getAttributeValue(null, "image");
					return packageName != null && imagePath != null;
				}
			}
			return false;
		} finally {
			in.close();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buf = new byte[8192];
		try {
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		} finally {
			try {
				in.close();
			} finally {
				out.close();
			}
		}
	}
}
