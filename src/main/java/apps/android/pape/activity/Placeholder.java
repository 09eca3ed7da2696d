/*
 * Empty package-private class with no fields or methods.
 */
package apps.android.pape.activity;

class Placeholder {
}
