package databinding;

import android.view.View;

/** The look-up the view bindings share: a view of the bound layout by id, which must be there. */
final class Bindings {

    private Bindings() {
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T require(View rootView, int id, String name) {
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        return (T) view;
    }
}
