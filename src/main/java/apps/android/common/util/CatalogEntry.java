/*
 * Plain data holder for one catalog entry, bound at construction to the AppRotator that owns it;
 * only code in this package can build one or read its file name and order.
 */
package apps.android.common.util;

/**
 * Represents a catalog entry
 *
 */

public class CatalogEntry {

    final AppRotator catalog;
    public String name;
    String fileName;
    int order;
    public int id;
    public int count;
    public String description;

    CatalogEntry(AppRotator catalog, String name, String fileName, int order, int id, int count, String description) {
        this.catalog = catalog;
        this.name = name;
        this.fileName = fileName;
        this.order = order;
        this.id = id;
        this.count = count;
        this.description = description;
    }

}
