/*
 * Turns a Throwable's stack trace, as printStackTrace writes it, into a String by printing into a
 * StringWriter.
 */
package apps.android.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
* スタックトレースフォーマット用
*
*/
public class StackTraces {
	/** すべてのデバッグ設定用真偽値 */
	private static  boolean debugEnabled = false;
	
	/**
	 * フォーマットするメソッド
	 * @param t Throwable
	 * @return スタックトレース文字列
	 */
	public static String formatStackTrace(Throwable t) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}
}
