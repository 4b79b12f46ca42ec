package app.auth

import app.di.ArticleComponent

/** The sign-in feature's graph over the core graph [core]. */
class AuthComponent(val core: ArticleComponent)
