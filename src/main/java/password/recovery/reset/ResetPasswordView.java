package password.recovery.reset;

/**
 * Empty view type. The shown code casts it to ResetPasswordFragment before each use.
 */
public interface ResetPasswordView {
}
