/*
 * Empty view type. The shown code casts it to NewPasswordFragment before each use.
 */
package password.recovery.newpassword;

public interface NewPasswordView {
}
