package apps.android.drawpicture.library;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import apps.android.common.util.LocalFileUtil;
import apps.android.drawpicture.library.papedrawview.FieldImageLayouts;
import apps.android.drawpicture.library.papedrawview.TouchMode;
import apps.android.drawpicture.library.papedrawview.ItemGroup;
import apps.android.drawpicture.library.papedrawview.Recovery;
import apps.android.pape.common.BitmapEntry;

public class PapeDrawView extends View implements View.OnTouchListener {

	FieldImageLayouts layouts = null;
	Recovery recovery = null;
	String packageName = null;
	Resources resources = null;

	public PapeDrawView(Context context) {
		this(context, null);
	}

	public PapeDrawView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PapeDrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		resources = context.getResources();
		packageName = context.getPackageName();

		layouts = new FieldImageLayouts();
		recovery = Recovery.create(context);

		// Integer division of the scaled touch slop, e.g. 24 / 3 = 8 px. ACTION_MOVE uses it as
		// its dead zone.
		layouts.baseDistance = ViewConfiguration.get(context).getScaledTouchSlop() / 3;

		initOverlay(context, attrs, defStyle);
	}

	/**
	 * Recovery 인스턴스를 반환합니다.
	 * 
	 * @return recovery instance
	 */
	public Recovery getRecoveryInstance() {
		return recovery;
	}

	/**
	 * 아이템들을 순서대로 그립니다.<br>
	 * 선택된 이미지 아이템에는 테두리와 회전 아이콘을 함께 그립니다.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Drawable bg = getBackground();
		if (bg != null) {
			bg.draw(canvas);
		}

		int count = layouts.items.size();
		
		// Recovery's maximum is reset to the current item count on every frame.
		recovery.setMax(count);
		for (int i = 0; i < count; i++) {
			int state = canvas.getSaveCount();
			canvas.save();

			// item draw
			DrawItem item = layouts.items.get(i);
			
			// Cleared on every frame; ACTION_UP persists the item only while this is false.
			layouts.loaded = false;

			BitmapDrawable bitmapDrawable = new BitmapDrawable(item.bitmap);
			bitmapDrawable.setBounds(0, 0, bitmapDrawable.getBitmap().getWidth(), bitmapDrawable.getBitmap().getHeight());

			// The active item is drawn with layouts.matrix, which touch handling mutates. Writing
			// it back keeps the item's matrix current for hit tests and recovery.
			if (i == layouts.activeIndex) {
				canvas.concat(layouts.matrix);
				item.setMatrix(layouts.matrix);
			} else {
				canvas.concat(item.getMatrix());
			}
			bitmapDrawable.draw(canvas);

			// 선택 테두리와 회전 아이콘 draw
			if (i == layouts.activeIndex && layouts.visible == true) {
				// The border and icon appear only for items with an empty uri.
				if (layouts.items.get(layouts.activeIndex).getUri().equals("") && layouts.locked == false) {
					
					// 아이템에 반투명 흰색 outline을 그려 선택되었음을 표시한다.
					Paint rectPaint = new Paint();
					rectPaint.setStyle(Paint.Style.STROKE);
					rectPaint.setStrokeWidth(7);
					rectPaint.setColor(0x80ffffff);
					canvas.drawRect(0, 0, item.bitmap.getWidth(), item.bitmap.getHeight(), rectPaint);

					// Restore before drawing the icon. This keeps it in view coordinates, unscaled
					// and unrotated by the item's matrix.
					canvas.restoreToCount(state);
					state = canvas.getSaveCount();
					canvas.save();

					float pnts[] = new float[2];
					pnts[0] = item.getBounds().right;
					pnts[1] = item.getBounds().bottom;
					// Maps the item's bottom-right corner into view coordinates.
					layouts.matrix.mapPoints(pnts);

					// Subtract half the icon size so the icon is centred on the corner. A 48 px
					// icon is shifted by 24 px.
					pnts[0] -= layouts.selectedItem.bitmap.getWidth()/2;
					pnts[1] -= layouts.selectedItem.bitmap.getHeight()/2;
					
					// 동그란 아이콘 중심점이 right, bottom 모서리 꼭짓점에 오도록 한다.
					canvas.drawBitmap(layouts.selectedItem.bitmap, pnts[0], pnts[1], null);
					// Icon bounds are stored in view coordinates, so selectAt can hit-test raw
					// touch points against them.
					layouts.selectedItem.setBounds(new RectF(pnts[0], pnts[1], pnts[0] + layouts.selectedItem.bitmap.getWidth(), pnts[1]
							+ layouts.selectedItem.bitmap.getHeight()));

					// Records which item owns the icon; selectAt reuses it when the icon is
					// touched.
					layouts.lastIndex = i;
				}
				// locked suppresses decorations for a single frame only. It is cleared whenever
				// the active item is drawn visibly.
				layouts.locked = false;
			}

			canvas.restoreToCount(state);
		}
	}

	
	/** 회전 아이콘을 불러오고 터치 리스너를 등록합니다. */
	private void initOverlay(Context context, AttributeSet attrs, int defStyle) {
		setOnTouchListener(this);
		try {
			layouts.selectedItem = new DrawItem(BitmapFactory.decodeResource(getResources(), 2130839125), 0f, 0f);
		} catch (OutOfMemoryError e) {
			System.gc();
			layouts.selectedItem = new DrawItem(BitmapFactory.decodeResource(getResources(), 2130839125), 0f, 0f);
		}
		layouts.selectedItem.setMatrix(new Matrix());
	}
	
	/**
	 * 사용자 터치 이벤트 처리.
	 * 사용자 조작 시, 변경된 매트릭스 적용
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The raw action is compared without masking. Only the second pointer's down matches
		// ACTION_POINTER_2_DOWN. Other pointer events fall through the switch and still return
		// true.
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();

		/* 두 번째 손가락이 닿은 경우 */
		if (action == MotionEvent.ACTION_POINTER_2_DOWN) {
			// Set before the switch, so the DOWN branch below takes the two-finger path.
			layouts.editing = true;
		}

		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_2_DOWN:
			layouts.startPoint.set(x, y);
			layouts.endPoint.set(x, y);
			// selectAt may change activeIndex, layouts.matrix and modified.
			selectAt((int) x, (int) y);
			// Remembers the item under the press. ACTION_UP compares it to detect a re-tap.
			layouts.pressedIndex = layouts.activeIndex;	
			
			// 이미지 아이템을 손가락으로 누르면 아이템을 회전시키거나 확대 축소시킬 수 있다.
			if (layouts.activeIndex != -1) {
				DrawItem item = layouts.items.get(layouts.activeIndex);

				if (item.getUri().equals("")) {
					// modified is set by selectAt when the rotate icon was hit.
					if (layouts.modified || layouts.editing) { // 아이템을 확대, 회전시키기 위해 회전 아이콘이나 두 손가락으로 누른 경우
						RectF bounds = item.getBounds();
						Matrix matrix = item.getMatrix();

						matrix.mapRect(bounds);
						layouts.startPoint.set(x, y);
						// Initial finger-to-centre distance. ACTION_MOVE divides the new distance
						// by it.
						layouts.offset = distanceToCenter(event, bounds);
						setMidpoint(layouts.startPoint, event, bounds);
						layouts.mode = TouchMode.TWO_POINT;
						// Rotation is measured as the angle between successive finger-to-centre
						// lines.
						layouts.currentLine = new GestureLine(new PointF(x, y), new PointF(bounds.centerX(), bounds.centerY()));
					} else { // 이미지 아이템을 한 손가락으로 누른 경우
						layouts.mode = TouchMode.ONE_POINT;	
					}
					setUndo();
				} else {	// uri가 있는 아이템을 터치한 경우
					if (layouts.gestureHandler != null) {
						recovery.setLayoutImageId(layouts.activeIndex);
						// Items with a uri are not transformed. A touch only hands them to the
						// handler.
						layouts.gestureHandler.onCropResult(layouts.activeIndex, item.getUri(), item.getPath());
					}
				}
			}
			
			break;
		case MotionEvent.ACTION_UP:
			if (layouts.activeIndex == -1) {
				layouts.visible = false; // 선택된 아이템 없음
				if (layouts.gestureHandler != null) {	
					layouts.gestureHandler.onCropReset();
				}
			} else {
				DrawItem mitem = layouts.items.get(layouts.activeIndex);	

	            // 아이템이 선택된 경우.
				/*
				 * 1. 기존에 선택이 되어있었다. -> 선택 안해지게 visible false
				 * 2. 선택하기 위해 탭한다 -> visible true
				 */
				if (event.getEventTime() - event.getDownTime() <= 300 && layouts.visible && layouts.activeIndex == layouts.pressedIndex) {	
					layouts.visible = false; // 선택된 아이템을 짧게 다시 탭하면 선택 해제.
				} else {
					// 이미지 아이템이 선택된 경우 회전 이미지 아이콘 표시
					if (mitem.getUri().equals("")) {
						layouts.visible = true;
					} else {
						layouts.visible = false;
					}
				}

				// gestureHandler : 아이템이 선택되면 회전, 확대 축소 이미지를 보여주고, 선택되지 않으면 없앰.
				if (layouts.gestureHandler != null) {
					if (mitem.getUri().equals("") && layouts.visible) { // Uri 값으로 판단.
						RectF bounds = mitem.getBounds();
						Matrix matrix = mitem.matrix;

						matrix.mapRect(bounds);
						layouts.gestureHandler.onCropMoved((int) bounds.left, (int) bounds.bottom);
					} else {
						layouts.gestureHandler.onCropReset();
					}
				}

				if (layouts.loaded == false) {

					recovery.saveItem(layouts.activeIndex, mitem);

				}
			}

			// Any gesture ends here. The next press must set the mode again.
			layouts.mode = TouchMode.NONE;
			layouts.editing = false;
			invalidate();
			break;

		case MotionEvent.ACTION_MOVE:
			if (layouts.activeIndex == -1) {
				return false;
			}

			float dx, dy;
			
			DrawItem item = layouts.items.get(layouts.activeIndex);

			// A move within baseDistance of the press point is ignored. With a touch slop of 24
			// px, baseDistance is 8 px.
			if (Math.abs(x - layouts.endPoint.x) <= layouts.baseDistance && Math.abs(y - layouts.endPoint.y) <= layouts.baseDistance) {
				return false;
			}
			
			// After the first real move, endPoint is parked off-view. The slop check above then
			// only holds back the start of a drag. Later moves of any size are applied.
			layouts.endPoint.set(-50, -50);

			RectF bounds = item.getBounds();
			Matrix matrix = item.getMatrix();
			matrix.mapRect(bounds);

			PointF mid;

			if (layouts.mode == TouchMode.ONE_POINT) {	 // 이미지를 한 손가락으로 터치하고 있음.
				mid = new PointF(x, y);
				// The delta is taken from the previous point, because startPoint advances to mid
				// after each move.
				dx = mid.x - layouts.startPoint.x;
				dy = mid.y - layouts.startPoint.y;
				layouts.matrix.postTranslate(dx, dy);
			} else if (layouts.mode == TouchMode.TWO_POINT) {	// 회전, 확대 축소.
				mid = new PointF();
				// Midpoint of the finger and the item centre. Example: touch (100,100) and centre
				// (200,300) give (150,200).
				setMidpoint(mid, event, bounds);
			} else {
				return false;
			}

			float angle;
			angle = layouts.angles.get(layouts.activeIndex);

			if (layouts.mode == TouchMode.TWO_POINT) {
				float newDistance = distanceToCenter(event, bounds);
				// Incremental factor since the previous move. Example: offset 100 and newDistance
				// 120 give 1.2. Offset is then advanced, so factors compound frame by frame.
				float scaleFactor = newDistance / layouts.offset;
				float baseDistance;
				baseDistance = item.getBaseDistance();
				// A zero base distance means this item has not been scaled yet. The first grab
				// distance is stored as its baseline. Later, newDistance / baseline gives the
				// absolute scale, e.g. 150 / 100 = 1.5.
				if (baseDistance == 0) {
					item.setBaseDistance(layouts.offset);
					baseDistance = layouts.offset;
				}
				float newDistance1 = newDistance / baseDistance;
				float newScale = layouts.scale * scaleFactor;

				layouts.offset = newDistance;

				layouts.scale = newScale;
				layouts.scale = Math.min(Math.max(0.1f, layouts.scale), 20f);

				// Scale and rotation both pivot on the item's centre in view coordinates.
				layouts.matrix.postScale(scaleFactor, scaleFactor, bounds.centerX(), bounds.centerY());
				GestureLine newLine = new GestureLine(new PointF(x, y), new PointF(bounds.centerX(), bounds.centerY()));
				// Radians to degrees: PI / 6 becomes 30.
				float degreeRotate = (float) (layouts.currentLine.angleTo(newLine) * 180f / Math.PI);

				layouts.matrix.postRotate(degreeRotate, bounds.centerX(), bounds.centerY());
				layouts.rotation += degreeRotate;
				float howRotate;
				howRotate = layouts.angles.get(layouts.activeIndex);
				angle = howRotate + degreeRotate;
				// The per-item angle accumulates every rotation step of the gesture.
				layouts.angles.set(layouts.activeIndex, angle);
				item.setScale(newDistance1);

				// The next move's angle is measured from this line.
				layouts.currentLine = newLine;

			}
			item.setRotation(angle);
			layouts.startPoint.set(mid.x, mid.y);
			invalidate();
			break;
		}
		return true;
	}

	// 터치 좌표와 아이템 중심 사이의 거리
	private float distanceToCenter(MotionEvent event, RectF bounds) {
		float x = event.getX() - bounds.centerX();
		float y = event.getY() - bounds.centerY();
		return FloatMath.sqrt(x * x + y * y);
	}

	// 터치 좌표와 아이템 중심의 중점.
	private void setMidpoint(PointF point, MotionEvent event, RectF bounds) {
		// Midpoint between the touch point and the centre of bounds.
		point.set((event.getX() + bounds.centerX()) / 2, (event.getY() + bounds.centerY()) / 2);
	}

	/**
	 * DrawItem 리스트에 아이템을 추가합니다.
	 * @param bitmap : bitmap data
	 * @param x : 위치 x 좌표
	 * @param y : 위치 y 좌표
	 */
	public void addBitmap(Bitmap bitmap, int x, int y) {
		DrawItem item = new DrawItem(bitmap, x, y);
		layouts.items.add(item);
		layouts.activeIndex = (layouts.items.size() - 1);
		recovery.setLayoutImageId(layouts.activeIndex);
		layouts.pressedIndex = layouts.activeIndex;

		// Layer equals list position; deleteSelected and the swap methods keep that relation.
		layouts.items.get(layouts.activeIndex).setLayer(layouts.activeIndex);
		layouts.items.get(layouts.activeIndex).setIndex(nextFreeSlot());
		layouts.items.get(layouts.activeIndex).setHasShadow(false);

		// New items start with only a translation; angles stays parallel to items.
		layouts.matrix = new Matrix();
		layouts.matrix.postTranslate(x, y);
		layouts.angles.add(0f);

		if (layouts.gestureHandler != null)
			layouts.gestureHandler.onCropMoved(x, y);

		recovery.saveItem(layouts.activeIndex, item);
		recovery.setMax(recovery.getMax() + 1);
	}

	/**
	 * scale을 반영하여 DrawItem 리스트에 아이템을 추가합니다.
	 * @param bitmap : bitmap data
	 * @param posX : 가운데 정렬 기준 넓이
	 * @param posY : 가운데 정렬 기준 높이
	 * @param scale : 1배수 기준 확대 축소 값.
	 * @return true if operation is done 
	 */
	public boolean addBitmapScaled(Bitmap bitmap, int posX, int posY, float scale) {

		// Centering example: a 200 px wide bitmap at scale 0.5 is 100 px. With posX 300, left =
		// (300 - 100) / 2 = 100. Integer division drops any half pixel. Items not smaller than the
		// area stay at 0.
		int scaledWidth = (int) (bitmap.getWidth() * scale);
		int scaledHeight = (int) (bitmap.getHeight() * scale);

		float defaultPosX = 0;
		float defaultPosY = 0;

		if (scaledWidth < posX) {
			defaultPosX = (posX - scaledWidth) / 2;
		}

		if (scaledHeight < posY) {
			defaultPosY = (posY - scaledHeight) / 2;
		}

		return addBitmapAt(bitmap, defaultPosX, defaultPosY, scale, 0f, false);
	}

	/**
	 * DrawItem 리스트에 아이템을 추가하고 tmpCropped 파일로 저장합니다.
	 * @param bitmap : bitmap data
	 * @param posX : 위치 x 좌표
	 * @param posY : 위치 y 좌표
	 * @param scale : 1배수 기준 확대 축소 값.
	 * @param rotation : 회전각.
	 * @param silent : true이면 gestureHandler에 알리지 않음.
	 * @return true if operation is done 
	 */
	public boolean addBitmapAt(Bitmap bitmap, float posX, float posY, float scale, float rotation, boolean silent) {

		// Order matters: scale and rotate about the bitmap origin, then translate, so the origin
		// lands on (posX, posY).
		layouts.matrix = new Matrix();
		layouts.matrix.postScale(scale, scale);
		layouts.matrix.postRotate(rotation);
		layouts.matrix.postTranslate(posX, posY);

		DrawItem item = new DrawItem(0f, 0f);
		item.setBitmap(bitmap);
		item.setScale(scale);
		item.setMatrix(layouts.matrix);
		item.setStampImage(true);
		item.setHandleAngle(0);
		item.setHasShadow(false);
		layouts.items.add(item);
		layouts.activeIndex = (layouts.items.size() - 1);
		layouts.pressedIndex = layouts.activeIndex;
		item.setLayer(layouts.activeIndex);
		item.setIndex(nextFreeSlot());

		layouts.angles.add(0f);	

		if (!silent && layouts.gestureHandler != null) {
			layouts.gestureHandler.onCropMoved(posX, posY);
		}

		try {
			// The file is named by the item's slot index. setShadow and applyFilter later read it
			// by the same index. Failures are only logged.
			String strCacheDir = Environment.getDataDirectory().getPath() + "/data/" + packageName + "/tmpPhoto/";
			String cropPath = strCacheDir + "tmpCropped" + Integer.toString(item.getIndex()) + ".png";
			BitmapUtils.saveBitmap(item.bitmap, cropPath);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		layouts.visible = true;
		layouts.locked = false;

		recovery.saveItem(layouts.activeIndex, item);
		recovery.setMax(recovery.getMax() + 1);

		invalidate();	// draw View를 새로고침한다.

		return true;

	}

	/**
	 * BitmapEntry의 이미지와 키값으로 DrawItem 리스트에 아이템을 추가합니다.
	 * @param entry
	 * @param posX : 가운데 정렬 기준 넓이
	 * @param posY : 가운데 정렬 기준 높이
	 * @param scale : 1배수 기준 확대 축소 값.
	 * @return if operation success return true otherwise false;
	 */
	public boolean addCropResult(BitmapEntry entry, int posX, int posY, float scale) {
		return addCropResultFit(true, false, entry, posX, posY, scale);
	}
	
	/**
	 * 가운데 정렬된 위치를 계산하여 아이템을 추가합니다.
	 * @param dateStamp
	 * @param timeStamp
	 * @param entry
	 * @param posX
	 * @param posY
	 * @param scale
	 * @return
	 */
	public boolean addCropResultFit(boolean dateStamp, boolean timeStamp, BitmapEntry entry, int posX, int posY, float scale) {
		Bitmap bitmap = entry.getBitmap();

		int scaledWidth = (int) (bitmap.getWidth() * scale);
		int scaledHeight = (int) (bitmap.getHeight() * scale);

		float defaultPosX = 0;
		float defaultPosY = 0;

		if (scaledWidth < posX) {
			defaultPosX = (posX - scaledWidth) / 2;
		}

		if (scaledHeight < posY) {
			defaultPosY = (posY - scaledHeight) / 2;
		}

		return addBitmapWithId(dateStamp, timeStamp, bitmap, entry.getKey(), entry.getTimestamp(), defaultPosX, defaultPosY, scale, 0f, false);
	}
	

	/**
	 * 
	 * @param bitmap
	 * @param key
	 * @param timestamp
	 * @param posX
	 * @param posY
	 * @param scale
	 * @param rotation
	 * @param silent
	 * @return
	 */
	public boolean addBitmapWithId(Bitmap bitmap, String key, long timestamp, float posX, float posY, float scale, float rotation, boolean silent) {

		return addBitmapWithId(true, false, bitmap, key, timestamp, posX, posY, scale, rotation, silent);

	}

	private boolean addBitmapWithId(boolean dateStamp, boolean timeStamp, Bitmap bitmap, String key, long timestamp, float posX, float posY, float scale,
			float rotation, boolean silent) {

		layouts.matrix = new Matrix();
		layouts.matrix.postScale(scale, scale);
		layouts.matrix.postRotate(rotation);
		layouts.matrix.postTranslate(posX, posY);

		DrawItem item = new DrawItem(0f, 0f);
		item.setBitmap(bitmap);
		item.setScale(scale);
		item.setMatrix(layouts.matrix);
		item.setDateStamp(dateStamp);
		item.setTimeStamp(timeStamp);
		item.setStampCode(key);
		item.setTimestamp(timestamp);
		item.setHandleAngle(0);
		item.setHasShadow(false);
		layouts.items.add(item);
		layouts.activeIndex = (layouts.items.size() - 1);
		layouts.pressedIndex = layouts.activeIndex;
		item.setLayer(layouts.activeIndex);
		item.setIndex(nextFreeSlot());

		layouts.angles.add(0f);	 // 새로 추가된 아이템의 회전각을 0으로 초기화한다.

		if (!silent && layouts.gestureHandler != null) {
			layouts.gestureHandler.onCropMoved(posX, posY);
		}

		try {
			String strCacheDir = Environment.getDataDirectory().getPath() + "/data/" + packageName + "/tmpPhoto/";
			String cropPath = strCacheDir + "tmpCropped" + Integer.toString(item.getIndex()) + ".png";
			BitmapUtils.saveBitmap(item.bitmap, cropPath);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		layouts.visible = true;
		layouts.locked = false;

		recovery.setMax(recovery.getMax() + 1);
		recovery.saveItem(layouts.activeIndex, item);

		invalidate();

		return true;

	}

	/**
	 * 중심 좌표, 확대 축소 값, 회전각을 적용한 아이템을 추가합니다.
	 * @param bitmap
	 * @param x : 중심 x 좌표
	 * @param y : 중심 y 좌표
	 * @param scale
	 * @param degree
	 * @param key
	 * @param uri
	 */
	public void addBitmapWithMatrix(Bitmap bitmap, int x, int y, float scale, float degree, String key, String uri) {

		// Scale and rotate about the bitmap centre, then move that centre to (x, y). Example: a
		// 100x60 bitmap at (200,150) is translated by (150,120).
		int cx = bitmap.getWidth() / 2;
		int cy = bitmap.getHeight() / 2;

		Matrix mtrx = new Matrix();
		mtrx.postScale(scale, scale, cx, cy);
		mtrx.postRotate(degree, cx, cy);
		mtrx.postTranslate(x - cx, y - cy);

		layouts.matrix = mtrx;

		DrawItem item = new DrawItem(bitmap, mtrx, key, uri);
		item.setScale(scale);
		item.setRotation(degree);
		item.setHasShadow(false);

		layouts.angles.add(0f);	 // 새로 추가된 아이템의 회전각을 0으로 초기화한다.

		layouts.items.add(item);
		layouts.activeIndex = (layouts.items.size() - 1);
		layouts.pressedIndex = layouts.activeIndex;
		item.setLayer(layouts.activeIndex);
		item.setIndex(nextFreeSlot());

		recovery.setMax(recovery.getMax() + 1);
		recovery.saveItem(layouts.activeIndex, layouts.items.get(layouts.activeIndex));

		invalidate();
	}

	/**
	 * 뷰에 Text(글) 아이템을 추가합니다.
	 * @param sText : 텍스트의 내용
	 * @param iColor : 글자 색
	 * @param typeFace : 글꼴
	 * @param sFontName : 아이템에 저장되는 폰트 이름
	 * @param sAlign : 정렬 방식("center", "right")
	 */
	public void addText(String sText, int iColor, Typeface typeFace, String sFontName, String sAlign) {
		// Defaults: position (160,250), scale 1, no rotation, line spacing 0.2 of line height.
		addTextFull(sText, iColor, typeFace, sFontName, 160f, 250f, 1f, 0f, sAlign, 0.2f, false);
	}
	
	public void addTextFull(String sText, int iColor, Typeface typeFace, String sFontName, 
			float posX, float posY, float scale, float rotation, String sAlign, float ls, boolean silent) {
		Paint textPaint = new Paint();

		textPaint.setAntiAlias(true);
		float f = resources.getDisplayMetrics().density;
		// 40 dp, e.g. 80 px at density 2; padding is 5 dp.
		float scaledSize = 40 * f;
		textPaint.setTextSize(scaledSize);
		
		textPaint.setTypeface(typeFace);
		textPaint.setColor(iColor);
		float fmaxWidth = 0;	// 실제 텍스트(글)가 표시되는 가로 길이
		
		int padding = (int) (5 * f);

		
		// 실제 텍스트가 최대로 차지하는 넓이를 구함(\n문자열 때문에)
		String[] lines = sText.split("\\n+");
		for (String s : lines) {
			if (fmaxWidth < textPaint.measureText(s)) {
				fmaxWidth = textPaint.measureText(s);
			}
		}
		
		// ascent() is negative, so this is the full line height.
		float fhText = -textPaint.ascent() + textPaint.descent();
		
		if (textPaint.getStyle() == Paint.Style.FILL_AND_STROKE || textPaint.getStyle() == Paint.Style.STROKE)
			fhText += textPaint.getStrokeWidth(); 
		// Example: a 100 px line with ls 0.2 gives a 20 px gap.
		float fls = fhText * ls;	// 줄 간격
		
		// Height = lines * line height + gaps + padding. Two 100 px lines with a 20 px gap and 10
		// px padding give 240 px.
		Bitmap bm = Bitmap.createBitmap((int) (fmaxWidth + padding * 2), (int) (lines.length * fhText + (lines.length - 1) * fls + padding * 2),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		float newx = 0;
		
		int i = 1;
		for (String s : lines) {
			if ("center".equals(sAlign)) { 
				float fwidth = textPaint.measureText(s);
				if (fwidth != fmaxWidth) {
					newx = (fmaxWidth - fwidth) / 2;	// center 정렬.
				} else {
					newx = 0;
				}
			} else if ("right".equals(sAlign)) {
				float fwidth = textPaint.measureText(s);
				if (fwidth != fmaxWidth) {
					newx = (fmaxWidth - fwidth);
				} else {
					newx = 0;
				}
			} else {
				newx = 0;
			}

			// Baseline of line i, counted from 1: its bottom edge minus descent.
			float newY = i * fhText + (i - 1) * fls + padding - textPaint.descent();
			
			c.drawText(s, newx + padding, newY, textPaint);
			i++;
		}

		// With no pressed or no active item a new text item is added. Otherwise the active item is
		// replaced, keeping its slot, matrix, scale, rotation and shadow.
		if (layouts.pressedIndex == -1 || layouts.activeIndex == -1) {
			layouts.rotation = rotation;
			layouts.items.add(new DrawItem(bm, posX, posY, sText)); // 선택된 아이템이 없으면 새 텍스트 아이템을 추가
			layouts.activeIndex = layouts.items.size() - 1;
			layouts.pressedIndex = layouts.activeIndex;
			layouts.items.get(layouts.activeIndex).setIndex(nextFreeSlot());
			layouts.angles.add(layouts.rotation);

			layouts.matrix = new Matrix();
			layouts.matrix.postScale(scale, scale);
			layouts.matrix.postTranslate(posX, posY);
			// Rotation pivots on (posX, posY), the bitmap's top-left after translation.
			layouts.matrix.postRotate(layouts.rotation,posX, posY);
		} else { // 기존에 선택된 아이템을 새 텍스트로 교체하는 경우
			DrawItem oitem = layouts.items.get(layouts.activeIndex);
			
			boolean shadow = oitem.hasShadow();
			if (oitem.bitmap != null) {
				oitem.bitmap.recycle();
			}
			
			float[] mbox = new float[9];
			layouts.matrix = oitem.getMatrix();
			layouts.matrix.getValues(mbox);

			posX = mbox[Matrix.MTRANS_X];
			posY = mbox[Matrix.MTRANS_Y];
			scale = oitem.getScale();
			layouts.rotation = oitem.getRotation();
			
			int findex = oitem.getIndex(); 

			float baseDistance = oitem.getBaseDistance(); 
			layouts.matrix = oitem.getMatrix();
			DrawItem item = new DrawItem(bm, posX, posY, sText);

			item.setIndex(findex); 

			item.label = sText;
			item.setHasShadow(shadow);
			item.setBaseDistance(baseDistance);

			layouts.items.set(layouts.activeIndex, item);

			layouts.angles.set(layouts.activeIndex, layouts.rotation); 

		}

		DrawItem item = layouts.items.get(layouts.activeIndex);
		item.setLayer(layouts.activeIndex);
		
		item.label = sText;
		// Colour is stored as hex, e.g. 0xFFFF0000 becomes "#ffff0000".
		item.textColor = '#' + Integer.toHexString(iColor);
		item.fontName = sFontName;
		item.textAlign = sAlign;
		item.setScale(scale);
		item.setRotation(layouts.rotation);

		item.setMatrix(layouts.matrix);

		if (!silent && layouts.gestureHandler != null) {
			layouts.gestureHandler.onCropMoved(posX, posY);
		}


		try {
			String strCacheDir = Environment.getDataDirectory().getPath() + "/data/" + packageName + "/tmpPhoto/";
			String cropPath = strCacheDir + "tmpCropped" + Integer.toString(item.getIndex()) + ".png";
			
			BitmapUtils.saveBitmap(item.bitmap, cropPath);
			
		} catch (Exception ex) {
			Log.e("ERROR", ex.toString());
			// On a save failure, recovery, selection state and redraw are all skipped.
			return;
		}
		
		if (item.hasShadow()) {
			setShadow(layouts, this, layouts.activeIndex, item.getIndex(), true, packageName);
		}

		// Unlike the add methods, the maximum is set to the item count rather than incremented.
		recovery.setMax(layouts.items.size());	
		recovery.saveItem(layouts.activeIndex, item);
		
		invalidate();

		layouts.visible = true;
		layouts.locked = false;
	}
	
	/**
	 * Recovery를 이용해 layouts의 레이아웃을 복원합니다.
	 */
	public void saveState() {
		recovery.restoreLayout(layouts,this);
	}

	/**
	 * set pressed index
	 * @param idx
	 */
	public void setPreviousSelectIdx(int idx) {
		layouts.pressedIndex = idx;
	}

	/**
	 * get pressed index
	 * @return pressed index
	 */
	public int getPreviousSelectIdx() {
		return layouts.pressedIndex;

	}	
	
	/**
	 * 현재 리스트 중 가장 마지막 아이템의 index를 가져옵니다.
	 * @return return last item index
	 */
	public int getCurrentImageIdx() {
		return (layouts.items.size() - 1);
	}
	
	public int getSelectedCropId() {
		// Requires a selected item; with activeIndex -1 the list access throws.
		return layouts.items.get(layouts.activeIndex).getIndex();
	}
	
	public boolean getSelectedHasShadow() {
		return layouts.items.get(layouts.activeIndex).hasShadow();
	}

	/**
	 * 필터가 적용된 이미지를 아이템에 적용합니다.<br>
	 * tmpFilter 파일을 아이템의 tmpCropped 파일로 복사하고 아이템의 bitmap을 교체합니다.
	 * @param index : 필터를 적용할 아이템의 index
	 * @param filterId : 필터 종류. -400이면 tmpFilter.png 사용
	 */
	public void applyFilter(int index, int filterId) {
	
		String strCacheDir = Environment.getDataDirectory().getPath() + "/data/" + packageName + "/tmpPhoto/";
		String strFilterPath;
		String strSavePath = null;
		DrawItem item = null;
		int rIndex = index;
		
		if (filterId != -400) {
			strFilterPath = strCacheDir + "tmpFilter" + filterId + ".png";
		} else {
			strFilterPath = strCacheDir + "tmpFilter.png";	
		}
		
		boolean bRecycle = false;
		
		try {
			// 선택된 아이템이 없을 경우 마지막으로 선택된 아이템
			if (layouts.activeIndex == -1) {
				restoreSelectIdx();
				rIndex = layouts.activeIndex;
			}
			
			// 아이템에서 가져와 실제 Bitmap을 변경
			item = layouts.items.get(rIndex);
			
			Log.d("matrix",item.matrix.toString());
			
			strSavePath = strCacheDir + "tmpCropped" + Integer.toString(item.getIndex()) + ".png";
			Log.d("SDK", "tmpCropped" + Integer.toString(rIndex) + ".png");
			// Overwrites the item's tmpCropped file, so a later setShadow starts from the filtered
			// image.
			LocalFileUtil.copyFile(strFilterPath, strSavePath);

			bRecycle = true;
			
		} catch (IndexOutOfBoundsException ioobe) {
			ioobe.printStackTrace();
			return;
		} catch (Exception ex) {
			// Other failures continue; bRecycle stays false, so the decoded image is saved below
			// instead.
			ex.printStackTrace();
		}
		
		Bitmap filtered = BitmapUtils.decodeFile(strFilterPath);
		if (filtered == null) {
			return;
		}

		if (item.bitmap != null) {
			item.bitmap.recycle();
			item.bitmap = null;
			// The new bitmap has no shadow, so the shadow flag is cleared.
			item.setHasShadow(false);
		}
		
		item.bitmap = filtered;
		item.bounds = new RectF(item.bounds.left, item.bounds.top, item.bitmap.getWidth(), item.bitmap.getHeight());
		// An empty uri makes the item a transformable image item.
		item.uri = "";	
		
		recovery.saveItem(rIndex, item);

		if (bRecycle == false) { // 파일 복사에 실패했으므로 bitmap을 file로 저장.
			if (!TextUtils.isEmpty(strSavePath)) {
				BitmapUtils.saveBitmap(item.bitmap, strSavePath);
			}
		}

		invalidate();
	}
	
	/**
	 * locked 플래그를 설정한 뒤 applyFilter(int, int)를 수행합니다.
	 * @param index
	 * @param flag : true이면 다음 그리기에서 선택 테두리와 회전 아이콘을 그리지 않음
	 * @param filterId
	 */
	public void applyFilterWithFlag(int index, boolean flag, int filterId) {
		
		layouts.locked = flag;
		applyFilter(index, filterId);
	}

	/**
	 * 선택된 아이템의 bitmap을 tmpCrop.png로 저장하고 gestureHandler에 알립니다.
	 * @param view : A View
	 */
	public void saveCrop(View view) {
		String strCacheDir = Environment.getDataDirectory().getPath() + "/data/" + packageName + "/tmpPhoto/";
		String cropPath = strCacheDir + "tmpCrop.png";
		BitmapUtils.saveBitmap(layouts.items.get(layouts.activeIndex).bitmap, cropPath);

		if (layouts.gestureHandler != null) {
			recovery.setLayoutImageId(layouts.activeIndex);
			layouts.gestureHandler.onCropModeChanged(layouts.activeIndex);
		}

	}
	
	/**
	 * tmpCrop(cropIndex).png를 읽어와서 tmpCrop.png로 저장하고 gestureHandler에 알립니다.
	 * @param view : A View<br>
	 *            Not used.
	 * @param cropIndex : -1이면 tmpCrop.png를 사용
	 */
	public void saveCropIndex(View view, int cropIndex) {

		String strCacheDir = Environment.getDataDirectory().getPath() + "/data/" + packageName + "/tmpPhoto/";
		String cropPath;

		if (cropIndex != -1) {
			cropPath = strCacheDir + "tmpCrop" + Integer.toString(cropIndex) + ".png";
			
		} else {
			cropPath = strCacheDir + "tmpCrop.png";
		}

		String cropPath_save = strCacheDir + "tmpCrop.png";		
		Bitmap bitmap = BitmapUtils.decodeFile(cropPath);
		BitmapUtils.saveBitmap(bitmap, cropPath_save);

		if (layouts.gestureHandler != null) {
			recovery.setLayoutImageId(layouts.activeIndex);
			layouts.gestureHandler.onCropModeChanged(layouts.activeIndex);
		}
	}
	
	/**
	 * 선택된 아이템을 삭제합니다.
	 * @param view : A View<br>
	 *            Not used.
	 */
	public void deleteSelected(View view) {

		if (layouts.activeIndex > -1 && layouts.activeIndex < layouts.items.size()) {
			DrawItem item = layouts.items.get(layouts.activeIndex);
			item.bitmap.recycle();
			item.bitmap = null;
			// Items after the removed one move down a position, so their layers drop by one.
			for (int j = layouts.activeIndex + 1; j < layouts.items.size(); j++) // 뒤에 있는 아이템들의 레이어를 하나씩 당긴다.
				layouts.items.get(j).setLayer(j - 1);
			
			// The slot index is returned for reuse by nextFreeSlot.
			layouts.unusedIndices.add(layouts.items.get(layouts.activeIndex).getIndex()); 
			layouts.items.remove(layouts.activeIndex);
			layouts.angles.remove(layouts.activeIndex);
			layouts.matrix = new Matrix();
			// Items from the removed position onward have new positions and are saved again.
			for (int i = layouts.activeIndex; i < layouts.items.size(); i++)	// 삭제된 이미지 인덱스부터 마지막까지.
				recovery.saveItem(i, layouts.items.get(i));
			recovery.setMax(layouts.items.size());
			layouts.activeIndex = -1;
			layouts.lastIndex = -1;
			invalidate();
		}
	}

	/**
	 * 마지막 아이템을 리스트에서 지움.
	 */
	public void deleteLast() {
		int idx = layouts.items.size() - 1;

		if (idx >= 0) {
			layouts.unusedIndices.add(layouts.items.get(idx).getIndex());
			layouts.items.remove(idx);
			layouts.angles.remove(idx);
			layouts.activeIndex = -1;
			layouts.lastIndex = -1;
			layouts.matrix = new Matrix();
			invalidate();
		}
	}
	
	/** 아이템 전체 삭제 */
	public void clearAll() {
		final boolean baseRing = false;
		resetCanvas(baseRing);
	}
	
	/**
	 * 아이템 전체 삭제
	 * @param useRings : true이면 기본 배경을 설정하고, false이면 배경을 없앰
	 */
	public void resetCanvas(final boolean useRings) {
				
		for (DrawItem item : layouts.items) {
			item.bitmap.recycle();
			item.bitmap = null;
			item.matrix = null;
			item.bounds = null;
		}
		
		layouts.items.clear();
		layouts.angles.clear();
		// Clearing freed slots restarts slot numbering from the item count.
		layouts.unusedIndices.clear();
		
		if (useRings) {
			Drawable d = new BitmapDrawable(getResources(), BitmapUtils.decodeResource(getResources(), R.drawable.diy_cloth, 0));
			
			// setBackground exists only from API 16.
			if (Build.VERSION.SDK_INT < 16) {
				setBackgroundDrawable(d);	
			} else {
				setBackground(d);
			}
		} else {
			if (Build.VERSION.SDK_INT < 16) {
				setBackgroundDrawable(null);	
			} else {
				setBackground(null);
			}
		}
		
		layouts.lastIndex = -1;
		// After a reset nothing is selected, but the next selection is shown.
		layouts.visible = true;
		layouts.activeIndex = -1;
		layouts.pressedIndex = -1;
		invalidate();

	}
	
	/**
	 * 리스너를 설정합니다.
	 * @param listener
	 */
	public void setLisntener(CropListener listener) {
		layouts.gestureHandler = listener;
	}
	
	/**
	 * 배경과 아이템들을 그린 Bitmap을 반환합니다.
	 * @return
	 */
	public Bitmap getImage() {
		Bitmap bitmap = null;
		Canvas canvas = null;
		
		try {
			bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			Drawable bg = getBackground();
			if (bg != null) {
				bg.draw(canvas);
			} else {
				// Without a background, the output starts fully transparent.
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			}
			
		} catch (OutOfMemoryError e) {
			System.gc();
			
			// The fallback uses 2 bytes per pixel instead of 4. A 1080x1920 image drops from about
			// 8.3 MB to 4.1 MB.
			bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
			canvas = new Canvas(bitmap);
			Drawable bg = getBackground();
			
			if (bg != null) {
				bg.draw(canvas);
			}
		}
		
		// Same layering as onDraw, without the selection border and icon.
		for (int i = 0; i < layouts.items.size(); i++) {
			int save = canvas.getSaveCount();
			canvas.save();
			DrawItem item = layouts.items.get(i);
			BitmapDrawable image = new BitmapDrawable(item.bitmap);
			image.setBounds(0, 0, image.getBitmap().getWidth(), image.getBitmap().getHeight());

			if (i == layouts.activeIndex) {
				canvas.concat(layouts.matrix);
				item.setMatrix(layouts.matrix);
			} else {
				canvas.concat(item.getMatrix());
			}
			image.draw(canvas);
			canvas.restoreToCount(save);
		}
		
		return bitmap;
	}
	

	
	/**
	 * 모든 아이템과 그룹의 bitmap을 해제합니다.
	 */
	public void recycleBitmaps() {
		for (DrawItem item : layouts.items) {
			if (item.bitmap != null) {
				item.bitmap.recycle();
				item.bitmap = null;
			}
			item.matrix = null;
			item.bounds = null;
		}
		
		for (ItemGroup group : layouts.groups) {
			for (DrawItem item: group.items) {
				if (item.bitmap != null) {
					item.bitmap.recycle();
					item.bitmap = null;
				}
				item.matrix = null;
				item.bounds = null;
			}
			((BitmapDrawable) group.background).getBitmap().recycle();
			group.background = null;
		}
	}
	
	/**
	 * 레이아웃에 추가된 이미지의 개수를 계산합니다. Uri가 비어 있는 아이템만 셉니다.
	 * @return the number of matched items.
	 */
	public int getImageCount() {
		int n = 0;
		if (layouts.items != null) {
			for (int i = 0; i < layouts.items.size(); i++) {
				if (layouts.items.get(i).getUri().equals("")) {	
					n++;
				}
			}
		}
		
		return n;
	}
	

	
	/**
	 * Recovery에 저장된 index로 activeIndex를 복원합니다.
	 */
	public void restoreSelectIdx() {
		int restored = recovery.getLayoutImageId();
		if (restored > -1 && restored < layouts.items.size()) {
			layouts.matrix = layouts.items.get(restored).getMatrix();
		}
		layouts.activeIndex = restored;
	}

	/**
	 * get layouts.activeIndex
	 * @return activeIndex
	 */
	public int getSelectIdx() {
		if(layouts.activeIndex == -1) {
			restoreSelectIdx();
		}
		
		return layouts.activeIndex;
	}	


	public int getAllImageCounts() {
		return layouts.items.size();	 //총 항목의 개수를 반환
	}

	/**
	 * 아이템의 잠금여부를 가져옵니다.
	 * @param index
	 * @return layouts.items.get(index).isLocked()
	 */
	public boolean isLocked(int index) {
		return layouts.items.get(index).isLocked();
	}

	/**
	 * 아이템의 입력된 라벨 존재 여부.
	 * @param index
	 * @return true if exists otherwise false
	 */
	public boolean hasText(int index) {
		return (layouts.items.get(index).label != null);
	}

	/**
	 * 아이템의 스탬프 이미지 여부.
	 * @param index
	 * @return layouts.items.get(index).isStampImage()
	 */
	public boolean isStampImage(int index) {
		return layouts.items.get(index).isStampImage();
	}

	/**
	 * 아이템의 타임 스탬프 여부.
	 * @param index
	 * @return layouts.items.get(index).isTimeStamp()
	 */
	public boolean isTimeStamp(int index) {
		return layouts.items.get(index).isTimeStamp();
	}

	/**
	 * 아이템의 데이트 스탬프 여부.
	 * @param index
	 * @return layouts.items.get(index).isDateStamp();
	 */
	public boolean isDateStamp(int index) {
		return layouts.items.get(index).isDateStamp();
	}

	/**
	 * 아이템의 스탬프 코드 가져오기
	 * @param index
	 * @return layouts.items.get(index).getStampCode()
	 */
	public String getStampCode(int index) {
		return layouts.items.get(index).getStampCode();
	}
	
	/**
	 * 아이템의 timestamp를 가져옵니다.
	 * @param index
	 * @return layouts.items.get(index).getTimestamp())
	 */
	public long getStampTime(int index) {
		return layouts.items.get(index).getTimestamp();
	}	
	
	/**
	 * 아이템의 텍스트, 폰트 매개 변수를 가져옵니다.
	 * @param index
	 * @return String[]{label, textColor, fontName, textAlign}
	 */
	public String[] getTextParams(int index) {
		return new String[] {layouts.items.get(index).label, layouts.items.get(index).textColor, layouts.items.get(index).fontName,layouts.items.get(index).textAlign};
	}
	
	/**
	 * 리스트상의 index번째 아이템의 Bitmap, stampCode, timestamp를 재설정합니다.
	 * @param index
	 * @param entry
	 * @return if changed true else false
	 */
	public boolean replaceImage(int index, BitmapEntry entry) {
		if (index >=0 && index < layouts.items.size()) {
			DrawItem item = layouts.items.get(index);
			// Only date or time stamps are replaced; any other item returns false.
			if (item.dateStamp || item.timeStamp) {
				item.setBitmap(entry.getBitmap());
				
				// 키값 재설정.
				item.stampCode = entry.getKey();
				item.timestamp = entry.getTimestamp();
				
				try {
					String strCacheDir = Environment.getDataDirectory().getPath() + "/data/" + packageName + "/tmpPhoto/";
					String cropPath = strCacheDir + "tmpCropped" + Integer.toString(item.getIndex()) + ".png";
					BitmapUtils.saveBitmap(item.bitmap, cropPath);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				if (layouts.gestureHandler != null) {	
					// Reports the bounds centre; the add methods report the top-left position.
					layouts.gestureHandler.onCropMoved(item.bounds.centerX(), item.bounds.centerY());
				}
				
				layouts.visible = true;
				layouts.locked = false;
				
				recovery.saveItem(index, item);
				invalidate();

				return true;
			} else if (item.timeStamp) {
				item.setBitmap(entry.getBitmap());
				
				// 키값 재설정.
				item.stampCode = entry.getKey();
				item.timestamp = entry.getTimestamp();
				
				try {
					String strCacheDir = Environment.getDataDirectory().getPath() + "/data/" + packageName + "/tmpPhoto/";
					String cropPath = strCacheDir + "tmpCropped" + Integer.toString(item.getIndex()) + ".png";
					BitmapUtils.saveBitmap(item.bitmap, cropPath);
					
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				if (layouts.gestureHandler != null) {	
					layouts.gestureHandler.onCropMoved(item.bounds.centerX(), item.bounds.centerY());
				}
				
				layouts.visible = true;
				layouts.locked = false;
				
				recovery.saveItem(index, item);
				invalidate();

				return true;
			}
			 
		}
		
		return false;
	}
	
	public boolean addResourceImage(int resId, int x, int y) {

		Resources res = getResources();
		int screen_height = FieldImageLayouts.nextId;

		Bitmap bitmap = BitmapUtils.decodeResource(res, resId, screen_height);

		if (bitmap == null)
			return false;

		else {
			float scaleFactor = FieldImageLayouts.DEFAULT_ZOOM;
			return addBitmapScaled(bitmap, x, y, scaleFactor);
		}

	}

	private int nextFreeSlot() {
		int nFreeSlotNum ;
		if (!layouts.unusedIndices.isEmpty()) {
			// Freed slots are reused in the order they were freed. The tmpCropped file named by
			// that slot is overwritten by its next owner.
			nFreeSlotNum = layouts.unusedIndices.get(0);
			layouts.unusedIndices.remove(0);
		} else {
			// With no freed slot, the result is size - 1. That equals the new item's position only
			// when the item is already in the list. Example: after appending the 4th item, the
			// slot is 3.
			nFreeSlotNum = layouts.items.size() - 1;
		}
		
		return nFreeSlotNum;
	}
	

	// 투명하지 않은 픽셀을 반투명 검은색으로 바꾼다.
	private static void tintPixels(Bitmap pBitmap, int pWidth, int pHeight, int factor) {
		int indexOfPixels = 0;
		int[] pixels = new int[pWidth * pHeight];

		pBitmap.getPixels(pixels, 0, pWidth, 0, 0, pWidth, pHeight);
		for (int y = 0; y < pHeight; y++) {
			for (int x = 0; x < pWidth; x++) {
				indexOfPixels = x + (y * pWidth);
				if (pixels[indexOfPixels] != 0) {
					int rgbalpha = Integer.MIN_VALUE - factor;
					// Integer.MIN_VALUE - 150 wraps to 0x7FFFFF6A. Shifting left by 24 keeps only
					// the low byte, giving 0x6A000000: black at alpha 0x6A. Only pixels that are
					// exactly 0 keep their value.
					pixels[indexOfPixels] = rgbalpha << 24;
				}
			}
		}

		pBitmap.setPixels(pixels, 0, pWidth, 0, 0, pWidth, pHeight);
	}

	/**
	 * 그림자(음영) 효과를 냅니다.
	 * @param view : Not used.
	 * @param index
	 * @param cropIndex
	 * @param flag
	 */
	public void setShadow(View view, int index, int cropIndex, boolean flag) {
		setShadow(layouts,this,index,cropIndex,flag,packageName);
	}
	
	/**
	 * 그림자(음영) 효과를 냅니다.<br>
	 * tmpCropped(cropIndex).png를 읽어 flag가 true이면 그림자를 더한 bitmap을, 아니면 원본 bitmap을 아이템에 설정합니다.
	 * @param layouts
	 * @param view
	 * @param index
	 * @param cropIndex
	 * @param flag
	 * @param packageName
	 */
	public static void setShadow(FieldImageLayouts layouts, View view, int index, int cropIndex ,boolean flag, String packageName) {
		String strCacheDir = Environment.getDataDirectory().getPath() + "/data/" + packageName + "/tmpPhoto/";

		// Reads the stored image by slot index. If it cannot be decoded, the item is left
		// unchanged.
		Bitmap bitmap = BitmapUtils.decodeFile(strCacheDir + "tmpCropped" + Integer.toString(cropIndex) + ".png");

		if (bitmap != null) { 

			if (flag) {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// The canvas is 5 px larger so the 5 px offset shadow fits: 100x80 becomes 105x85.
				int width1 = width + 5;
				int height1 = height + 5;
				Bitmap bitmapNew;
				Bitmap alpha;

				try {
					bitmapNew = Bitmap.createBitmap(width1, height1, Bitmap.Config.ARGB_8888);
					alpha = bitmap.copy(Bitmap.Config.ARGB_8888, true);

					tintPixels(alpha, width, height, 150);
				} catch (OutOfMemoryError e) {
					
					System.gc();
					
					// The fallback canvas has the original size, so the offset shadow is cut off
					// by 5 px at the right and bottom.
					bitmapNew = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
					alpha = bitmap.copy(Bitmap.Config.ARGB_4444, true);

					tintPixels(alpha, width, height, 150);
				}

				Canvas canvas = new Canvas(bitmapNew);
				try {
					// Shadow first, original on top at the origin.
					canvas.drawBitmap(alpha, 5, 5, null);	 	// draw shadow
				} catch (OutOfMemoryError e) {
					
					System.gc();
					canvas.drawBitmap(alpha, 5, 5, null);	 	// draw shadow
				}	
				
				try {
					canvas.drawBitmap(bitmap, 0, 0, null);
				} catch (OutOfMemoryError e) {
					
					System.gc();
					canvas.drawBitmap(bitmap, 0, 0, null);
				}	

				if (layouts.items.get(index).bitmap != null) {
					layouts.items.get(index).bitmap.recycle();
					layouts.items.get(index).bitmap = null;
				}
				layouts.items.get(index).bitmap = bitmapNew;

				// The shadow flag marks that the item carries a shadow; getSelectedHasShadow
				// reads it.
				layouts.items.get(index).setHasShadow(true);
				bitmap.recycle();
				alpha.recycle();

			} else {
				if (layouts.items.get(index).bitmap != null) {
					layouts.items.get(index).bitmap.recycle();
					layouts.items.get(index).bitmap = null;
				}
				layouts.items.get(index).bitmap = bitmap;
				layouts.items.get(index).setHasShadow(false);
				
			}

			view.invalidate();
			System.gc();
		}
	}

	/**
	 * 선택된 아이템을 다음 아이템과 교환합니다. Layer와 Angle도 함께 교환합니다.
	 * @param view : A View<br> Not used.
	 */
	public void swapWithNext(View view) {

		// A next item must exist.
		if (layouts.activeIndex != -1 && layouts.activeIndex <= layouts.items.size() - 2) {

			try {
				DrawItem first = (DrawItem) layouts.items.get(layouts.activeIndex).clone();
				DrawItem second = (DrawItem) layouts.items.get(layouts.activeIndex + 1).clone();

				int h1 = first.getLayer();
				int h2 = second.getLayer();
				// Layers are swapped, so each layer still matches its list position.
				second.setLayer(h1);
				first.setLayer(h2);	 // 레이어 교환

				Float h3 = layouts.angles.get(layouts.activeIndex);
				Float h4 = layouts.angles.get(layouts.activeIndex + 1);
				layouts.angles.set(layouts.activeIndex, h4);	 // 회전 각도 교환
				layouts.angles.set(layouts.activeIndex + 1, h3);

				layouts.items.set(layouts.activeIndex, (DrawItem) second.clone());
				layouts.items.set(layouts.activeIndex + 1, (DrawItem) first.clone());

				// Selection follows the moved item.
				layouts.activeIndex += 1;
				// onDraw applies layouts.matrix to the active index, so it must be the moved
				// item's matrix.
				layouts.matrix = first.getMatrix();

				invalidate();
			} catch (CloneNotSupportedException ex) {
				return;
			}
		}
	}
	
	/**
	 * 선택된 아이템을 이전 아이템과 교환합니다. Layer와 Angle도 함께 교환합니다.
	 * @param view : A View<br> Not used.
	 */
	public void swapWithPrevious(View view) {

		if (layouts.activeIndex > 0 && layouts.activeIndex <= layouts.items.size() - 1) {

			try {
				DrawItem first = (DrawItem) layouts.items.get(layouts.activeIndex).clone();
				DrawItem second = (DrawItem) layouts.items.get(layouts.activeIndex - 1).clone();

				int h1 = first.getLayer();
				int h2 = second.getLayer();
				second.setLayer(h1);
				first.setLayer(h2);	 // 레이어 교환

				Float h3 = layouts.angles.get(layouts.activeIndex);
				Float h4 = layouts.angles.get(layouts.activeIndex - 1);
				layouts.angles.set(layouts.activeIndex, h4);
				layouts.angles.set(layouts.activeIndex - 1, h3);

				layouts.items.set(layouts.activeIndex, (DrawItem) second.clone());
				layouts.items.set(layouts.activeIndex -1, (DrawItem) first.clone());

				layouts.activeIndex -= 1;
				layouts.matrix = first.getMatrix();

				invalidate();
			} catch (CloneNotSupportedException ex) {
				return;
			}
		}
	}
	
	/**
	 * 터치 좌표에 있는 아이템을 선택합니다.
	 */
	private void selectAt(int x, int y) {
		
		// 선택된 아이템의 회전 아이콘을 터치한 경우
		if (layouts.lastIndex != -1 && layouts.lastIndex < layouts.items.size() && layouts.selectedItem.containsPoint(x, y) && layouts.visible) {
			layouts.activeIndex = layouts.lastIndex;
			layouts.matrix = layouts.items.get(layouts.activeIndex).getMatrix();
			layouts.modified = true;
			recovery.setLayoutImageId(layouts.activeIndex);
			recovery.saveMatrix(layouts.matrix);
		} else {
			layouts.lastIndex = -1;
			layouts.modified = false;
			
			// 위쪽 아이템부터 히트여부 결정
			DrawItem item = null;
			// Searches from the end because later items are drawn on top.
			for (int i = layouts.items.size() - 1; i > -1; i--) {
				item = layouts.items.get(i);
				
				if (item.containsPoint(x, y)) {
					layouts.activeIndex = i;
					layouts.matrix = item.getMatrix();
					recovery.setLayoutImageId(layouts.activeIndex);
					recovery.saveMatrix(layouts.matrix);
					return;
				}
			}
			
			// No hit clears the selection and records -1 in recovery.
			layouts.activeIndex = -1;	
			recovery.setLayoutImageId(layouts.activeIndex);
		}
	}
	
	public void setUndo() {
	}


}
