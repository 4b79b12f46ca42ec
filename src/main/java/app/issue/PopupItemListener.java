package app.issue;

import com.evsanor.android.NewspaperView;
import com.evsanor.android.pageslider.PageSliderView;

/**
 * The page picked in the reader's page-slider popup: the reader turns to it, as with its own
 * page slider.
 */
public final class PopupItemListener implements PageSliderView.Listener {

    public final NewspaperView view;
    private final NewspaperView.PageSliderListener pageListener;

    public PopupItemListener(NewspaperView view) {
        this.view = view;
        this.pageListener = new NewspaperView.PageSliderListener(view);
    }

    @Override
    public void onPageSelected(int pageNumber) {
        pageListener.onPageSelected(pageNumber);
    }
}
