package app.mylibrary;

public final class LibraryMapper implements io.reactivex.functions.Function {
   public final kotlin.jvm.functions.Function1 function;

   public LibraryMapper(RefreshBookLambda function) {
      this.function = function;
   }

   @Override
   public final Object apply(Object value) {
      // The result is cast to hv.w_2, and any other type fails here.
      return (io.reactivex.SingleSource)k1.t_2.a(this.function, "$tmp0", value, "p0", value);
   }
}
