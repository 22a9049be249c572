package sa.eldarel.matajer.webConnection;

/**
 * Posted (sticky) on the EventBus when the server reports that the user's token is no longer
 * accepted (status false with status_code 401).
 */
public class UserLogout {
}
