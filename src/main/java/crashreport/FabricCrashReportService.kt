package crashreport

/** The crash reporter's handled exceptions: logged (the app sends none off the device here). */
class FabricCrashReportService {
    fun logException(e: Throwable) {
        timber.log.Timber.e(e)
    }
}
