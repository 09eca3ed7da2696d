/*
 * Maps numeric effect ids to fixed calls into EffectHandler2, with one id that instead applies a
 * named definition filter read from external storage. When that definition is missing, applyEffect
 * starts a background copy of the bundled definitions and returns without touching the destination
 * bitmap, so a later call can succeed once the copy is done. Any Exception or UnsatisfiedLinkError
 * during an effect is swallowed, leaving the destination as it was.
 */
package apps.android.pape.drawpicture;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import apps.android.common.util.LocalFileUtil;

import java.io.File;

public class FilterEffects {
	private String filterName;
	private final int lomoLightId;
	private final int lomoDarkId;
	private final int softFocusId;
	private final int vintageId;

	private final int fluffId;
	private final int autoAdjustId;

	private final int lowAdjustId;
	private final int sepiaId;
	private final int highAdjustId;

	/**
	 * Callers pass this id, after setFilterName, to select the definition filter.
	 */
	public final int customFilterId;

	private final Context appContext;

	/**
	 * Evaluated once at class load from the external storage root; every definition, both copied
	 * directories and the layer file are resolved under it.
	 */
	private static final String definitionDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/PETAPIC/.FT/definition/";

	public FilterEffects(final Context _appContext) {
		// These values must match the literal case labels in applyEffect, which switches on
		// numbers rather than these fields.
		this.lomoLightId = 30;
		this.lomoDarkId = 31;
		this.softFocusId = 32;
		this.vintageId = 33;

		this.fluffId = 35;
		this.autoAdjustId = 36;

		this.lowAdjustId = 37;
		this.sepiaId = 38;
		this.highAdjustId = 39;

		this.customFilterId = 200;
		this.appContext = _appContext;
	}

	public void setFilterName(final String _filterName) {
		this.filterName = _filterName;
	}

	public void applyEffect(final int _effectId, final Bitmap _sourceBitmap,
			final Bitmap _destBitmap) {
		try {
			switch (_effectId) {

				// Lomo Light
				case 30: {
						EffectHandler2.applyLomo(_sourceBitmap, _destBitmap, 138, 0);
					break;
				}

				// Lomo Dark
				case 31: {
						EffectHandler2.applyLomo(_sourceBitmap, _destBitmap, 158, 0);
					break;
				}

				// Soft Focus
				case 32: {
						EffectHandler2.applySepia(_sourceBitmap, _destBitmap, 10, 70);
					break;
				}
				
				// Vintage
				case 33: {
						EffectHandler2.applyVintage(_sourceBitmap, _destBitmap, 138, 0);
					break;
				}

				// Fluff
				case 35: {
						EffectHandler2.applyFluff(_sourceBitmap, _destBitmap, 100, 6, 15);
					break;
				}

				// Auto Adjust
				case 36: {
						EffectHandler2.applyAutoAdjust(_sourceBitmap, _destBitmap, 138, 12);
					break;
				}

				// Low Adjust
				case 37: {
						EffectHandler2.applyAutoAdjust(_sourceBitmap, _destBitmap, 130, 10);
					break;
				}

				// Sepia
				case 38: {
						EffectHandler2.applyAutoAdjust(_sourceBitmap, _destBitmap, 138, 6);
					break;
				}

				// High Adjust
				case 39: {
						EffectHandler2.applyAutoAdjust(_sourceBitmap, _destBitmap, 138, 100);
					break;
				}

				// 定義ファイルによるフィルタ（無ければ定義ファイルをコピー）
				case 200: {
					// The file name comes from setFilterName; if it was never set the path ends in
					// null and this branch starts a copy instead.
					if (new File(definitionDir + this.filterName).exists()) {
						EffectHandler2.applyFilter(_sourceBitmap, _destBitmap,
								this.filterName, definitionDir, definitionDir+ "filter_layer.xml", 2);
					} else {
						startCopyAssets(this.appContext);
					}
					break;
				}

				default: {
					break;
				}
			}

		} catch (final Exception tError) {
			// 失敗時は何もしない
		} catch (final UnsatisfiedLinkError tError) {
			// ネイティブライブラリ未ロード時も何もしない
		}
	}

	public static void startCopyAssets(final Context _appContext) {
		final AssetCopyThread tCopyThread = new AssetCopyThread(_appContext);
		tCopyThread.start();
	}

	static void copyAssets(final Context _appContext) {
		// Copies the retro and illusion directories plus the layer file that applyEffect passes to
		// applyFilter.
		LocalFileUtil.copyAssetsDir(_appContext, "filter/definition/retro", definitionDir+ "retro", false);
		LocalFileUtil.copyAssetsDir(_appContext, "filter/definition/illusion",definitionDir + "illusion", false);
		LocalFileUtil.copyAsset(_appContext,"filter/definition/filter_layer.xml", definitionDir+ "filter_layer.xml", false);
		
	}

}
