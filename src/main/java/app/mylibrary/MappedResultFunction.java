package app.mylibrary;

import results.ResultValue;

public final class MappedResultFunction implements io.reactivex.functions.Function {
   public final int type;
   public final kotlin.jvm.functions.Function1 function;

   public MappedResultFunction(int type, kotlin.jvm.functions.Function1 function) {
      this.type = type;
      this.function = function;
   }

   @Override
   public final Object apply(Object value) {
      int type = this.type;
      Object result = k1.t_2.a(this.function, "$tmp0", value, "p0", value);
      // type picks the cast: 0 gives OpenBookHelper.Holder, and anything else gives ResultValue. A
      // mismatch throws ClassCastException.
      switch(type) {
      case 0:
         return (OpenBookHelper.Holder)result;
      default:
         return (ResultValue)result;
      }
   }
}
