package app.mylibrary;

import app.ui2.Resource;

public final class MappedValueFunction implements io.reactivex.functions.Function {
   public final int type;
   public final kotlin.jvm.functions.Function1 function;

   public MappedValueFunction(int type, kotlin.jvm.functions.Function1 function) {
      this.type = type;
      this.function = function;
   }

   @Override
   public final Object apply(Object value) {
      int type = this.type;
      Object result = k1.t_2.a(this.function, "$tmp0", value, "p0", value);
      // type picks the cast: 0 gives OpenBookHelper.Holder, 1 gives Resource, and anything else
      // gives hv.w_2. A mismatch throws ClassCastException.
      switch(type) {
      case 0:
         return (OpenBookHelper.Holder)result;
      case 1:
         return (Resource)result;
      default:
         return (io.reactivex.SingleSource)result;
      }
   }
}
