package apps.android.pape.model;

/**
 * Fields may be null. AuthActivity skips its analytics setup when userId is null or empty.
 */
public class UserInfo {
	
	public String userId;
	
	public String avatarUrl;

	public String nickname;

	public String token;
	
	public String email;

}
