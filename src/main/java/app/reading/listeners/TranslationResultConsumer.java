/*
 * Applies a translated article to the details view. It copies over the old reading state, swaps in
 * the new article, and rebuilds the image list so original image data is kept while captions and
 * credits come from the translation. It then refreshes the header, body, image strip and
 * translation bar. Finally it shows the target language name and records the article as
 * translated, both to the listener and in the per-language state cache.
 */
package app.reading.listeners;

import android.text.TextUtils;
import android.widget.TextView;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.reading.nativeflow.ArticleDetailsView;

import app.ui2.Resource;

import java.util.ArrayList;
import java.util.Locale;

import model.Article;
import model.ArticleImage;
import translation.TranslationHolder;

public final class TranslationResultConsumer implements io.reactivex.functions.Consumer {

    public final ArticleDetailsView view;
    public final TranslationHolder.Translation request;

    public TranslationResultConsumer(ArticleDetailsView view, TranslationHolder.Translation request) {
        this.view = view;
        this.request = request;
    }

    @Override
    public void accept(Object val) {
        final Article article = (Article) val;
        final ArrayList<ArticleImage> newImages = new ArrayList<>();
        // The reading state is copied from the current article before that article is replaced, so
        // the translation keeps it.
        article.state = view.article.state;
        view.article = article;
        // view.article is already the translated article here, so this loop walks the translated
        // images.
        for (final ArticleImage translatedImage : view.article.getImages()) {
            // A matching header keeps its own data but takes the translated caption and credit in
            // a new ArticleImage, and is shown again at the view's maximum width.
            if (view.headerImage != null && translatedImage.id == view.headerImage.id) {
                final ArticleImage translatedHeadingImage = new ArticleImage(view.headerImage);
                translatedHeadingImage.caption = translatedImage.caption;
                translatedHeadingImage.credit = translatedImage.credit;
                view.headerImage = translatedHeadingImage;
                view.showHeaderImage(view.getImageMaxWidth());
            }
            if (view.originalImages != null) {
                // Each translated image is checked against every original, so one translated image
                // can add several entries if several originals match it.
                for (final ArticleImage originalImage : (ArrayList<ArticleImage>) view.originalImages) {
                    String url = originalImage.getUrl();
                    String link = translatedImage.getUrl();
                    // URLs match ignoring case, and two empty URLs count as a match only when the
                    // image ids are equal.
                    if ((TextUtils.isEmpty(url) && TextUtils.isEmpty(link)
                            && translatedImage.id == originalImage.id) ||
                            !TextUtils.isEmpty(url) &&
                                    url.equalsIgnoreCase(link)) {
                        // Example: original "img/A.jpg" and translated "img/a.JPG" match; two
                        // empty URLs match when both ids are 5, but not when the ids are 5 and 6.
                        final ArticleImage translatedImageInServer = new ArticleImage(originalImage);
                        translatedImageInServer.caption = translatedImage.caption;
                        translatedImageInServer.credit = translatedImage.credit;
                        newImages.add(translatedImageInServer);
                    }
                }
            }
        }
        // If nothing matched, images are paired by position when both lists are the same size, so
        // three and three pair as 0-0, 1-1 and 2-2. With three and two, the translated images are
        // used as they are.
        if (newImages.isEmpty()) {
            if (view.originalImages != null && view.article.getImages().size() == view.originalImages.size()) {
                for (int i = 0; i < view.article.getImages().size(); i++) {
                    ArticleImage translatedImage = view.article.getImages().get(i);
                    ArticleImage originalImageFromServer = view.originalImages.get(i);
                    ArticleImage originalImageWithTranslatedText = new ArticleImage(originalImageFromServer);
                    originalImageWithTranslatedText.caption = translatedImage.caption;
                    originalImageWithTranslatedText.credit = translatedImage.credit;
                    newImages.add(originalImageWithTranslatedText);
                }
            } else {
                newImages.addAll(view.article.getImages());
            }
        }
        // The rebuilt list replaces the article's images, and displayedImages is then read back
        // from the article.
        view.article.images = newImages;
        view.displayedImages = view.article.getImages();
        // Originals are dropped after use, so a later translation result skips matching and takes
        // the translated images as they are.
        view.originalImages = null;
        view.refreshHeader();
        view.refreshBody();
        // Bound after both refreshes, with the current header image, the image loader and the
        // view's maximum image width.
        view.articleImages.bind(view.displayedImages,
                view.headerImage, view.imageLoader,
                view.getImageMaxWidth());
        view.refreshTranslationBar();
        // The header goes at the front of newImages, the list just given to article.images, after
        // bind has been called.
        if (view.headerImage != null) {
            newImages.add(0, view.headerImage);
        }
        // The request's language code is displayed in the device's default locale; for example,
        // "de" becomes "German" on an English device.
        final Locale locale = new Locale(request.languageIso);
        String param = locale.getDisplayLanguage(Locale.getDefault());
        String msg = view.getContext()
                .getString(R.string.translated_into, param);
        ((TextView) view.findViewById(R.id.tv_translated_into)).setText(msg);
        // Mark as translated
        Resource.Success<Boolean> isTranslated = new Resource.Success<>(true, false);
        view.listener.onTranslationStateChanged(isTranslated, view.article);
        // Stored under the same content key and language pair as the error path, so a success
        // replaces a cached failure for that language.
        view.translationStates.put(new kotlin.Pair<>(view.article.getContentKey(), request.languageIso), isTranslated);
    }
}
