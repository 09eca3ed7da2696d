/*
 * Declares an empty package-private class with no fields or methods.
 */
package apps.android.pape.adapter;

class EmptyHelperStub {
    // Empty
}
