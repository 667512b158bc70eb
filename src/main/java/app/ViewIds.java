/*
 * Gives each listed view id a static final field whose value is copied from the R.id field of the
 * same name, so code that caches views by id can use either name and get the same lookup. The
 * fields are set once, when the class is initialized.
 */
package app;

import com.brivorix.R;

/**
 * View ids that screens look up through their view caches; each equals the R.id of the same name.
 */
public final class ViewIds {
    /**
     * The private constructor means there are never instances; the class only carries its static
     * fields.
     */
    private ViewIds() {}

    /**
     * Fields are kept in alphabetical order of their names.
     */
    public static final int back_menu_button_container = R.id.back_menu_button_container;
    public static final int bottom_right = R.id.bottom_right;
    public static final int btn_change_terms = R.id.btn_change_terms;
    public static final int btn_close = R.id.btn_close;
    public static final int btn_save = R.id.btn_save;
    public static final int btn_send = R.id.btn_send;
    public static final int btn_sign_in = R.id.btn_sign_in;
    public static final int dob_input_field = R.id.dob_input_field;
    public static final int email_input_field = R.id.email_input_field;
    public static final int flash_check_box = R.id.flash_check_box;
    public static final int interests_locked_icon = R.id.interests_locked_icon;
    public static final int interests_progress_bar = R.id.interests_progress_bar;
    public static final int left_right = R.id.left_right;
    public static final int password_input_field = R.id.password_input_field;
    public static final int reward_label = R.id.reward_label;
    public static final int title_label = R.id.title_label;
    public static final int toolbar_view = R.id.toolbar_view;
    public static final int top_left = R.id.top_left;
    public static final int top_right = R.id.top_right;
    public static final int web_view = R.id.web_view;
}
