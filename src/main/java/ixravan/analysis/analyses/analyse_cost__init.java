/*
 * Loads the ixravan.analysis.analyses.analyse-cost namespace as soon as this class is initialised.
 * The static block fills every field in __init0, pushes namespace and class-loader thread
 * bindings, calls load, and pops the bindings even if load throws. load makes the namespace
 * current with in-ns and runs a loading function. It then runs a transaction unless the namespace
 * is clojure.core. Last, it gives the analyse var its metadata and binds its root to a new
 * function object.
 */
package ixravan.analysis.analyses;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class analyse_cost__init {
   public static Var inNsVar;
   public static AFn nsSymbol;
   public static AFn clojureCoreSymbol;
   public static Var analyseVar;
   public static AFn analyseMeta;

   public analyse_cost__init() {
   }

   public static void load() {
      try {
         ((IFn)inNsVar.getRawRoot()).invoke(nsSymbol);
         ((IFn)(new analyse_cost$loading__6814__auto____115257())).invoke();
         if (((Symbol)nsSymbol).equals(clojureCoreSymbol)) {
            ;
         } else {
            LockingTransaction.runInTransaction((Callable)(new analyse_cost$fn__115259()));
         }

         Var analyse = analyseVar;
         analyse.setMeta((IPersistentMap)analyseMeta);
         analyseVar.bindRoot(new analyse_cost$analyse());
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   static {
      // __init0 has to come first, because load reads every static field it assigns and would fail
      // on a null field without it.
      __init0();
      clojure.lang.Compiler.pushNSandLoader(RT.classForName("ixravan.analysis.analyses.analyse_cost__init").getClassLoader());

      try {
         load();
      } finally {
         Var.popThreadBindings();
      }

   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
      throw (T)x;
   }

   public static void __init0() {
      inNsVar = (Var)RT.var("clojure.core", "in-ns");
      nsSymbol = (AFn)Symbol.intern(null, "ixravan.analysis.analyses.analyse-cost");
      clojureCoreSymbol = (AFn)Symbol.intern(null, "clojure.core");
      analyseVar = (Var)RT.var("ixravan.analysis.analyses.analyse-cost", "analyse");
      analyseMeta = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "step-timer"), Symbol.intern(null, "context"), Symbol.intern(null, "project"), Symbol.intern(null, "state"))})), RT.keyword(null, "line"), 8, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/analysis/analyses/analyse_cost.clj");
   }
}
