package app.settings

import app.analytics2.MapConsumer
import app.di.ServiceLocator
import hv.m_2
import tv.n_2
import java.io.File

suspend fun SettingsAllViewModel.moveNewspaper(directory: File) {
    eventChannel.send(true)
    // Blocks until the move is done and yields the failure, if any.
    val error: Throwable? = n_2(m_2.i(ServiceLocator.getInstance().serviceProvider.newspaperStorage), MapConsumer(2, directory))
        .i(dw.a_2.c)
        .b()
    // Sent before the error check, so progress ends whether or not the move failed.
    eventChannel.send(false)
    if (error != null) {
        w10.a_2.a.d(error)
    }
}
