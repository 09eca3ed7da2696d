/*
 * Defines the two background kinds, each with an int id. fromId maps 0 and 1 back to their kinds
 * and falls back to IMAGE for any other number.
 */
package apps.android.drawpicture.library.papedrawview;

public enum BackgroundType {
    IMAGE(0),
    COLOR(1),
    ;

    private final int id;

    BackgroundType(int id){
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    public static BackgroundType fromId(int id) {
        switch (id) {
            case 0:
                return IMAGE;
            case 1:
                return COLOR;
            default:
                return IMAGE;
        }
    }
}
