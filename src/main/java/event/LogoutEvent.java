package event;

/**
 * Posted on EventBus once the login data has been cleared.
 */
public class LogoutEvent {
}
