/*
 * Thin Java wrappers around six native image effects. Each public apply method passes both bitmaps
 * and its numeric settings unchanged to the matching native method, catching Exception and only
 * printing the stack trace, so a failed call returns normally. UnsatisfiedLinkError is an Error,
 * not an Exception, so a call made before the native code is loaded still propagates to the
 * caller, where FilterEffects catches it.
 */
package apps.android.pape.drawpicture;

import android.graphics.Bitmap;

public class EffectHandler2 {
	public static void applySepia(final Bitmap _olg, final Bitmap _new, final int _sepia_depth, final int _white_depth){
		try {
			callSepia(_olg, _new, _sepia_depth, _white_depth);
			
		} catch (Exception tError) {
			tError.printStackTrace();
		}
	}
	
	public static void applyFluff(final Bitmap _olg, final Bitmap _new, final int _opacity_depth, final int _filter_size, final int _tolerance){
		try {
			callFluff(_olg, _new, _opacity_depth, _filter_size, _tolerance);
			
		} catch (Exception tError) {
			tError.printStackTrace();
		}
	}
	
	public static void applyLomo(final Bitmap _olg, final Bitmap _new, final int _mode, final int _use_bitmap){
		try {
			callLomo(_olg, _new, _mode, _use_bitmap);
			
		} catch (Exception tError) {
			tError.printStackTrace();
		}
	}

	public static void applyAutoAdjust(final Bitmap _olg, final Bitmap _new, final int _value_depth, final int _hist_width){
		try {
			callAutoAdjust(_olg, _new, _value_depth, _hist_width);
			
		} catch (Exception tError) {
			tError.printStackTrace();
		}
	}
	
	public static void applyVintage(final Bitmap _olg, final Bitmap _new, final int _vignette, final int _filmyness){
		try {
			callVintage(_olg, _new, _vignette, _filmyness);
			
		} catch (Exception tError) {
			tError.printStackTrace();
		}
	}
	
	/**
	 * The string arguments carry the filter name, the directory it lives in and the layer file
	 * path; FilterEffects passes the definition directory both as the directory and as the layer
	 * file's parent.
	 */
	public static void applyFilter(final Bitmap _old, final Bitmap _new, final String _definition, final String _originalsDir, final String _layer, final int _mode) {
		try {
			callFilter(_old, _new, _definition, _originalsDir, _layer, _mode);
		} catch (Exception tError) {
			tError.printStackTrace();
		}
	}
		
	/**
	 * These bind only after a library providing them has been loaded with System.load; otherwise
	 * each call throws UnsatisfiedLinkError.
	 */
	private static native void callAutoAdjust(final Bitmap _old, final Bitmap _work,
			final int _value_depth, final int _hist_width);
	private static native void callLomo(final Bitmap _old, final Bitmap _work, final int _mode, final int _use_bitmap);
	private static native void callFluff(final Bitmap _old, final Bitmap _work, final int _opacity_depth, final int _filter_size, final int _tolerance);
	private static native void callSepia(final Bitmap _old, final Bitmap _work, final int _sepia_depth, final int _white_depth);
	private static native void callVintage(final Bitmap _old, final Bitmap _work, final int _vignette, final int _filmyness);
	private static native void callFilter(final Bitmap _old, final Bitmap _work, final String _definition, final String _originalsDir, final String _layer, final int _mode);

	
}
