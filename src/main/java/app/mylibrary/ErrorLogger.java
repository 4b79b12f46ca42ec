package app.mylibrary;

public final class ErrorLogger implements kv.e_2 {
   @Override
   public final void accept(Object value) {
      // Expects a Throwable; any other value fails this cast.
      Throwable error = (Throwable)value;
      w10.a_2.a_3 logger = w10.a_2.a;
      logger.n("MyLibraryController");
      logger.d(error);
   }
}
