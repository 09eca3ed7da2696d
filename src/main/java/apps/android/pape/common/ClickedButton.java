/*
 * Says which of the calendar picker's six up and down buttons was pressed.
 */
package apps.android.pape.common;

public enum ClickedButton {
	LEFT_UP,
	LEFT_DOWN,
	MID_UP,
	MID_DOWN,
	RIGHT_UP,
	RIGHT_DOWN
}
