/*
 * Loads the analyse-create-public-analysis-results namespace from the static block: __init0
 * interns the vars, keywords and metadata maps, then load runs between pushed and popped namespace
 * bindings. After in-ns, a loading function and a transaction, load sets metadata on eleven vars
 * and binds their roots in source order. Those roots are one lookup map, six helper functions, and
 * a vector of six result specs whose paths are taken from ixravan.analysis.paths vars. The last
 * three are the two write functions and then analyse. Because __init0 only looks vars up, every
 * root is in place only after load finishes.
 */
package ixravan.analysis.analyses;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class analyse_create_public_analysis_results__init {
   /**
    * Holds the clojure.core/in-ns var; load calls its raw root with nsSymbol so that the defs
    * below land in this namespace.
    */
   public static Var inNsVar;
   public static AFn nsSymbol;
   public static AFn clojureCoreSymbol;
   public static Var subKpiKeyToMetricVar;
   public static AFn subKpiKeyToMetricMeta;
   /**
    * A map from strings to keywords, bound directly as the root value of sub-kpi-key->metric
    * rather than wrapped in a function.
    */
   public static AFn subKpiKeyToMetricMap;
   public static Var subKpisToObservationsVar;
   public static AFn subKpisToObservationsMeta;
   public static Var timeSeriesSampleToDatedAuEntryVar;
   public static AFn timeSeriesSampleToDatedAuEntryMeta;
   public static Var timeSeriesToDatedAnalyticalUnitsVar;
   public static AFn timeSeriesToDatedAnalyticalUnitsMeta;
   public static Var effectiveObservationsVar;
   public static AFn effectiveObservationsMeta;
   public static Var buildCodeHealthTrendWithProjectionsVar;
   public static AFn buildCodeHealthTrendWithProjectionsMeta;
   public static Var buildCommitSeriesVar;
   public static AFn buildCommitSeriesMeta;
   public static Var publicResultSpecsVar;
   public static AFn publicResultSpecsMeta;
   /**
    * The :output-path and :transform keywords are interned once in __init0 and shared by all six
    * spec maps, so each map has exactly these two keys.
    */
   public static Keyword outputPathKeyword;
   /**
    * These are the path vars whose raw roots become the :output-path values, one per path-bearing
    * spec, in the order the specs are built.
    */
   public static Var publicCodeHealthBenchmarksJsonVar;
   public static Keyword transformKeyword;
   public static Var publicCodeHealthSummaryJsonVar;
   public static Var publicCodeHealthTrendJsonVar;
   public static Var publicCommitActivityStatisticsJsonVar;
   public static Var publicHotspotFileInventoryJsonVar;
   public static Var writePublicResultVar;
   public static AFn writePublicResultMeta;
   public static Var writePublicResultsVar;
   public static AFn writePublicResultsMeta;
   public static Var analyseVar;
   public static AFn analyseMeta;

   public analyse_create_public_analysis_results__init() {
   }

   public static void load() {
      try {
         ((IFn)inNsVar.getRawRoot()).invoke(nsSymbol);
         ((IFn)(new analyse_create_public_analysis_results$loading__6814__auto____114181())).invoke();
         // With nsSymbol as assigned in __init0 the two names differ, so the transaction branch is
         // the one taken here.
         if (((Symbol)nsSymbol).equals(clojureCoreSymbol)) {
            ;
         } else {
            LockingTransaction.runInTransaction((Callable)(new analyse_create_public_analysis_results$fn__114961()));
         }

         // Every var below is handled in two steps, metadata first and root second, so :private,
         // :arglists, :doc and the source position are already present when the value becomes
         // reachable.
         Var subKpiKeyToMetric = subKpiKeyToMetricVar;
         subKpiKeyToMetric.setMeta((IPersistentMap)subKpiKeyToMetricMeta);
         // Lookup example: calling the var with "average-code-health" gives :average-code-health,
         // and "hotspots-code-health" gives :hotspot-code-health. Any other string, or a keyword
         // used as the key, gives nil, because the keys are strings.
         subKpiKeyToMetricVar.bindRoot(subKpiKeyToMetricMap);
         Var subKpisToObservations = subKpisToObservationsVar;
         subKpisToObservations.setMeta((IPersistentMap)subKpisToObservationsMeta);
         subKpisToObservationsVar.bindRoot(new analyse_create_public_analysis_results$sub_kpis__GT_observations());
         Var timeSeriesSampleToDatedAuEntry = timeSeriesSampleToDatedAuEntryVar;
         timeSeriesSampleToDatedAuEntry.setMeta((IPersistentMap)timeSeriesSampleToDatedAuEntryMeta);
         timeSeriesSampleToDatedAuEntryVar.bindRoot(new analyse_create_public_analysis_results$time_series_sample__GT_dated_au_entry());
         Var timeSeriesToDatedAnalyticalUnits = timeSeriesToDatedAnalyticalUnitsVar;
         timeSeriesToDatedAnalyticalUnits.setMeta((IPersistentMap)timeSeriesToDatedAnalyticalUnitsMeta);
         timeSeriesToDatedAnalyticalUnitsVar.bindRoot(new analyse_create_public_analysis_results$time_series__GT_dated_analytical_units());
         Var effectiveObservations = effectiveObservationsVar;
         effectiveObservations.setMeta((IPersistentMap)effectiveObservationsMeta);
         effectiveObservationsVar.bindRoot(new analyse_create_public_analysis_results$effective_observations());
         Var buildCodeHealthTrendWithProjections = buildCodeHealthTrendWithProjectionsVar;
         buildCodeHealthTrendWithProjections.setMeta((IPersistentMap)buildCodeHealthTrendWithProjectionsMeta);
         buildCodeHealthTrendWithProjectionsVar.bindRoot(new analyse_create_public_analysis_results$build_code_health_trend_with_projections());
         Var buildCommitSeries = buildCommitSeriesVar;
         buildCommitSeries.setMeta((IPersistentMap)buildCommitSeriesMeta);
         buildCommitSeriesVar.bindRoot(new analyse_create_public_analysis_results$build_commit_series());
         Var publicResultSpecs = publicResultSpecsVar;
         // The metadata for public-result-specs carries :private and a source position but no
         // :arglists, since its root is a data vector, not a function.
         publicResultSpecs.setMeta((IPersistentMap)publicResultSpecsMeta);
         // A vector of six maps, each with :output-path and :transform, in this fixed order. Each
         // path is the raw root of a var in ixravan.analysis.paths, read once here. If one of
         // those vars is still unbound at this point, the Unbound placeholder is stored, and later
         // rebinding of that var is not seen. The sixth entry has a nil :output-path and only a
         // transform.
         publicResultSpecsVar.bindRoot(Tuple.create(RT.mapUniqueKeys(outputPathKeyword, publicCodeHealthBenchmarksJsonVar.getRawRoot(), transformKeyword, new analyse_create_public_analysis_results$fn__115006()), RT.mapUniqueKeys(outputPathKeyword, publicCodeHealthSummaryJsonVar.getRawRoot(), transformKeyword, new analyse_create_public_analysis_results$fn__115009()), RT.mapUniqueKeys(outputPathKeyword, publicCodeHealthTrendJsonVar.getRawRoot(), transformKeyword, new analyse_create_public_analysis_results$fn__115012()), RT.mapUniqueKeys(outputPathKeyword, publicCommitActivityStatisticsJsonVar.getRawRoot(), transformKeyword, new analyse_create_public_analysis_results$fn__115015()), RT.mapUniqueKeys(outputPathKeyword, publicHotspotFileInventoryJsonVar.getRawRoot(), transformKeyword, new analyse_create_public_analysis_results$fn__115018()), RT.mapUniqueKeys(outputPathKeyword, (Object)null, transformKeyword, new analyse_create_public_analysis_results$fn__115020())));
         Var writePublicResult = writePublicResultVar;
         writePublicResult.setMeta((IPersistentMap)writePublicResultMeta);
         // write-public-result! takes [analysis-path-fn output-path content]; its root is bound
         // after the specs vector, and write-public-results! follows it.
         writePublicResultVar.bindRoot(new analyse_create_public_analysis_results$write_public_result_BANG_());
         Var writePublicResults = writePublicResultsVar;
         writePublicResults.setMeta((IPersistentMap)writePublicResultsMeta);
         writePublicResultsVar.bindRoot(new analyse_create_public_analysis_results$write_public_results_BANG_());
         Var analyse = analyseVar;
         analyse.setMeta((IPersistentMap)analyseMeta);
         // analyse is bound last, after the map, the specs and every helper, so each of those
         // roots is set once this step has run.
         analyseVar.bindRoot(new analyse_create_public_analysis_results$analyse());
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   static {
      __init0();
      // Pushes thread bindings for the current namespace and the class loader of this class; the
      // finally block pops them whether load completes or throws.
      clojure.lang.Compiler.pushNSandLoader(RT.classForName("ixravan.analysis.analyses.analyse_create_public_analysis_results__init").getClassLoader());

      try {
         load();
      } finally {
         Var.popThreadBindings();
      }

   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
      // The cast to T is unchecked and erased, so the original throwable leaves unchanged, checked
      // or not. The method never returns, and its RuntimeException return type only lets load
      // write throw rethrow(t).
      throw (T)x;
   }

   public static void __init0() {
      // RT.var finds or creates the named namespace and var, so these lookups succeed even before
      // the target namespace is loaded; nothing here binds a root.
      inNsVar = (Var)RT.var("clojure.core", "in-ns");
      nsSymbol = (AFn)Symbol.intern(null, "ixravan.analysis.analyses.analyse-create-public-analysis-results");
      clojureCoreSymbol = (AFn)Symbol.intern(null, "clojure.core");
      subKpiKeyToMetricVar = (Var)RT.var("ixravan.analysis.analyses.analyse-create-public-analysis-results", "sub-kpi-key->metric");
      subKpiKeyToMetricMeta = (AFn)RT.map(RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "line"), 14, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/analysis/analyses/analyse_create_public_analysis_results.clj");
      subKpiKeyToMetricMap = (AFn)RT.map("hotspots-code-health", RT.keyword(null, "hotspot-code-health"), "average-code-health", RT.keyword(null, "average-code-health"));
      subKpisToObservationsVar = (Var)RT.var("ixravan.analysis.analyses.analyse-create-public-analysis-results", "sub-kpis->observations");
      subKpisToObservationsMeta = (AFn)RT.map(RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "sub-kpis"))})), RT.keyword(null, "line"), 18, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/analysis/analyses/analyse_create_public_analysis_results.clj");
      timeSeriesSampleToDatedAuEntryVar = (Var)RT.var("ixravan.analysis.analyses.analyse-create-public-analysis-results", "time-series-sample->dated-au-entry");
      // The single arglist takes one map, destructured with :keys [date sub-kpis teams components]
      // and bound whole as _sample; the :doc string speaks of the {:date :analytical-units} shape.
      timeSeriesSampleToDatedAuEntryMeta = (AFn)RT.map(RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(RT.map(RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "date"), Symbol.intern(null, "sub-kpis"), Symbol.intern(null, "teams"), Symbol.intern(null, "components")), RT.keyword(null, "as"), Symbol.intern(null, "_sample")))})), RT.keyword(null, "doc"), "Converts one legacy time-series sample to the new {:date :analytical-units} format.", RT.keyword(null, "line"), 25, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/analysis/analyses/analyse_create_public_analysis_results.clj");
      timeSeriesToDatedAnalyticalUnitsVar = (Var)RT.var("ixravan.analysis.analyses.analyse-create-public-analysis-results", "time-series->dated-analytical-units");
      // Of the eleven metadata maps, this one and analyse's are the only ones without :private
      // true; it takes the single argument time-series.
      timeSeriesToDatedAnalyticalUnitsMeta = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "time-series"))})), RT.keyword(null, "doc"), "Converts the legacy factor-code-health-time-series.json format to the new\n  [{:date :analytical-units}] format used by create-public-analysis-results.", RT.keyword(null, "line"), 44, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/analysis/analyses/analyse_create_public_analysis_results.clj");
      effectiveObservationsVar = (Var)RT.var("ixravan.analysis.analyses.analyse-create-public-analysis-results", "effective-observations");
      // The arglist takes three maps, each destructured by :keys: [analysis-path-fn time-now],
      // then [historic-observations], then [analytical-units]. The :doc string describes a choice
      // between stored observations and a converted time-series file.
      effectiveObservationsMeta = (AFn)RT.map(RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(RT.map(RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "analysis-path-fn"), Symbol.intern(null, "time-now"))), RT.map(RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "historic-observations"))), RT.map(RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "analytical-units"))))})), RT.keyword(null, "doc"), "Returns observations in [{:date :analytical-units}] format.\n  Uses historic-observations from the DB (with the current analysis appended) when available.\n  Falls back to reading the time-series JSON and converting it when the flag is off.", RT.keyword(null, "line"), 53, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/analysis/analyses/analyse_create_public_analysis_results.clj");
      buildCodeHealthTrendWithProjectionsVar = (Var)RT.var("ixravan.analysis.analyses.analyse-create-public-analysis-results", "build-code-health-trend-with-projections");
      buildCodeHealthTrendWithProjectionsMeta = (AFn)RT.map(RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "context"), Symbol.intern(null, "project"), Symbol.intern(null, "observations"))})), RT.keyword(null, "line"), 74, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/analysis/analyses/analyse_create_public_analysis_results.clj");
      buildCommitSeriesVar = (Var)RT.var("ixravan.analysis.analyses.analyse-create-public-analysis-results", "build-commit-series");
      // build-commit-series is recorded with one parameter, analysis-path-fn, the same
      // function-valued key that effective-observations destructures from its first map.
      buildCommitSeriesMeta = (AFn)RT.map(RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "analysis-path-fn"))})), RT.keyword(null, "line"), 81, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/analysis/analyses/analyse_create_public_analysis_results.clj");
      publicResultSpecsVar = (Var)RT.var("ixravan.analysis.analyses.analyse-create-public-analysis-results", "public-result-specs");
      publicResultSpecsMeta = (AFn)RT.map(RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "line"), 92, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/analysis/analyses/analyse_create_public_analysis_results.clj");
      outputPathKeyword = (Keyword)RT.keyword(null, "output-path");
      // The five path vars belong to ixravan.analysis.paths; only the vars are captured here, and
      // their roots are read when load builds the specs vector.
      publicCodeHealthBenchmarksJsonVar = (Var)RT.var("ixravan.analysis.paths", "public-code-health-benchmarks-json");
      transformKeyword = (Keyword)RT.keyword(null, "transform");
      publicCodeHealthSummaryJsonVar = (Var)RT.var("ixravan.analysis.paths", "public-code-health-summary-json");
      publicCodeHealthTrendJsonVar = (Var)RT.var("ixravan.analysis.paths", "public-code-health-trend-json");
      publicCommitActivityStatisticsJsonVar = (Var)RT.var("ixravan.analysis.paths", "public-commit-activity-statistics-json");
      publicHotspotFileInventoryJsonVar = (Var)RT.var("ixravan.analysis.paths", "public-hotspot-file-inventory-json");
      writePublicResultVar = (Var)RT.var("ixravan.analysis.analyses.analyse-create-public-analysis-results", "write-public-result!");
      writePublicResultMeta = (AFn)RT.map(RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "analysis-path-fn"), Symbol.intern(null, "output-path"), Symbol.intern(null, "content"))})), RT.keyword(null, "line"), 113, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/analysis/analyses/analyse_create_public_analysis_results.clj");
      writePublicResultsVar = (Var)RT.var("ixravan.analysis.analyses.analyse-create-public-analysis-results", "write-public-results!");
      // write-public-results! is marked private; like the other private helpers, it is reachable
      // from outside only through its var.
      writePublicResultsMeta = (AFn)RT.map(RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "context"), Symbol.intern(null, "project"), Symbol.intern(null, "observations"))})), RT.keyword(null, "line"), 119, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/analysis/analyses/analyse_create_public_analysis_results.clj");
      analyseVar = (Var)RT.var("ixravan.analysis.analyses.analyse-create-public-analysis-results", "analyse");
      analyseMeta = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "step-timer"), Symbol.intern(null, "context"), Symbol.intern(null, "project"), Symbol.intern(null, "state"))})), RT.keyword(null, "line"), 127, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/analysis/analyses/analyse_create_public_analysis_results.clj");
   }
}
