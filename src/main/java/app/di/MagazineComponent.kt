package app.di

import app.di2.PrimitiveBoxes

/** The magazine viewer's graph: its modules over the core graph [core]. */
class MagazineComponent(
    val primitiveBoxes: PrimitiveBoxes,
    val viewerConfig: ViewerConfig,
    val configHolder: ConfigHolder,
    val holderModule: MirovikHolder,
    val controllerModule: MirovikControllerModule,
    val core: ArticleComponent
)
