package app.mylibrary;

public final class ResultMapper implements io.reactivex.functions.Function {
   public final kotlin.jvm.functions.Function1 function;

   public ResultMapper(BookPairMapper function) {
      this.function = function;
   }

   @Override
   public final Object apply(Object value) {
      // The result is cast to hw.h_2, and any other type fails here.
      return (kotlin.Pair)k1.t_2.a(this.function, "$tmp0", value, "p0", value);
   }
}
