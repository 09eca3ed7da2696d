/*
 * Declares a package-private class with no fields, methods or behaviour.
 */
package apps.android.pape.activity;

class EmptyPlaceholder {

}
