package app.profile.complete;

/**
 * Registration modes; registerType is matched against these names without regard to case.
 */
public enum RegisterType {
    REGISTER_TYPE_EMAIL, REGISTER_TYPE_SOCIAL
}
