package app.mylibrary;

import app.ui2.Resource;

public final class MappedValueFunction implements kv.i_2 {
   public final int type;
   public final uw.l_2 function;

   public MappedValueFunction(int type, uw.l_2 function) {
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
         return (hv.w_2)result;
      }
   }
}
