/*
 * Public-field holder for a user's id, sex and dates.
 */
package apps.android.pape.model;

public class UserInfo {
	
	public String userId;
	
	public String registDate;

	public String sex;

	public String updateDate;
	
	public String lastloginDate;

}
