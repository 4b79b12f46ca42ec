package popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evsanor.android.pageslider.PageSliderView;

import menu.ArticleMenuItemHandler;

/**
 * The page reader's page-slider popup: dropped down from the toolbar's page button, it holds a
 * page slider over the pages. The page the reader lets the slider go at goes to the
 * listener given, and the popup closes.
 */
public final class ActionPopup extends PopupWindow {

    public final PageSliderView slider;

    public ActionPopup(Context context, final PageSliderView.Listener listener) {
        super(context);
        slider = new PageSliderView(context);
        slider.setExpanded(true);
        slider.listener = new PageSliderView.Listener() {
            @Override
            public void onPageSelected(int pageNumber) {
                listener.onPageSelected(pageNumber);
                dismiss();
            }
        };
        setContentView(slider);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A touch outside closes the popup; its window needs a background for that.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /** Shows the pages of the handler's issue in the slider. */
    public void setItemHandler(ArticleMenuItemHandler handler) {
        handler.bind(slider);
    }
}
