/*
 * Names each onboarding page and the sign-up screen, with the position number that
 * OnboardingFragment compares against.
 */
package app.onboarding;

public enum PageType {
    FIRST_PAGE(0),
    SECOND_PAGE(1),
    THIRD_PAGE(2),
    FOURTH_PAGE(3),
    FIFTH_PAGE(4),
    SIXTH_PAGE(5),
    SIGNUP_SCREEN(6);

    public final int position;

    PageType(int position) {
        this.position = position;
    }
}
