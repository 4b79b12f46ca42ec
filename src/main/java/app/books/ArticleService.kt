package app.books

import app.di.ServiceLocator
import com.evsanor.android.core.Service
import model.Article

/** The service of the article's issue (by its name), null for an online article. */
val Article.service: Service?
    get() = ServiceLocator.getInstance().serviceManager.getService(serviceName())
