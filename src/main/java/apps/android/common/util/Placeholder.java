/*
 * Empty package-private class with no members.
 */
package apps.android.common.util;

class Placeholder {
}
