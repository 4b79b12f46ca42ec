package app.mylibrary;

public final class LibraryMapper implements kv.i_2 {
   public final uw.l_2 function;

   public LibraryMapper(RefreshBookLambda function) {
      this.function = function;
   }

   @Override
   public final Object apply(Object value) {
      // The result is cast to hv.w_2, and any other type fails here.
      return (hv.w_2)k1.t_2.a(this.function, "$tmp0", value, "p0", value);
   }
}
