/*
 * Lets the user place a bitmap, move, pinch-scale and rotate it, mark a region and extract that
 * region as a new cropped bitmap. A region comes from a freehand stroke (cropMode 0), from chained
 * straight segments (cropMode 1), or, when cropMode is above 1, from the traced outline of a
 * figure mask bitmap. onTouch edits the shared matrix or the paths and calls invalidate. onDraw
 * composes the image, handle and selection into the reusable layerBitmap, copies it to the screen,
 * and dims the area outside a selection once it closes. getImage extracts through applyCrop or
 * composeResult, which clip cacheCanvas over resultBitmap, redraw the transformed image, add the
 * edge and trim; setImage must come first, as it creates resultBitmap and cacheCanvas.
 */
package apps.android.drawpicture.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import apps.android.pape.R;
import apps.android.pape.common.AppConfig;

import java.util.ArrayList;
import java.util.Iterator;

public class CropDrawView extends View implements View.OnTouchListener {

	private ArrayList<PointF> edgePoints;
	/**
	 * Stroke width for the selection edge; starts at 8 and changes through changeEdgeSize.
	 */
	private int edgeWidth;
	private OnFlagChangedListener listener;
	/**
	 * Edge color used by drawEdge and as the tint in drawEdgeTexture, where 0 means no tint.
	 */
	private int edgeColor;
	/**
	 * Paint for in-progress paths drawn in onDraw and composeResult; drawEdge builds its own paint
	 * from edgeColor, edgeWidth and edgeMode instead.
	 */
	private Paint edgePaint;	
	/**
	 * 編集パス
	 */
	private Path basePath;
	/**
	 * Previous freehand touch point, used as the quadTo control point for the next smoothed
	 * segment.
	 */
	private float lastX;
	private float lastY;
    /**
     * Start of the stroke or polygon: freehand closes back to it, and straight mode closes to it
     * when released within 60 px.
     */
    private float downX;
	private float downY;
	/**
	 * End of the last straight segment, where the next one starts; -1 in both means no polygon has
	 * been started.
	 */
	private float anchorX;
	private float anchorY;
	/**
	 * Paths stroked by onDraw while a selection is drawn; once finalized it holds only the
	 * finalized path, when it had any.
	 */
	private ArrayList<Path> paths;
	/**
	 * Selection path being built or finalized; null after clearPaths, and drawEdge or
	 * composeResult then fill it from the figure outline.
	 */
	private Path currentPath;
	/**
	 * Set when a stroke closes; the next onDraw finalizes the selection and clears it.
	 */
	private boolean pathClosed;	
	/**
	 * Color drawn outside the selection: transparent until finalizing sets half-transparent black.
	 */
	private int fillColor;
	/**
	 * Edge style: 0 draws no line, 1 solid, 2 dashed 20 on and 5 off.
	 */
	private int edgeMode;
	/**
	 * Off-screen layer reused across frames while its size matches; onDraw and composeResult
	 * recreate it otherwise.
	 */
	private Bitmap layerBitmap;
	private Canvas workCanvas;
	/**
	 * Output bitmap, sized to the view plus 10 px wide and 15 px tall, replaced by each extraction
	 * step.
	 */
	private Bitmap resultBitmap;
	private CropLayer image;
	/**
	 * Handle drawn centered on the image's transformed bottom-right corner; its bounds are in view
	 * coordinates.
	 */
	private CropLayer handle;
	/**
	 * -1 means no selection input, so touches move the image; 0 freehand, 1 straight segments,
	 * above 1 figure mode.
	 */
	private int cropMode;
	/**
	 * Canvas over resultBitmap made by setImage; clips applied by applyCrop and composeResult stay
	 * on it.
	 */
	private Canvas cacheCanvas;
	/**
	 * Resource id of a decorative edge texture; 0 means none.
	 */
	private int edgeTexture;
	private boolean shadow;	
	/**
	 * 画像操作
	 */
	float rotation;
    /**
     * True when the last touch-down hit the handle, so drags scale and rotate about the image
     * center instead of moving it.
     */
    private boolean touchingImage;
    private boolean pointerDown;
    /**
     * Maps image bitmap coordinates to view coordinates; onDraw applies it and hands it to image
     * each frame.
     */
    private Matrix matrix;
	/**
	 * Reference line for rotation; the angle from it to the newest line is the rotation step.
	 */
	private Line line;
    /**
     * Last finger spacing, or last distance from finger to image center; new divided by old gives
     * the scale step.
     */
    private float lastDistance = 0f;
	private PointF lastTouch;
	private PointF pinchCenter;
    private Mode touchMode;
    /**
     * Running pinch scale, kept between 0.1 and 20.
     */
    private float scale;
	/**
	 * Figure mask drawn unscaled at the origin in figure mode and traced by getEdgePath.
	 */
	private Bitmap figureBitmap;
	
	/**
	 * Does all setup through init; the two shorter constructors delegate here.
	 */
	public CropDrawView(Context context,
			AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	public CropDrawView(Context context) {
		this(context, null);
	}

	public CropDrawView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Draws nothing until setImage has run. Layers are drawn in order: the transformed image with
	 * a translucent white frame, then the handle, then either the figure overlay and edge or the
	 * selection paths and outside fill; the finished layer is then copied to the screen.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (image != null) {
			// The layer must match the canvas; a size change frees and recreates it.
			if (layerBitmap != null && (layerBitmap.getWidth() != canvas.getWidth() || layerBitmap.getHeight() != canvas.getHeight())) {
				layerBitmap.recycle();
				layerBitmap = null;
			}
			try {
				if (layerBitmap == null) {
					layerBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
				}
				// A new Canvas each frame also drops the DIFFERENCE clip added further down.
				workCanvas = new Canvas(layerBitmap);
			} catch (OutOfMemoryError e) {
				// On OutOfMemoryError the layer is retried as ARGB_4444, which uses half the
				// memory per pixel.
				layerBitmap = null;
				System.gc();
				layerBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_4444);
				workCanvas = new Canvas(layerBitmap);
			}
			// Clears the reused layer so the previous frame does not show through.
			workCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
			
			// image draw
			int saveCount = workCanvas.getSaveCount();
			// Saving and restoring limits the matrix to the image and its frame, so the handle and
			// paths stay in view coordinates.
			workCanvas.save();
			BitmapDrawable drawable;
			try {
				drawable = new BitmapDrawable(this.image.bitmap);
			} catch (OutOfMemoryError e) {
				System.gc();
				drawable = new BitmapDrawable(this.image.bitmap);
			}
			drawable.setBounds(0, 0, drawable.getBitmap().getWidth(), drawable.getBitmap().getHeight());
			// transform(matrix)
			workCanvas.concat(this.matrix);
			// Keeps the layer's matrix equal to the drawn one, so hitTestHandle and the bounds
			// mapping in onTouch match what is shown.
			this.image.setMatrix(this.matrix);
			drawable.draw(workCanvas);
			
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(7);
			paint.setColor(0x80FFFFFF);
			// The frame is drawn in bitmap coordinates, so it follows the image's scale and
			// rotation.
			workCanvas.drawRect(0, 0, this.image.bitmap.getWidth(), this.image.bitmap.getHeight(), paint);
			workCanvas.restoreToCount(saveCount);
			
			saveCount = workCanvas.getSaveCount();
			workCanvas.save();
			float[] dst = new float[] {
				this.image.getBounds().right, this.image.getBounds().bottom	
			};
			matrix.mapPoints(dst);
			// Centers the handle on the mapped corner: a corner at (300, 400) with a 40x40 handle
			// draws it at (280, 380), and those bounds are stored for hit testing.
			dst[0] = dst[0] - handle.bitmap.getWidth() / 2;
			dst[1] = dst[1] - handle.bitmap.getHeight() / 2;
			workCanvas.drawBitmap(handle.bitmap, dst[0], dst[1], null);
			handle.setBounds(new RectF(dst[0],
					dst[1],
					dst[0] + handle.bitmap.getWidth(),
					dst[1] + handle.bitmap.getHeight()));
			workCanvas.restoreToCount(saveCount);			
			
			// edit
			if (cropMode > 1) {
				try {
					workCanvas.drawBitmap(figureBitmap, 0, 0, null);
					drawEdge(workCanvas);
				} catch (OutOfMemoryError e) {
					System.gc();
					workCanvas.drawBitmap(figureBitmap, 0, 0, null);
					drawEdge(workCanvas);
				}
			} else if (cropMode <= 1) {
				// Finalising runs once: pathClosed is cleared afterwards, so later frames skip this
				// block, redraw the kept path and fill outside it.
				if (pathClosed) {
					// 選択パスを確定させる
					if (cropMode == 1) {
						// In straight mode basePath holds every segment, while currentPath holds
						// only the last one.
						currentPath = basePath;
					}
					// Edge mode 0 hides the outline by making edgePaint transparent; mode 2 adds
					// the dash pattern.
					if (edgeMode == 0) {
						edgePaint.setColor(Color.TRANSPARENT);
					} else {
						if (edgeMode == 2) {
							edgePaint.setPathEffect(new DashPathEffect(new float[]{20, 5}, 0));
						}
						edgePaint.setStrokeWidth(edgeWidth);
					}
					if (currentPath != null) {
						workCanvas.drawPath(currentPath, edgePaint);
					}
					fillColor = 0x80000000;
					drawEdge(workCanvas);
					// cropMode -1 sends later touches to image moving, so the closed selection
					// stays fixed.
					cropMode = -1;
					pathClosed = false;
					// Leaves only the finalized path for later frames to stroke.
					if (paths.size() > 0) {
						paths.clear();
						paths.add(currentPath);
					}
					// Requires setListener beforehand, since listener is used without a null
					// check.
					listener.onFlagChanged(true);
				} else {
					Iterator<Path> iterator = paths.iterator();
					while(iterator.hasNext()) {
						workCanvas.drawPath(iterator.next(), edgePaint);
					}
				}
				if (currentPath != null) {
					// DIFFERENCE keeps only the area outside the path, so the fill below dims
					// everything but the selection; before finalizing the fill is transparent and
					// leaves the layer unchanged.
					workCanvas.clipPath(currentPath, Region.Op.DIFFERENCE);
				}
				int color;
				color = this.fillColor;
				workCanvas.drawColor(color);
			}
			
			try {
				canvas.drawBitmap(layerBitmap, 0, 0, null);
			} catch (OutOfMemoryError e) {
				System.gc();
				canvas.drawBitmap(layerBitmap, 0, 0, null);
			}
		}	
	}

	/**
	 * Touches start in image mode (cropMode -1) with an identity matrix and scale 1; an anchor of
	 * -1 marks that no polygon exists yet. The handle bitmap is decoded once, retrying after
	 * garbage collection on OutOfMemoryError, and gets an identity matrix so its bounds stay in
	 * view coordinates.
	 */
	private void init(Context context, AttributeSet attrs, int defStyleAttr) {
		setOnTouchListener(this);

		this.anchorX = -1;
		this.anchorY = -1;
		this.basePath = new Path();
		this.fillColor = Color.TRANSPARENT;
		this.resultBitmap = null;
		this.edgeTexture = 0;
		this.shadow = false;
		this.touchingImage = false;
		this.pointerDown = false;
		
		this.initPaint();
		
		edgePoints = new ArrayList<PointF>();
		paths = new ArrayList<Path>();
		this.workCanvas = new Canvas();

		this.image = null;
		this.cropMode = -1;
		
		this.matrix = new Matrix();
		this.touchMode = Mode.NONE;
		this.scale = 1f;
		this.lastTouch = new PointF();
		this.pinchCenter = new PointF();

		try {
			this.handle = new CropLayer(this,
					BitmapFactory.decodeResource(getResources(),
							R.drawable.trim_handle),
					0, 0);
		} catch (OutOfMemoryError e) {
			System.gc();
			this.handle = new CropLayer(this,
					BitmapFactory.decodeResource(getResources(),
							R.drawable.trim_handle),
					0, 0);
		}
		this.handle.setMatrix(new Matrix());
	}
	
	/**
	 * ペイントの設定
	 */
	private void initPaint() {
		// Restores the default edge: solid red, 8 px, mode 0, no dash.
		edgePaint = new Paint();
		edgePaint.setStyle(Paint.Style.STROKE);
		edgePaint.setAntiAlias(true);
		edgePaint.setColor(Color.RED);
		edgePaint.setStrokeWidth(8);		
		edgePaint.setPathEffect(null);
		edgeMode = 0;
		edgeColor = Color.RED;
		edgeWidth = 8;
	}
	
	/**
	 * Handles every touch for the view and consumes the event, except when a move arrives with no
	 * gesture mode. Behaviour depends on cropMode: 0 builds a freehand path, 1 builds straight
	 * segments, and any other value moves, scales and rotates the image.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_2_DOWN:
				pointerDown = true;
				
			case MotionEvent.ACTION_DOWN:
				// A new touch cancels any pending finalization that onDraw has not consumed yet.
				pathClosed = false;
				if (cropMode == 0) {
					// freehand
					currentPath = new Path();
					// The stroke starts at the touch and is added to paths at once, so onDraw
					// strokes it while it is drawn.
					downX = event.getX();
					downY = event.getY();
					currentPath.moveTo(downX, downY);
					paths.add(currentPath);
					lastX = downX;
					lastY = downY;
					edgePoints.add(new PointF(lastX, lastY));
				} else if (cropMode == 1) {
					// straight line
					currentPath = new Path();
					// A started polygon continues from the last anchor; the first touch sets the
					// down point, the anchor and the start of basePath.
					if (anchorX != -1 && anchorY != -1) {
						currentPath.moveTo(anchorX, anchorY);
					} else {
						downX = event.getX();
						downY = event.getY();
						anchorX = event.getX();
						anchorY = event.getY();
						currentPath.moveTo(downX, downY);
						basePath.moveTo(downX, downY);
					}
					paths.add(currentPath);
				} else {
					// Without an image there is nothing to move.
					if (image == null) {
						return true;
					}
					lastTouch.set(event.getX(), event.getY());
		            hitTestHandle((int)event.getX(), (int)event.getY());
		            // Off the handle a single finger drags the image. Otherwise (on the handle, or
		            // with pointerDown set) the distance and line from finger to the transformed
		            // image center are stored, so later moves scale and rotate around that center.
		            if (!touchingImage && !pointerDown) {
		            	touchMode = Mode.ONE_POINT;
		            } else {
						RectF rectF = image.getBounds();
						image.getMatrix().mapRect(rectF);
						lastTouch.set(event.getX(), event.getY());
						lastDistance = distanceToRectCenter(event, rectF);
						setMidpointToRect(lastTouch, event, rectF);
						touchMode = Mode.TWO_POINT;
						
						line = new Line(new PointF(event.getX(),
								event.getY()),
								new PointF(rectF.centerX(),
										rectF.centerY()));
		            }
				}
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				if (cropMode == 0) {
			        // Smoothing: each segment curves through the previous point to the midpoint,
			        // so going from (100, 100) to (110, 120) it ends at (105, 110); edgePoints
			        // gets the quarter point (102.5, 105).
			        float x = (event.getX() + lastX) / 2;
			        float y = (event.getY() + lastY) / 2;
			        currentPath.quadTo(lastX, lastY, x, y);
			        edgePoints.add(new PointF((event.getX() + 3 * lastX) / 4,
			        		(event.getY() + 3 * lastY) / 4));
			        lastX = event.getX();
			        lastY = event.getY();
				} else if (cropMode == 1) {
					// The live segment is rebuilt from the anchor to the finger on each move.
					currentPath.reset();
					currentPath.moveTo(anchorX, anchorY);
					currentPath.lineTo(event.getX(), event.getY());
				} else {
					if (image == null) {
						return true;
					}
					RectF rectF = image.getBounds();
					image.getMatrix().mapRect(rectF);
					
					PointF t;
					// The tracked point is the finger in one-point mode, or the two-finger
					// midpoint in two-point mode.
					if( touchMode == Mode.ONE_POINT) {
						t = new PointF(event.getX(), event.getY());
					} else if (touchMode == Mode.TWO_POINT) {
						t = new PointF();
						setMidpoint(t, event);
					} else {
						return false;
					}
					// Off the handle the image follows the tracked point's movement since the last
					// event.
					if (!touchingImage) {
						float x = t.x - lastTouch.x;
						float y = t.y - lastTouch.y;
						matrix.postTranslate(x,  y);
					}
					if (touchMode == Mode.TWO_POINT) {
						// Two-finger pinch: scale by the change in finger spacing about their
						// midpoint, and rotate by the turn of the line between the fingers.
						if (!touchingImage && event.getPointerCount() >= 2) {
							final Line line2 = new Line(new PointF(event.getX(0),
							                                      event.getY(0)),
					                                    new PointF(event.getX(1),
					                                    		   event.getY(1)));
							final float dist = spacing(event);
							setMidpoint(pinchCenter, event);

							// A step applies only while the resulting total stays strictly between
							// 0.1 and 20; spacing going from 200 to 220 gives ratio 1.1, taking
							// scale 1.0 to 1.1.
							final float ratio = dist / lastDistance;
							final float newScale = scale * ratio;
							lastDistance = dist;
							scale = Math.min(Math.max(.1f, scale), 20f);
							if (0.1f < newScale && newScale < 20f) {
								scale = newScale;
								matrix.postScale(ratio,
										ratio,
										pinchCenter.x, pinchCenter.y);
							}
							
							// angleTo returns radians, converted here to degrees for postRotate.
							rotation = (float) (line.angleTo(line2) * 180f / Math.PI);
							matrix.postRotate(rotation, t.x, t.y);

				            line = line2;
						} else {
							// Handle drag: scale by the new distance from finger to image center
							// divided by the old one, so 100 to 150 grows the image 1.5 times, and
							// rotate by the turn of the finger-to-center line; rotation
							// accumulates here.
							RectF mappedRectF = image.getBounds();
							image.getMatrix().mapRect(mappedRectF);

							float newDistance = distanceToRectCenter(event, mappedRectF);
							float lastDistance0 = lastDistance;
							lastDistance = newDistance;
			
							matrix.postScale(newDistance / lastDistance0,
									newDistance / lastDistance0,
									rectF.centerX(), rectF.centerY());
			
							final Line line2 = new Line(new PointF(event.getX(),
									event.getY()),
									new PointF(rectF.centerX(),
											rectF.centerY()));
							float newRotation = (float) (line.angleTo(line2) * 180f / Math.PI);
							matrix.postRotate(newRotation,
									rectF.centerX(), rectF.centerY());
							rotation += newRotation;
							line = line2;
						}
						image.setOpacity(rotation);
					}
			        // Stored so the next move translates by its own delta only.
			        lastTouch.set(t.x, t.y);
				}
				invalidate();
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				if (cropMode == 0) {
			        // Releasing closes the freehand path back to its start and lets the next
			        // onDraw finalize it.
			        currentPath.lineTo(downX, downY);
					pathClosed = true;
				} else if (cropMode == 1) {
					// The release point becomes the next anchor. Within 60 px of the first point
					// on both axes the polygon closes there: down at (100, 100) and up at (140,
					// 150) closes; otherwise the segment end is added to basePath.
					anchorX = event.getX();
					anchorY = event.getY();
					double destX = Math.abs((double) downX - anchorX);
					double destY = Math.abs((double) downY - anchorY);
					if (destX < 60 && destY < 60) {
						currentPath.lineTo(downX, downY);
						basePath.lineTo(downX, downY);
						pathClosed = true;
					} else {
						currentPath.lineTo(anchorX, anchorY);
						basePath.lineTo(anchorX, anchorY);
					}
				} else {
					// Image gestures end when any finger lifts.
					touchMode = Mode.NONE;
					pointerDown = false;
				}
				invalidate();
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				// Only in image mode and off the handle: a second finger starts a pinch if the
				// fingers are more than 10 px apart.
				if (cropMode != 1 && cropMode != 0 && !touchingImage) {
					lastTouch.set(event.getX(), event.getY());
					lastDistance = spacing(event);
					if (lastDistance > 10f) {
						setMidpoint(lastTouch, event);
						touchMode = Mode.TWO_POINT;
						line = new Line(new PointF(event.getX(0),
								event.getY(0)),
								new PointF(event.getX(1),
										event.getY(1)));
					}
				}
				invalidate();
				break;
			default:
				break;
		}
		return true;
	}
	/**
	 * Distance between the first two pointers, e.g. 3 and 4 px apart gives 5; 0 with a single
	 * pointer.
	 */
	private float spacing(MotionEvent event) {
		float x;
		float y;
		if (event.getPointerCount() >= 2) {
			x = event.getX(0) - event.getX(1);
			y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		} else {
			return 0;
		}
	}
	/**
	 * Distance from the primary pointer to the rect center.
	 */
	private float distanceToRectCenter(MotionEvent event, RectF rect) {
		float x;
		float y;
		x = event.getX() - rect.centerX();
		y = event.getY() - rect.centerY();
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 2点の中間位置を求める
	 * 与えられたPointFにその値をセットする
	 * @param mid
	 * @param event
	 */
	private void setMidpoint(PointF mid, MotionEvent event) {
		// Leaves mid unchanged when fewer than two pointers are down.
		float x;
		float y;
		if (event.getPointerCount() >= 2) {
			x = event.getX(0) + event.getX(1);
			y = event.getY(0) + event.getY(1);
			mid.set(x / 2, y / 2); 
		}
	}
	/**
	 * Midpoint between the primary pointer and the rect center.
	 */
	private void setMidpointToRect(PointF mid, MotionEvent event, RectF rect) {
		float x;
		float y;
		x = event.getX() + rect.centerX();
		y = event.getY() + rect.centerY();
		mid.set(x / 2, y / 2);
	}
	
	/**
	 * ハンドル上かどうかの判定
	 * @param x
	 * @param y
	 */
	private void hitTestHandle(int x, int y) {
		// Handle bounds are those stored by the last onDraw. A hit also makes matrix the image
		// layer's matrix.
		if (handle != null) {
			if (handle.containsPoint(x, y)) {
				// use current image matrix
				matrix = image.getMatrix();
				
				touchingImage = true;
			} else {
				touchingImage = false;
			}
		} else {
			touchingImage = false;
		}
	}

	/**
	 * 画像の設定
	 * @param selectedBitmap
	 * @param x
	 * @param y
	 */
	public void setImage(Bitmap selectedBitmap, int x, int y) {
		// Replaces the image and resets the transform to a plain translation to (x, y).
		// resultBitmap is kept when its size still fits the view, e.g. 730x1095 for a 720x1080
		// view, and is recreated otherwise; the new cacheCanvas starts without clips.
		image = new CropLayer(this, selectedBitmap, x, y);
		
		matrix = new Matrix();
		matrix.postTranslate(x, y);
		
		try {
			if (resultBitmap != null) {
				if (resultBitmap.getWidth() != this.getWidth() + 10 || resultBitmap.getHeight() != this.getHeight() + 15) {
					resultBitmap.recycle();
					resultBitmap = null;
				}
			}
			if (resultBitmap == null) {
				resultBitmap = Bitmap.createBitmap(this.getWidth() + 10, this.getHeight() + 15, Bitmap.Config.ARGB_8888);
			}
		} catch (OutOfMemoryError e) {
			resultBitmap = null;
			System.gc();
			resultBitmap = Bitmap.createBitmap(this.getWidth() + 10, this.getHeight() + 15, Bitmap.Config.ARGB_4444);
		}
		cacheCanvas = new Canvas(resultBitmap);
		cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate();
	}
	
	/**
	 * クロップモード変更
	 * @param mode
	 */
	public void setCropMode(int mode) {
		// Figure mode with an edge texture hides the line edge; any other mode restores the
		// default paint. Selection state is cleared in every case.
		this.cropMode = mode; 
		if (this.cropMode > 1 && edgeTexture != 0) {
			this.edgeMode = 0;
			this.edgeColor = Color.TRANSPARENT;
		} else {
			initPaint();
		}
		clearPaths();
	}	
	
	/**
	 * 線編集モード
	 * @param mode
	 */
	public void setEdgeMode(int mode) {
		// Choosing a line style drops any edge texture. Mode 0 paints transparent only when paths
		// already exist.
		this.edgeMode = mode;
		edgeTexture = 0;
		switch (edgeMode) {
		case 0:
			edgePaint.setPathEffect(null);
			if (paths.size() > 0) {
				edgePaint.setColor(Color.TRANSPARENT);
			} else {
				edgePaint.setColor(edgeColor);
			}
			edgePaint.setStrokeWidth(edgeWidth);
			break;
		case 1:
			edgePaint.setPathEffect(null);
			edgePaint.setColor(edgeColor);
			edgePaint.setStrokeWidth(edgeWidth);
			break;
		case 2:
			edgePaint.setPathEffect(new DashPathEffect(new float[]{20, 5}, 0));
			edgePaint.setColor(edgeColor);
			edgePaint.setStrokeWidth(edgeWidth);
			break;
		default:
			break;
		}
		invalidate();		
	}    

	/**
	 * 線の色変更
	 * @param color
	 */
	public void setEdgeColor(int color) {
		// Also drops any edge texture so the line color shows.
		edgeColor = color;
		edgeTexture = 0;
		edgePaint.setColor(edgeColor);
		invalidate();		
	}
	
	/**
	 * 線・選択範囲を消す
	 */
	public void clearPaths() {
		// Returns to no selection: no anchor, no paths, transparent fill.
		anchorX = -1;
		anchorY = -1;
		paths.clear();
		if (currentPath != null) {
			currentPath.reset();
			currentPath = null;
		}
		basePath.reset();
		pathClosed = false;
		fillColor = Color.TRANSPARENT;
		invalidate();		
	}
	
	/**
	 * 線・選択範囲を消し、クロップモードと線の色を設定
	 * @param mode
	 * @param color
	 */
	public void setCropModeAndEdgeColor(int mode, int color) {
		// Same reset as clearPaths, but sets mode and color directly without restoring the default
		// paint.
		anchorX = -1;
		anchorY = -1;
		paths.clear();
		if (currentPath != null) {
			currentPath.reset();
			currentPath = null;
		}
		basePath.reset();
		pathClosed = false;
		fillColor = Color.TRANSPARENT;
		
		cropMode = mode;
		edgeColor = color;
		edgePaint.setColor(edgeColor);
		invalidate();		
	}	
	
	/**
	 * 装飾フチ
	 * @param id
	 */
	public void setFigure(int id) {
		// Below API 18 the mask is decoded as ARGB_4444 to save memory; each decode retries once
		// after garbage collection.
		if (android.os.Build.VERSION.SDK_INT >= 18) {
			try {
				this.figureBitmap = BitmapFactory.decodeResource(getResources(), id);
			} catch (OutOfMemoryError e) {
				System.gc();
				this.figureBitmap = BitmapFactory.decodeResource(getResources(), id);
			}
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
			try {
				this.figureBitmap = BitmapFactory.decodeResource(getResources(),
						id,
						options);
			} catch (OutOfMemoryError e) {
				System.gc();
				this.figureBitmap = BitmapFactory.decodeResource(getResources(),
						id,
						options);
			}
		}
	}

	/**
	 * 装飾フチ画像
	 * @param id
	 */
	public void setEdge(int id) {
		// Used by drawEdge in figure mode and by getImage's composeResult.
		this.edgeTexture = id;
	}

	/**
	 * ソムブレ
	 * @param b
	 */
	public void setShadow(boolean b) {
		this.shadow = b;
	}
	
	/**
	 * 選択範囲を取得
	 * @return
	 */
	public Bitmap getImage() {
		// Needs an image and, from setImage, resultBitmap. Afterwards the source bitmap is
		// recycled and hasImage turns false; the returned bitmap stays referenced by resultBitmap,
		// so a later recycle call frees it too.
		if (cropMode <= 1) {
			applyCrop();
		} else {
			composeResult(0, 0, edgeTexture);
		}
		image.bitmap.recycle();
		image = null;
		shadow = false;
		return resultBitmap;
	}

	/**
	 * イメージがあるか
	 * @return
	 */
	public boolean hasImage() {
		if (this.image != null && this.image.bitmap != null)
			return true;
		else
			return false;
	}

	/**
	 * クロップモード終了
	 */
	public void clearCropMode() {
		this.cropMode = -1;
	}

	/**
	 * 選択範囲作成
	 */
	private void applyCrop() {
		Bitmap bitmap;
		// With a selection: clip cacheCanvas to it, draw the transformed image into resultBitmap,
		// copy that into a fresh bitmap with the edge, swap and trim. Without one, the
		// untransformed source is copied whole.
		if (currentPath != null) {
			if (cropMode == 1) {
				// straight line
				currentPath = basePath;
			}
			cacheCanvas.clipPath(currentPath);
			BitmapDrawable drawable;
			try {
				drawable = new BitmapDrawable(this.image.bitmap);
			} catch (OutOfMemoryError e) {
				System.gc();
				drawable = new BitmapDrawable(this.image.bitmap);
			}
			drawable.setBounds(0, 0, drawable.getBitmap().getWidth(), drawable.getBitmap().getHeight());
			// transform(matrix)
			cacheCanvas.concat(this.matrix);
			this.image.setMatrix(this.matrix);
			RectF rectF = this.image.getBounds();
			this.matrix.mapRect(rectF);
			drawable.draw(cacheCanvas);
			try {
				bitmap = Bitmap.createBitmap(resultBitmap.getWidth(), resultBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				System.gc();
				bitmap = Bitmap.createBitmap(resultBitmap.getWidth(), resultBitmap.getHeight(), Bitmap.Config.ARGB_4444);
			}
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(resultBitmap, 0, 0, null);
			drawEdge(canvas);
			
			if (resultBitmap != null) {
				resultBitmap.recycle();
				resultBitmap = null;
			}
			resultBitmap = bitmap;
			trimToContent();
       } else {
    	   	if (resultBitmap != null) {
    	   		resultBitmap.recycle();
				resultBitmap = null;
			}
			try {
				resultBitmap = this.image.bitmap.copy(Bitmap.Config.ARGB_8888, true);
			} catch (OutOfMemoryError e) {
				System.gc();
				resultBitmap = this.image.bitmap.copy(Bitmap.Config.ARGB_4444, true);
			}
       }		
	}	
	
	/**
	 * 合成
	 */
	private void composeResult(int background, int screen, int edgeId) {
		Bitmap bitmap;
		// Without a selection path, the figure's traced outline becomes the clip.
		if (currentPath == null) {
			getEdgePath();
		}

		if (layerBitmap != null && (layerBitmap.getWidth() != this.getWidth() || layerBitmap.getHeight() != this.getHeight())) {
			layerBitmap.recycle();
			layerBitmap = null;
		}
		try {
			if (layerBitmap == null) {
				layerBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
			}
			workCanvas = new Canvas(layerBitmap);
		} catch (OutOfMemoryError e) {
			System.gc();
			layerBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_4444);
			workCanvas = new Canvas(layerBitmap);
		}
		workCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		// The transformed image is drawn into the layer, then the edge or paths, and the clip
		// copies only the selected part into resultBitmap.
		int saveCount = workCanvas.getSaveCount();
		workCanvas.save();
		BitmapDrawable drawable;
		try {
			drawable = new BitmapDrawable(this.image.bitmap);
		} catch (OutOfMemoryError e) {
			System.gc();
			drawable = new BitmapDrawable(this.image.bitmap);
		}
		drawable.setBounds(0, 0, drawable.getBitmap().getWidth(), drawable.getBitmap().getHeight());
		// transform(matrix)
		workCanvas.concat(this.matrix);
		image.setMatrix(this.matrix);
		RectF rectF = this.image.getBounds();
		this.matrix.mapRect(rectF);
		drawable.draw(workCanvas);
		workCanvas.restoreToCount(saveCount);
		
		if (cropMode <= 1) {
			if (pathClosed) {
				// 選択パスを確定させる
				if (cropMode == 1) {
					currentPath = basePath;
				}
				// 線編集
				edgePaint.setStrokeWidth(edgeWidth);
				edgePaint.setStrokeCap(Paint.Cap.ROUND);
				drawEdge(workCanvas);				
				cropMode = -1;
			} else {
				Iterator<Path> iterator = paths.iterator();
				while(iterator.hasNext()) {
					workCanvas.drawPath(iterator.next(), edgePaint);
				}
			}
		} else {
			drawEdge(workCanvas);
		}

		cacheCanvas.clipPath(currentPath);
		// bitmap
		try {
			cacheCanvas.drawBitmap(layerBitmap, 0, 0, null);
		} catch (OutOfMemoryError e) {
			System.gc();
			cacheCanvas.drawBitmap(layerBitmap, 0, 0, null);
		}
		try {
			bitmap = Bitmap.createBitmap(resultBitmap.getWidth(), resultBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			System.gc();
			bitmap = Bitmap.createBitmap(resultBitmap.getWidth(), resultBitmap.getHeight(), Bitmap.Config.ARGB_4444);
		}
		Canvas canvas = new Canvas(bitmap);
		// getImage passes 0, so no background is tiled on that path.
		if (background > 0) {
			drawTiledBackground(canvas, background, screen);
		}
		try {
			canvas.drawBitmap(resultBitmap, 0, 0, null);
		} catch (OutOfMemoryError e) {
			System.gc();
			canvas.drawBitmap(resultBitmap, 0, 0, null);
		}

		// A texture id draws the decorative edge; otherwise the line edge is drawn.
		if (edgeId > 0) {
			drawEdgeTexture(canvas, edgeId);
		} else {
			drawEdge(canvas);
		}
		
		if (resultBitmap != null) {
			resultBitmap.recycle();
			resultBitmap = null;
		}
		resultBitmap = bitmap;
		trimToContent();

		listener.onFlagChanged(true);
	}

	/**
	 * フチ線の情報を取得
	 */
	private void getEdgePath() {
		// Scans rows top to bottom for the first pixel with alpha below 80, then walks the
		// boundary of that low-alpha region through its 8 neighbours until it returns to the
		// start, adding each step to currentPath and edgePoints. Coordinates match the figure
		// drawn at the origin.
		Bitmap bitmap = figureBitmap;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		currentPath = new Path();
		int x = 0;
		int y;
		int dir;
		int start_x = 0;
		int start_y = 0;
		boolean bFound = false;
		int first = 1;
		int[] pixels = new int[width * height];
		
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (y = 0; y < height; y++) {
			for (x = 0; x < width; x++) {
				if (pixels[y * width + x] >>> 24 < 80) {
					bFound = true;
					break;
				}
			}
			if (bFound) {
				start_x = x;
				start_y = y;
				break;
			}
		}
		// x stays below width only when a pixel was found; otherwise the path stays empty.
		if (x < width) {
			currentPath.moveTo(start_x, start_y);
			dir = 2;

			x = start_x;
			y = start_y;
			// first keeps the loop alive until the walk leaves the start pixel; the
			// right-neighbour branch also clears it when the start has no match there.
			while ((x != start_x) || (y != start_y) || (first == 1)) {
				// dir is where the neighbour search begins. A failed test falls through to the
				// next neighbour in order, and when top fails the default restarts at top-left.
				// After each move the search restarts about a quarter turn back, e.g. after moving
				// left it starts at top-left.
				switch (dir) {
				case 0: /* top left neighbour */
					if ((x > 0) && (y > 0) && pixels[x - 1 + (y - 1) * width] >>> 24 < 80) {
						currentPath.quadTo(x, y, x - 1, y - 1);
						edgePoints.add(new PointF(x - 1, y - 1));
						x--;
						y--;
						dir = 6;
						break;
					}
				case 1: /* left neighbour */
					if ((x > 0) && pixels[x - 1 + y * width] >>> 24 < 80) {
						currentPath.quadTo(x, y, x - 1, y);
						edgePoints.add(new PointF(x - 1, y));
						x--;
						dir = 0;
						break;
					}
				case 2: /* bottom left neighbour */
					if ((x > 0) && (y + 1 < height) && pixels[x - 1 + (y + 1) * width] >>> 24 < 80) {
						currentPath.quadTo(x, y, x - 1, y + 1);
						edgePoints.add(new PointF(x - 1, y + 1));
						x--;
						y++;
						dir = 0;
						first = 0;
						break;
					}
				case 3: /* bottom neighbour */
					if ((y + 1 < height) && pixels[(y + 1) * width + x] >>> 24 < 80) {
						currentPath.quadTo(x, y, x, y + 1);
						edgePoints.add(new PointF(x, y + 1));
						y++;
						dir = 2;
						first = 0;
						break;
					}
				case 4: /* bottom right neighbour */
					if ((x + 1 < width) && (y + 1 < height) && pixels[x + 1 + (y + 1) * width] >>> 24 < 80) {
						currentPath.quadTo(x, y, x + 1, y + 1);
						edgePoints.add(new PointF(x + 1, y + 1));
						x++;
						y++;
						dir = 2;
						first = 0;
						break;
					}
				case 5: /* right neighbour */
					if (x + 1 < width) {
						if (pixels[x + 1 + y * width] >>> 24 < 80) {
							currentPath.quadTo(x, y, x + 1, y);
							edgePoints.add(new PointF(x + 1, y));
							x++;
							dir = 4;
							first = 0;
							break;
						}
						if (first == 1) {
							first = 0;
							break;
						}
					}
				case 6: /* top right neighbour */
					if ((x + 1 < width) && (y > 0) && pixels[x + 1 + (y - 1) * width] >>> 24 < 80) {
						currentPath.quadTo(x, y, x + 1, y - 1);
						edgePoints.add(new PointF(x + 1, y - 1));
						x++;
						y--;
						dir = 4;
						break;
					}
				case 7: /* top neighbour */
					if ((y > 0) && pixels[(y - 1) * width + x] >>> 24 < 80) {
						currentPath.quadTo(x, y, x, y - 1);
						edgePoints.add(new PointF(x, y - 1));
						y--;
						dir = 6;
						break;
					}
				default:
					dir = 0;
					break;
				}
			}
		}
	}
	
	/**
	 * 線を書く
	 * 装飾が指定されている場合は装飾を表示する
	 * @param canvas
	 */
	private void drawEdge(Canvas canvas) {
		// In figure mode with a texture set, the texture replaces the line. Otherwise currentPath
		// is needed, and when it is null it is traced from figureBitmap, so setFigure must have
		// run.
		if (cropMode > 1 && edgeTexture > 0) {
			if (edgeTexture > 0) {
				drawEdgeTexture(canvas, edgeTexture);
			}
		} else {
			if (currentPath == null) {
				getEdgePath();
			}
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(edgeWidth);
			paint.setAntiAlias(true);
			paint.setColor(edgeColor);
			
			// Mode 0 draws no line; 2 dashes it 20 on, 5 off.
			switch (edgeMode) {
			case 0:
				invalidate();
				break;
			case 1:
				canvas.drawPath(currentPath, paint);
				break;
			case 2:
				paint.setPathEffect(new DashPathEffect(new float[]{20, 5}, 0));
				canvas.drawPath(currentPath, paint);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Crops resultBitmap to pixels with non-zero alpha. top comes from the first such pixel.
	 * right is the exclusive x of the first transparent pixel after an opaque run, keeping the
	 * largest. bottom is the row of the last transparent pixel that followed an opaque one.
	 */
	private void trimToContent() {
		// left is the smallest x of any pixel with alpha: opaque columns 2 to 4 give left 2 and
		// right 5, a width of 3.
		int right = resultBitmap.getWidth();
		int bottom = resultBitmap.getHeight();
		int width = resultBitmap.getWidth();
		int height = resultBitmap.getHeight();
		int top = 0;
		int left = 0;
		boolean found = false;
		boolean pendingBottom = false;
		boolean contentSeen = false;

		int[] srcPix;
		try {
			srcPix = new int[width * height];
		} catch (OutOfMemoryError e) {
			System.gc();
			srcPix = new int[width * height];
		}
		
		resultBitmap.getPixels(srcPix, 0, width, 0, 0, width, height);
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				if ((srcPix[y * width + x] >>> 24) != 0) {
					if (!contentSeen || left > x) {
						left = x;
					}
					if (!contentSeen) {
						top = y;
					}
					contentSeen = true;
					pendingBottom = true;
					found = true;
				} else {
					if (found) {
						if (right == resultBitmap.getWidth() || right < x) {
							right = x;
						}
						found = false;
					}
					if (pendingBottom) {
						bottom = y;
						pendingBottom = false;
					}
				}
			}
		}

		// Ensures at least one row when top and bottom coincide.
		if (bottom == top) {
			bottom++;
		}
		// Nothing is cropped when the width would be zero.
		if ((right - left) == 0 || (right - left) == 0)
		{
			return;
		}
		Bitmap bitmap;
		try {
			bitmap = Bitmap.createBitmap(resultBitmap, left, top, right - left, bottom - top);
		} catch (OutOfMemoryError e) {
			System.gc();
			bitmap = Bitmap.createBitmap(resultBitmap, left, top, right - left, bottom - top);
		}
		// The old bitmap is recycled only when a distinct bitmap came back.
		if (bitmap != resultBitmap)
		{
			resultBitmap.recycle();
			resultBitmap = bitmap;
		}
	}

	/**
	 * Tiles the decoded background from the origin across the canvas, e.g. a 100 px tile on a 250
	 * px canvas lands at x 0, 100 and 200. An optional screen texture is then drawn with DST_OUT,
	 * erasing the canvas where the texture is opaque. Both bitmaps are recycled after use.
	 */
	private void drawTiledBackground(Canvas canvas, int bg, int screen) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		Bitmap background;
		try {
			background = BitmapFactory.decodeResource(getResources(),
					bg,
					options);
		} catch (OutOfMemoryError e) {
			System.gc();
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
			background = BitmapFactory.decodeResource(getResources(),
					bg,
					options);
		}
		for (int y = 0; y < canvas.getHeight(); y += background.getHeight()) {
			for (int x = 0; x < canvas.getWidth(); x += background.getWidth())
			{
				canvas.drawBitmap(background, x, y, null);
			}
		}
		background.recycle();
		if (screen != 0)
		{
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap screenTexture;
			try {
				screenTexture = BitmapFactory.decodeResource(getResources(), screen, options);
			} catch (OutOfMemoryError e) {
				System.gc();
				options.inPreferredConfig = Bitmap.Config.ARGB_4444;
				screenTexture = BitmapFactory.decodeResource(getResources(), screen, options);
			}
			Paint paint2 = new Paint();
			paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			try {
				canvas.drawBitmap(screenTexture, 0, 0, paint2);
			} catch (OutOfMemoryError e) {
				System.gc();
				canvas.drawBitmap(screenTexture, 0, 0, paint2);
			}
			screenTexture.recycle();
		}
	}

	/**
	 * Draws the decoded texture unscaled at the origin. A Canvas cannot wrap an immutable bitmap
	 * and throws IllegalStateException, so in that case the texture is loaded again through
	 * AppConfig.decodeBitmap. A non-zero edgeColor tints it with SRC_ATOP, which recolors only its
	 * existing pixels.
	 */
	private void drawEdgeTexture(Canvas canvas, int texture) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		Bitmap smallBitmap;
		try {
			smallBitmap = BitmapFactory.decodeResource(getResources(), texture, options);
		} catch (OutOfMemoryError e) {
			System.gc();
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
			smallBitmap = BitmapFactory.decodeResource(getResources(), texture, options);
		}
		Canvas smallCanvas;
		try {
			smallCanvas = new Canvas(smallBitmap);
		} catch (IllegalStateException e) {
			smallBitmap.recycle();
			smallBitmap = AppConfig.decodeBitmap(getResources(), texture, options);
			smallCanvas = new Canvas(smallBitmap);
		}
		
		if (edgeColor != 0)
		{
			Paint paint = new Paint();
			paint.setColor(edgeColor);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
			smallCanvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
		}
		try {
			canvas.drawBitmap(smallBitmap, 0, 0, null);
		} catch (OutOfMemoryError e) {
			System.gc();
			canvas.drawBitmap(smallBitmap, 0, 0, null);
		}
		smallBitmap.recycle();
	}

	/**
	 * フチ線幅を変更
	 * @param diff
	 */
	public void changeEdgeSize(int diff) {
		// diff may be negative to thin the edge.
		this.edgeWidth += diff;
		edgePaint.setStrokeWidth(edgeWidth);

		invalidate();		
	}

	/**
	 * Frees the image, result, figure and layer bitmaps; setImage is needed again before anything
	 * draws.
	 */
	public void recycle() {
		if (image != null) {
			image.bitmap.recycle();
			image.bitmap = null;
			image = null;
		}
		if (resultBitmap != null) {
			resultBitmap.recycle();
			resultBitmap = null;
		}
		if (figureBitmap != null) {
			figureBitmap.recycle();
			figureBitmap = null;
		}
		if (layerBitmap != null) {
			layerBitmap.recycle();
			layerBitmap = null;
		}
	}

	/**
	 * Receives onFlagChanged(true) when onDraw finalizes a selection and when composeResult
	 * finishes.
	 */
	public void setListener(OnFlagChangedListener listener) {
		this.listener = listener;
	}

}
