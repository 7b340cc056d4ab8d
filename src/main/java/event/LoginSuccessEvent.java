package event;

/**
 * Posted on EventBus once a login or registration has stored the login data.
 */
public class LoginSuccessEvent {
}
