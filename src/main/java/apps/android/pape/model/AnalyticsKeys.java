/*
 * Shared string constants named as analytics keys, grouped by area: SNS sharing, photo filter and
 * color edits, notifications, app state, user counts, page transitions and dialogs. Callers refer
 * to them by field name, so the string value is what any consumer sees. A field can be renamed
 * without changing what is recorded. The fields are public static and not final, so any code can
 * reassign them at run time.
 */
package apps.android.pape.model;

public class AnalyticsKeys {
	/**
	 * Names the SNS a count or event refers to.
	 */
	public static String SnsNameKey						= "SNSName";
	
	/**
	 * SNS counters come first, followed by the names used for selected, canceled, failed and
	 * submitted shares.
	 */
	public static String SnsSendCountKey				= "Count_SNS_Send";
	public static String SnsSendFailedCountKey			= "Count_SNS_Send_Failed";
	public static String SnsCountKey					= "Count_SNS";
	public static String SelectedSnsKey					= "SelectedSNS";
	public static String CanceledSnsKey					= "CanceledSNS";
	public static String SendFailedSnsKey				= "SendFailedSNS";
	public static String SubmittedSnsKey				= "SubmittedSNS";
	
	/**
	 * Filter and color counters come first, followed by keys for brightness, contrast, saturation
	 * and balance values and the filter names.
	 */
	public static String FilterCountKey					= "Count_Filter";
	public static String FinalFilterCountKey			= "Count_Filter_FinallySeleced";
	public static String ColorCountKey					= "Count_Color";
	public static String FinalColorCountKey				= "Count_Color_FinallySeleced";
	public static String AkarusaNumberKey				= "AkarusaNumber";
	public static String ContrastNumberKey				= "ContrastNumber";
	public static String AzayakasaNumberKey				= "AzayakasaNumber";
	public static String BalanceNumberKey				= "BlanceNumber";
	public static String FilterNameKey					= "FiterName";
	public static String FinalFilterNameKey				= "FinalFilterName";
	public static String BrightnessColorKey				= "BrightnessColor";
	public static String ContrastColorKey				= "ContrastColor";
	public static String SaturationColorKey				= "SaturationColor";
	public static String ColorBalanceKey				= "ColorBalance";
	
	public static String NotificationCountKey			= "Count_Notification";
	
	/**
	 * AppState is the key, and Foreground, Background and Summary are values paired with it.
	 */
	public static String AppStateKey					= "AppState";
	public static String ForegroundKey					= "Foreground";
	public static String BackgroundKey					= "Background";
	public static String SummaryKey						= "Summary";
	
	/**
	 * Keys for new, active and updated user counts.
	 */
	public static String NewUsersKey					= "NewUsers";
	public static String ActiveUsersKey					= "ActiveUsers";
	public static String UpdateUsersKey					= "UpdateUsers";
	
	// Page transition
	public static String TransitionCountKey				= "Count_Transition";
	public static String FromTopKey						= "FromTop";
	
	/**
	 * Dialog counter, followed by names for two dialog kinds.
	 */
	public static String DialogCountKey					= "Count_Dialog";
	public static String NewItemDialogKey				= "NewItemDialog";
	public static String ReviewDialogKey				= "ReviewDialog";
}
