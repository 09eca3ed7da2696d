/*
 * Builds a bitmap of formatted date text drawn over an optional background image or color. A
 * caller creates it with a timestamp and display density, optionally switches to file-based assets
 * with useFileBasePath, then loads a JSON layout from a file, an asset or a string. Parsing sets
 * the output size, the default date pattern, the background and a list of TextSpan objects. render
 * then sizes the output, draws the background and paints each span in order, adding a gradient
 * stroke pass where one is set. All date formatting goes through one static SimpleDateFormat
 * shared with TextSpan, and each call overwrites its pattern.
 */
package apps.android.pape.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import apps.android.drawpicture.library.BitmapUtils;

/**
 * テキスト画像を作成する。
 * 
 */
public class TextImageRenderer {
	
	/**
	 * Shared by every renderer and every TextSpan, so each applyPattern call changes the pattern
	 * for all later formatting.
	 */
	static SimpleDateFormat dateFormat;
	static {
	    // The process default locale is set to US before the formatter is built, so the formatter
	    // takes US symbols; the change also affects every later default-locale lookup in the
	    // process.
	    Locale.setDefault(Locale.US);
	    dateFormat = new SimpleDateFormat();
	}

    private Context context = null;
    /**
     * Multiplies pixel values read from the JSON layout, for example a width of 100 at density 2.0
     * becomes 200 pixels.
     */
    private float density = 1.0f;
    private long timestamp = -1;
    /**
     * Formatted once by setDatePattern and used for spans that have no pattern of their own.
     */
    private String dateText = null;
    
    // 画像出力ファイル用パラメータ
    private boolean useResourceImage = true;
    private String basePath = null;

    private String imagePath = null;
    /**
     * Non-positive values mean render must work out the size from the background or the measured
     * text.
     */
    private int width  = -1;
    private int height = -1;
    /**
     * Zero means no drawable background was resolved.
     */
    private int backgroundResId = 0;
    private int backgroundColor = Color.WHITE;
    
    /**
     * Drawn in the order they were added, so later spans paint over earlier ones.
     */
    private List<TextSpan> spans = new ArrayList<TextSpan>();
    
    /**
     * タイムスタンプを指定して作成。
     */
    public TextImageRenderer(Context context, long timestamp, float density) {
        this.context    = context;
        this.timestamp  = timestamp;
        this.density    = density;
    }

    /**
     * ファイルベースの画像生成を有効化。
     */
    public void useFileBasePath(String basePath) {
        // Must be called before parseFormat or a load method, because parsing reads
        // useResourceImage and basePath when it resolves backgrounds, fonts and layout file paths.
        this.useResourceImage = false;
        this.basePath = basePath;
    }

    /**
     * 日付のデフォルト書式を指定する。
     */
    public void setDatePattern(String pattern) {
        dateFormat.applyPattern(pattern);
        // The text is fixed when the pattern is set, so later pattern changes by spans do not
        // alter dateText.
        this.dateText = dateFormat.format(this.timestamp);
    }
    
    /**
     * 表示エレメントを追加。
     */
    public void addSpan(TextSpan span) {
        spans.add(span);
    }
    
    /**
     * テキスト画像を生成する。
     */
	public Bitmap render() {
	    Bitmap backBitmap  = null;
        // A resource background needs resource mode and a positive id; otherwise a file background
        // is used only if parsing set imagePath.
        if (useResourceImage && backgroundResId > 0) {
            backBitmap = BitmapUtils.decodeResource(
                    context.getResources(), backgroundResId, 0);
        } else if (imagePath != null){
            // The maximum sizes passed scale with density, for example 320 and 320 at density 2.0.
            backBitmap = BitmapUtils.decodeFileScaled(
                    imagePath, 320, (int)(160*density), 0);
        }
	    
	    // 画像出力サイズを補正
        if (width <= 0 || height <= 0) {
            // The computed size is stored in the fields, so later render calls on the same object
            // reuse it instead of measuring again.
            if (backBitmap != null) {
                width = backBitmap.getWidth();
                height = backBitmap.getHeight();
            } else {
                Paint p = new Paint();
                p.setAntiAlias(true);

                float measuredWidth = 0.0f;
                float measuredHeight = 0.0f;
                // Without a background, width is the sum of every span's text width and height is
                // the tallest line, each with 10*density added; for example spans measuring 100
                // and 50 at density 2.0 give a width of 170.
                for (int i=0; i<spans.size(); i++) {
                    TextSpan span = spans.get(i);
                    // One Paint is restyled by each span in turn, so each measurement uses that
                    // span's font and size.
                    p = span.applyStyle(p);
                    measuredWidth += p.measureText(
                            (span.pattern!=null) ? span.formatDate(timestamp) : span.clip(dateText));
                    Paint.FontMetrics metrics = p.getFontMetrics();
                    measuredHeight = Math.max(measuredHeight, (metrics.bottom - metrics.top));
                }
                width  = (int) (measuredWidth + 10*density);
                height = (int) (measuredHeight + 10*density);
            }
        }
        
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        
        if (backBitmap != null) {
            canvas.drawBitmap(backBitmap, 0, 0, null);
        } else if (backgroundColor > 0){
            canvas.drawColor(backgroundColor);
        }
        
        Paint p = new Paint();
        p.setAntiAlias(true);
        
        // 表示スパンを出力
        for (int i=0; i<spans.size(); i++) {
            TextSpan span = spans.get(i);

            // Spans with their own pattern format the timestamp themselves; the others take a
            // substring of the shared dateText.
            String text = (span.pattern!=null) ? span.formatDate(timestamp) : span.clip(dateText); 
            p = span.applyStyle(p);

            if (span.path == null) {
                // span.y is measured from the bottom edge: the baseline is y + height - 5*density,
                // so with height 100, density 2.0 and y -20 the baseline is 70.
                canvas.drawText(text, span.x, span.y + height - 5*density, p);
            } else {
                // On a path, x and y become the horizontal and vertical offsets along the path
                // rather than canvas coordinates.
                canvas.drawTextOnPath(text, span.path, span.x, span.y, p);
            }

            // ストローク指定時
            if (span.stroke != null) {
                // The stroke is a second pass over the already filled text, outlining it with the
                // gradient.
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(span.stroke.width);
                
                Paint.FontMetrics metrics = p.getFontMetrics();
                float textWidth = p.measureText(text);
                // The gradient covers the text box from the top of the font to its bottom, so it
                // spans the full glyph height.
                float textHeight = Math.abs(metrics.top) + metrics.bottom;
                p.setShader(span.stroke.createShader(textWidth, textHeight));
                
                if (span.path == null) {
                    canvas.drawText(text, span.x, span.y + height - 5*density, p);
                } else {
                    canvas.drawTextOnPath(text, span.path, span.x, span.y, p);
                }
            }
        }
        
        return result;
	}
	
	/**
	 * 書式ファイルから読込を行う。
	 */
    public boolean loadFromFile(String path) {
        String content = "";
        InputStream is = null;
        try {
            // Relative paths are joined to basePath once useFileBasePath has set it; without it
            // the path is opened as given.
            if (TextUtils.isEmpty(basePath)) {
                is = new FileInputStream(path);
            } else {
                is = new FileInputStream(basePath + "/" +path);
            }
            // available() on a file stream gives the remaining file length, so the whole file is
            // read in one call and decoded as UTF-8.
            int length = is.available();
            byte[] data = new byte[length];
            is.read(data);
            is.close();
            content = new String(data, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // Read errors return false before parsing, so nothing about the renderer changes.
            return false;
        }
            
        return parseFormat(content);
    }

    
	/**
	 * テキスト生成スクリプトからデイリースタンプの推奨フォーマットを生成する。
	 */
    public boolean loadDaystampFormat(String pattern) {
        String content = "";
        // The name picks an asset under daystamp, for example "abc" opens
        // daystamp/format_abc.json.
        String path = String.format("daystamp/format_%s.json", pattern);
        try {
            InputStream is = context.getAssets().open(path);
            int length = is.available();
            byte[] data = new byte[length];
            is.read(data);
            is.close();
            content = new String(data, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
            
        return parseFormat(content);
    }

    
    /**
     * テキスト生成スクリプトからタイムスタンプの推奨フォーマットを生成する。
     */
    public boolean loadTimestampFormat(String pattern) {
        String content = "";
        // Works like loadDaystampFormat, but reads from the timestamp asset folder.
        String path = String.format("timestamp/format_%s.json", pattern);
        try {
            InputStream is = context.getAssets().open(path);
            int length = is.available();
            byte[] data = new byte[length];
            is.read(data);
            is.close();
            content = new String(data, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
            
        return parseFormat(content);
    }
    
    /**
     * 書式テキスト内容から設定を行う。
     */
    public boolean parseFormat(String content) {
        // Empty or null content returns false without touching any state.
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject base = new JSONObject(content);
                // The top-level object must contain a display object, and display must contain a
                // span array; if either is missing a JSONException is thrown and the method
                // returns false.
                JSONObject d = base.getJSONObject("display");
                if (d.has("width")) {
                    // Height is read whenever width is present, so a layout that gives width
                    // without height fails to parse.
                    this.width  = (int) (density * d.getInt("width"));
                    this.height = (int) (density * d.getInt("height"));
                }
                if (d.has("valueformat")) {
                    setDatePattern(d.getString("valueformat"));
                }
                if (d.has("backgroundcolor")) {
                    this.backgroundColor = d.getInt("backgroundcolor");
                }
                if (d.has("backgroundimageresource")) {
                    if (this.useResourceImage) {
                        // getIdentifier returns 0 for an unknown name, which render then treats as
                        // no resource background.
                        this.backgroundResId = context.getResources().getIdentifier(
                                d.getString("backgroundimageresource"), "drawable", context.getPackageName());
                    } else {
                        this.imagePath = this.basePath + "/" + d.getString("backgroundimageresource") + ".png";
                    }
                }
                
                // Spans are appended rather than replacing earlier ones, so parsing twice
                // accumulates spans; settings applied before a JSON error, including spans already
                // added, remain in place.
                JSONArray ts = d.getJSONArray("span");
                for (int i=0; i<ts.length(); i++) {
                    JSONObject span = ts.getJSONObject(i);

                    TextSpan textSpan = null;
                    if (span.has("valueformat")) {
                        // A span's own valueformat makes it format the timestamp itself; without
                        // one it shows the shared dateText.
                        textSpan =  new TextSpan(span.getString("valueformat"));
                    } else {
                        textSpan =  new TextSpan(null);
                    }
                    
                    // 位置
                    if (span.has("ranges")) {
                        // ranges and rangee are the start and end indices used by TextSpan.clip;
                        // rangee is required whenever ranges is present.
                        textSpan.setRange(span.getInt("ranges"), span.getInt("rangee"));
                    }
                    if (span.has("startx")) {
                        // Start coordinates are scaled by density, and starty is required whenever
                        // startx is present.
                        textSpan.setPosition(density*span.getInt("startx"), density*span.getInt("starty"));
                    }
                    
                    // フォント
                    applyFont(textSpan, span, density);
                    
                    // パス
                    applyPath(textSpan, span, density);
                    
                    // ストローク
                    applyStroke(textSpan, span, density);

                    // ドロップシャドウ
                    applyShadow(textSpan, span, density);
                    
                    addSpan(textSpan);
                }
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void applyFont(TextSpan textSpan, JSONObject span, float density) throws JSONException {
        if (span.has("font")) {
            JSONObject font = span.getJSONObject("font");
            // Only the size is scaled by density; the color is used as the raw int from the file.
            float size = density * font.getInt("size");
            int color = font.getInt("color");
            
            Typeface typeface = null;
            if (font.has("assettypeface")) {
                // Asset fonts are looked up under the font folder, while local fonts use the given
                // path, prefixed by basePath when one is set.
                typeface = TypefaceCache.loadTypeface(this.context, "font/" + font.getString("assettypeface"), true);
            } else if(font.has("localtypeface")) {
                if (TextUtils.isEmpty(this.basePath)) {
                    typeface = TypefaceCache.loadTypeface(this.context, font.getString("localtypeface"), false);
                } else {
                    typeface = TypefaceCache.loadTypeface(this.context, this.basePath + "/" + font.getString("localtypeface"), false);
                }
            } else {
                typeface = Typeface.DEFAULT;
            }
            textSpan.setFont(typeface, size, color);
            
            // アライメント指定
            if (font.has("textalign")) {
                // Values 1, 2 and 3 map to left, right and center; any other value keeps the
                // span's default of left.
                switch (font.getInt("textalign")) {
                case 1:
                    textSpan.setAlign(Paint.Align.LEFT);
                    break;
                case 2:
                    textSpan.setAlign(Paint.Align.RIGHT);
                    break;
                case 3:
                    textSpan.setAlign(Paint.Align.CENTER);
                    break;
                }
            }
        }
    }
    
    private void applyPath(TextSpan textSpan, JSONObject span, float density) throws JSONException {
        // If both are present, linepath wins and arcpath is ignored.
        if (span.has("linepath")) {
            JSONObject path = span.getJSONObject("linepath");
            // A line path runs from startx, starty to maxx, with its rise given by angle in
            // degrees.
            float sx = density * path.getInt("startx");
            float sy = density * path.getInt("starty");
            float ex = density * path.getInt("maxx");
            int angle = path.getInt("angle");
            textSpan.setLinePath(sx, sy, ex, angle);
        } else if (span.has("arcpath")) {
            JSONObject path = span.getJSONObject("arcpath");
            float sx = density * path.getInt("startx");
            float sy = density * path.getInt("starty");
            float ex = density * path.getInt("endx");
            // An arc path uses the four values as the corners of the rectangle that bounds the
            // arc.
            float ey = density * path.getInt("endy");
            textSpan.setArcPath(sx, sy, ex, ey);
        }
    }
    
    private void applyStroke(TextSpan textSpan, JSONObject span, float density) throws JSONException {
        if (span.has("stroke")) {
            JSONObject stroke = span.getJSONObject("stroke");
            
            JSONArray ar = stroke.getJSONArray("colors");
            int[] colors = new int[ar.length()];
            for (int j=0; j<colors.length; j++) {
                colors[j] = ar.getInt(j);
            }
            float width = density * stroke.getInt("width");
            // Stop positions are passed as null, so the colors are spread evenly across the stroke
            // gradient.
            textSpan.setStroke(new GradientStyle(width, colors, null));
        }
    }
    
    private void applyShadow(TextSpan textSpan, JSONObject span, float density) throws JSONException {
        if (span.has("shadow")) {
            JSONObject shadow = span.getJSONObject("shadow");
            
            int color = shadow.getInt("color");
            // Offsets scale with density but the blur radius is used as written.
            float dx = (float)shadow.getDouble("dx") * density;
            float dy = (float)shadow.getDouble("dy") * density;
            float radius = (float)shadow.getDouble("radius");
            textSpan.setShadow(new ShadowStyle(color, dx, dy, radius));
        }
    }
}
