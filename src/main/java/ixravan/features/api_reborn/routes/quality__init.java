/*
 * Sets up the Clojure namespace ixravan.features.api-reborn.routes.quality when the class is
 * initialized. __init0 and __init1 intern every var and build the constant keywords, metadata maps
 * and schema literals into static fields. load then switches into the namespace, runs its loading
 * step, attaches metadata to each var and binds its root. Function vars receive fresh function
 * objects, while route vars receive data: a path paired with a :get map holding a summary, tags,
 * optional parameter schemas, the handler's current root value and a 200 response reference.
 * sub-routes nests those route values under two prefixes with their middleware.
 */
package ixravan.features.api_reborn.routes;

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

/**
 * Initializer for the Clojure namespace ixravan.features.api-reborn.routes.quality. Loading this
 * class interns the namespace's vars, binds their roots and builds the quality route tree. The
 * static block runs once per class loader that loads the class.
 */
public class quality__init
{
    /**
     * Holds clojure.core/in-ns; load invokes its root with namespaceSymbol to make this namespace
     * current inside the binding frame pushed by the static block.
     */
    public static Var inNsVar;
    /**
     * Name of the namespace being loaded; its hyphenated segments correspond to the underscored
     * segments of the package, and load compares it by value with clojureCoreSymbol.
     */
    public static AFn namespaceSymbol;
    /**
     * Only used in that comparison, which is false for this class because namespaceSymbol always
     * names the quality namespace, so the registration transaction in load always runs.
     */
    public static AFn  clojureCoreSymbol;
    /**
     * Each Var/Meta pair below names one var of this namespace and the metadata map load attaches
     * to it before binding its root; the maps carry the :private flag where set, arglists for
     * function vars, and the var's source position.
     */
    public static Var latestAnalysisPathFnFromVar;
    public static AFn latestAnalysisPathFnFromMeta;
    public static AFn  apiResultFromMeta;
    public static Var apiResultFromVar;
    public static Var repoScopedFilePathFromVar;
    public static AFn  repoScopedFilePathFromMeta;
    public static Var invalidRepoScopedFilePathMessageVar;
    public static AFn  invalidRepoScopedFilePathMessageMeta;
    public static Var unsafeRepoScopedFilePathVar;
    public static AFn  unsafeRepoScopedFilePathMeta;
    public static Var hotspotRecommendationsResultVar;
    public static AFn  hotspotRecommendationsResultMeta;
    public static Var codeHealthReviewResultVar;
    public static AFn codeHealthReviewResultMeta;
    public static Var commitActivityStatisticsResultVar;
    public static AFn commitActivityStatisticsResultMeta;
    public static Var analyticalUnitIdVar;
    public static AFn analyticalUnitIdMeta;
    public static Var resolvedAnalyticalUnitsVar;
    public static AFn resolvedAnalyticalUnitsMeta;
    public static Var linesOfCodeByUnitIdVar;
    public static AFn linesOfCodeByUnitIdMeta;
    public static Var assocAnalyticalUnitDataVar;
    public static AFn assocAnalyticalUnitDataMeta;
    public static Var codeHealthSummaryResultVar;
    public static AFn codeHealthSummaryResultMeta;
    public static Var codeHealthSummaryVar;
    public static AFn codeHealthSummaryMeta;
    /**
     * Keywords are interned, so every route map that uses one shares the same instance and
     * compares it by identity.
     */
    public static Keyword getKeyword;
    public static Keyword summaryKeyword;
    public static Keyword tagsKeyword;
    /**
     * Each route keeps its own tag vector field even though all of them hold the single string
     * "quality"; editing one changes only that route's tags.
     */
    public static AFn codeHealthSummaryTags;
    public static Keyword handlerKeyword;
    public static Keyword responsesKeyword;
    /**
     * Maps status 200 to a body of the form [:ref name], so the response shape is referred to by
     * name rather than spelled out here.
     */
    public static AFn codeHealthSummaryResponses;
    public static Var codeHealthBenchmarksVar;
    public static AFn codeHealthBenchmarksMeta;
    public static AFn codeHealthBenchmarksTags;
    /**
     * clojure.core/partial, called once during load to fix the first argument of api-result-from
     * for the benchmarks route.
     */
    public static Var partialVar;
    /**
     * Var owned by ixravan.analysis.paths; load captures only its root value at that moment into
     * the benchmarks handler, so a later rebinding of it does not reach the route.
     */
    public static Var publicCodeHealthBenchmarksJsonVar;
    public static AFn codeHealthBenchmarksResponses;
    public static Var trendFilteredByVar;
    public static AFn trendFilteredByMeta;
    public static Var filterSortAndPaginateTrendVar;
    public static AFn filterSortAndPaginateTrendMeta;
    public static Var codeHealthTrendResultVar;
    public static AFn codeHealthTrendResultMeta;
    public static Var codeHealthTrendVar;
    public static AFn codeHealthTrendMeta;
    public static AFn codeHealthTrendTags;
    public static Keyword parametersKeyword;
    public static Keyword queryKeyword;
    /**
     * Query schema vars from the schemas namespaces are read with getRawRoot while route maps are
     * built, so their roots must already be bound by then or the routes capture an unbound marker
     * instead of a schema.
     */
    public static Var trendQueryParamsVar;
    public static AFn codeHealthTrendResponses;
    public static Var engineeringOutcomesResultVar;
    public static AFn engineeringOutcomesResultMeta;
    public static Var engineeringOutcomesEndpointVar;
    public static AFn engineeringOutcomesEndpointMeta;
    public static AFn engineeringOutcomesTags;
    public static Var engineeringOutcomesQueryParamsVar;
    public static AFn engineeringOutcomesResponses;
    public static Var codeHealthReviewEndpointVar;
    public static AFn codeHealthReviewEndpointMeta;
    public static AFn codeHealthReviewTags;
    /**
     * Inline query schema literal, unlike the trend, outcomes, inventory and commit-activity
     * routes, whose query schemas come from vars of other namespaces.
     */
    public static AFn codeHealthReviewQueryParams;
    public static AFn codeHealthReviewResponses;
    public static Var fileInventoryResultVar;
    public static AFn fileInventoryResultMeta;
    public static Var fileInventoryVar;
    public static AFn fileInventoryMeta;
    public static AFn fileInventoryTags;
    public static Var queryPageParamsVar;
    public static AFn fileInventoryResponses;
    public static Var commitActivityStatisticsVar;
    public static AFn commitActivityStatisticsMeta;
    public static AFn commitActivityTags;
    public static Var queryTimeSeriesParamsVar;
    public static AFn commitActivityResponses;
    public static Var hotspotRecommendationsVar;
    public static AFn hotspotRecommendationsMeta;
    public static AFn hotspotRecommendationsTags;
    public static AFn hotspotRecommendationsQueryParams;
    public static AFn hotspotRecommendationsResponses;
    /**
     * Its root is the only value here that joins all eight route vars together with the middleware
     * for each path prefix.
     */
    public static Var subRoutesVar;
    public static AFn subRoutesMeta;
    public static Keyword middlewareKeyword;
    /**
     * ->wrap-authorize-some and ->wrap-authorize-project are factories: load calls each once with
     * a permission string and stores the returned value in a middleware vector, while
     * wrap-camel-response and wrap-validate-project-has-analysis are stored as they are, without
     * being called.
     */
    public static Var wrapAuthorizeSomeVar;
    public static Var wrapCamelResponseVar;
    public static Var wrapAuthorizeProjectVar;
    /**
     * Path parameter schema attached at the /projects/{project-id} level, so it covers every route
     * nested beneath that prefix.
     */
    public static AFn projectIdPathParams;
    public static Var wrapValidateProjectHasAnalysisVar;

    static {
        // Both init methods must finish before load, because load reads the static fields they
        // assign; calling load first would dereference null fields.
        __init0();
        __init1();
        // Pushes thread bindings for the current namespace and the class loader; in-ns inside load
        // sets *ns*, which needs such a thread binding to exist, and the loader binding is taken
        // from this class's own loader.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("ixravan.features.api_reborn.routes.quality__init").getClassLoader());
        try {
            // Any failure inside load still passes through the finally below before propagating.
            load();
        } finally {
            // Pops the frame pushed above, so the caller's namespace binding is restored whether
            // load succeeds or throws.
            Var.popThreadBindings();
        }
    }

    /**
     * Makes the namespace current, runs its loading step, registers it, then binds each var in
     * dependency order: every function var a route captures is bound before that route, and every
     * route before sub-routes.
     */
    public static void load()
    {
        // A Throwable from any step stops the remaining bindings and is passed on unwrapped by
        // rethrow; escaping the static initializer, it makes the JVM mark this class's
        // initialization as failed.
        try {
            ((IFn) inNsVar.getRawRoot()).invoke(namespaceSymbol);
            ((IFn) new quality$loading__6814__auto____129251()).invoke();
            // Registers the namespace as loaded unless it is clojure.core itself
            if (!((Symbol) namespaceSymbol).equals(clojureCoreSymbol)) {
                // runInTransaction runs the callable inside an STM transaction, which Clojure
                // requires for any change to a ref; the callable may be retried on conflict, so it
                // must not carry other side effects.
                LockingTransaction.runInTransaction((Callable) new quality$fn__131746());
            }
            // setMeta replaces the var's whole metadata map, so metadata added to this var earlier
            // is discarded rather than merged.
            latestAnalysisPathFnFromVar.setMeta((IPersistentMap) latestAnalysisPathFnFromMeta);
            // A new function object becomes the root; code that calls through the var sees this
            // definition, while values already copied out with getRawRoot keep whatever they held
            // before.
            latestAnalysisPathFnFromVar.bindRoot(new quality$latest_analysis_path_fn_from());
            apiResultFromVar.setMeta((IPersistentMap) apiResultFromMeta);
            apiResultFromVar.bindRoot(new quality$api_result_from());
            repoScopedFilePathFromVar.setMeta((IPersistentMap) repoScopedFilePathFromMeta);
            repoScopedFilePathFromVar.bindRoot(new quality$repo_scoped_file_path_from());
            invalidRepoScopedFilePathMessageVar.setMeta((IPersistentMap) invalidRepoScopedFilePathMessageMeta);
            invalidRepoScopedFilePathMessageVar.bindRoot(new quality$invalid_repo_scoped_file_path_message());
            unsafeRepoScopedFilePathVar.setMeta((IPersistentMap) unsafeRepoScopedFilePathMeta);
            unsafeRepoScopedFilePathVar.bindRoot(new quality$unsafe_repo_scoped_file_path_QMARK_());
            hotspotRecommendationsResultVar.setMeta((IPersistentMap) hotspotRecommendationsResultMeta);
            hotspotRecommendationsResultVar.bindRoot(new quality$hotspot_recommendations_result());
            codeHealthReviewResultVar.setMeta((IPersistentMap) codeHealthReviewResultMeta);
            codeHealthReviewResultVar.bindRoot(new quality$code_health_review_result());
            commitActivityStatisticsResultVar.setMeta((IPersistentMap) commitActivityStatisticsResultMeta);
            commitActivityStatisticsResultVar.bindRoot(new quality$commit_activity_statistics_result());
            analyticalUnitIdVar.setMeta((IPersistentMap) analyticalUnitIdMeta);
            analyticalUnitIdVar.bindRoot(new quality$analytical_unit_id());
            resolvedAnalyticalUnitsVar.setMeta((IPersistentMap) resolvedAnalyticalUnitsMeta);
            resolvedAnalyticalUnitsVar.bindRoot(new quality$resolved_analytical_units());
            linesOfCodeByUnitIdVar.setMeta((IPersistentMap) linesOfCodeByUnitIdMeta);
            linesOfCodeByUnitIdVar.bindRoot(new quality$lines_of_code_by_unit_id());
            assocAnalyticalUnitDataVar.setMeta((IPersistentMap) assocAnalyticalUnitDataMeta);
            assocAnalyticalUnitDataVar.bindRoot(new quality$assoc_analytical_unit_data());
            codeHealthSummaryResultVar.setMeta((IPersistentMap) codeHealthSummaryResultMeta);
            // Must stay before code-health-summary is built: that route stores this var's root
            // value, not the var, so binding it later would leave an unbound marker as the
            // handler.
            codeHealthSummaryResultVar.bindRoot(new quality$code_health_summary_result());
            codeHealthSummaryVar.setMeta((IPersistentMap) codeHealthSummaryMeta);
            // Route value is a two-element vector [path {:get {...}}]; mapUniqueKeys skips the
            // duplicate-key check that RT.map performs, so keys in these literals must be distinct
            // to give a well-formed map.
            codeHealthSummaryVar.bindRoot(Tuple.create("/code-health", RT.mapUniqueKeys(getKeyword, RT.mapUniqueKeys(summaryKeyword, "Returns the current Code Health state, comparison metrics, projection summaries, and Quality Gate impact.", tagsKeyword, codeHealthSummaryTags, handlerKeyword, codeHealthSummaryResultVar.getRawRoot(), responsesKeyword, codeHealthSummaryResponses))));
            codeHealthBenchmarksVar.setMeta((IPersistentMap) codeHealthBenchmarksMeta);
            // Handler is (partial api-result-from benchmarks-json): a request r is answered by
            // calling api-result-from with the benchmarks file first and r second, matching its
            // [file request] arglist, and the file value is fixed when this line runs.
            codeHealthBenchmarksVar.bindRoot(Tuple.create("/code-health/benchmarks", RT.mapUniqueKeys(getKeyword, RT.mapUniqueKeys(summaryKeyword, "Returns backend-managed thresholds and benchmark values used for interpretation and visualization of Code Health metrics.", tagsKeyword, codeHealthBenchmarksTags, handlerKeyword, ((IFn) partialVar.getRawRoot()).invoke(apiResultFromVar.getRawRoot(), publicCodeHealthBenchmarksJsonVar.getRawRoot()), responsesKeyword, codeHealthBenchmarksResponses))));
            trendFilteredByVar.setMeta((IPersistentMap) trendFilteredByMeta);
            trendFilteredByVar.bindRoot(new quality$trend_filtered_by());
            filterSortAndPaginateTrendVar.setMeta((IPersistentMap) filterSortAndPaginateTrendMeta);
            filterSortAndPaginateTrendVar.bindRoot(new quality$filter_sort_and_paginate_trend());
            codeHealthTrendResultVar.setMeta((IPersistentMap) codeHealthTrendResultMeta);
            // Bound before the trend route for the same reason as the summary handler: the route
            // captures the root value.
            codeHealthTrendResultVar.bindRoot(new quality$code_health_trend_result());
            codeHealthTrendVar.setMeta((IPersistentMap) codeHealthTrendMeta);
            // Declares the trend query schema under :parameters :query, the same nesting used by
            // the outcomes, inventory and commit-activity routes.
            codeHealthTrendVar.bindRoot(Tuple.create("/code-health/trend", RT.mapUniqueKeys(getKeyword, RT.mapUniqueKeys(summaryKeyword, "Returns historical Code Health metrics over time.", tagsKeyword, codeHealthTrendTags, parametersKeyword, RT.mapUniqueKeys(queryKeyword, trendQueryParamsVar.getRawRoot()), handlerKeyword, codeHealthTrendResultVar.getRawRoot(), responsesKeyword, codeHealthTrendResponses))));
            engineeringOutcomesResultVar.setMeta((IPersistentMap) engineeringOutcomesResultMeta);
            engineeringOutcomesResultVar.bindRoot(new quality$engineering_outcomes_result());
            engineeringOutcomesEndpointVar.setMeta((IPersistentMap) engineeringOutcomesEndpointMeta);
            // This route value is later placed under the top-level /quality prefix, not under a
            // project, so its full path has no project-id segment and it skips the
            // project-analysis middleware.
            engineeringOutcomesEndpointVar.bindRoot(Tuple.create("/engineering-outcomes", RT.mapUniqueKeys(getKeyword, RT.mapUniqueKeys(summaryKeyword, "Returns estimated engineering outcome intervals for a Code Health change.", tagsKeyword, engineeringOutcomesTags, parametersKeyword, RT.mapUniqueKeys(queryKeyword, engineeringOutcomesQueryParamsVar.getRawRoot()), handlerKeyword, engineeringOutcomesResultVar.getRawRoot(), responsesKeyword, engineeringOutcomesResponses))));
            codeHealthReviewEndpointVar.setMeta((IPersistentMap) codeHealthReviewEndpointMeta);
            // Takes the inline query schema from __init1, in which path is a required string,
            // instead of a schema var.
            codeHealthReviewEndpointVar.bindRoot(Tuple.create("/files/code-health-review", RT.mapUniqueKeys(getKeyword, RT.mapUniqueKeys(summaryKeyword, "Returns the packaged Code Health review for a repo-scoped file path.", tagsKeyword, codeHealthReviewTags, parametersKeyword, codeHealthReviewQueryParams, handlerKeyword, codeHealthReviewResultVar.getRawRoot(), responsesKeyword, codeHealthReviewResponses))));
            fileInventoryResultVar.setMeta((IPersistentMap) fileInventoryResultMeta);
            fileInventoryResultVar.bindRoot(new quality$file_inventory_result());
            fileInventoryVar.setMeta((IPersistentMap) fileInventoryMeta);
            // Query schema is the shared page-parameter schema from the query-params namespace,
            // read at this point.
            fileInventoryVar.bindRoot(Tuple.create("/files/inventory", RT.mapUniqueKeys(getKeyword, RT.mapUniqueKeys(summaryKeyword, "Returns per-file change frequency, code health, hotspot flag, and uplift target classification.", tagsKeyword, fileInventoryTags, parametersKeyword, RT.mapUniqueKeys(queryKeyword, queryPageParamsVar.getRawRoot()), handlerKeyword, fileInventoryResultVar.getRawRoot(), responsesKeyword, fileInventoryResponses))));
            commitActivityStatisticsVar.setMeta((IPersistentMap) commitActivityStatisticsMeta);
            // Query schema is the shared time-series parameter schema from the query-params
            // namespace.
            commitActivityStatisticsVar.bindRoot(Tuple.create("/commit-activity", RT.mapUniqueKeys(getKeyword, RT.mapUniqueKeys(summaryKeyword, "Returns commit activity and lines-affected time series, with metric interpretations broken down by team and component.", tagsKeyword, commitActivityTags, parametersKeyword, RT.mapUniqueKeys(queryKeyword, queryTimeSeriesParamsVar.getRawRoot()), handlerKeyword, commitActivityStatisticsResultVar.getRawRoot(), responsesKeyword, commitActivityResponses))));
            hotspotRecommendationsVar.setMeta((IPersistentMap) hotspotRecommendationsMeta);
            // Its inline schema declares path as a string with no properties map, so it has no
            // description, unlike the review route.
            hotspotRecommendationsVar.bindRoot(Tuple.create("/hotspots/recommendations", RT.mapUniqueKeys(getKeyword, RT.mapUniqueKeys(summaryKeyword, "Returns packaged hotspot recommendations for a repo-scoped file path.", tagsKeyword, hotspotRecommendationsTags, parametersKeyword, hotspotRecommendationsQueryParams, handlerKeyword, hotspotRecommendationsResultVar.getRawRoot(), responsesKeyword, hotspotRecommendationsResponses))));
            subRoutesVar.setMeta((IPersistentMap) subRoutesMeta);
            // Builds [["/quality" {mw} outcomes] ["/projects/{project-id}" {mw, path params}
            // ["/quality" ["" {validate} seven routes]]]]. For example, the summary route sits at
            // /projects/{project-id}/quality/code-health under authorize-project, camel-response
            // and the analysis check, while outcomes sits at /quality/engineering-outcomes under
            // authorize-some and camel-response. Both authorization factories receive the same
            // permission string.
            subRoutesVar.bindRoot(Tuple.create(Tuple.create("/quality", RT.mapUniqueKeys(middlewareKeyword, Tuple.create(((IFn) wrapAuthorizeSomeVar.getRawRoot()).invoke("api.analysis.results.read"), wrapCamelResponseVar.getRawRoot())), engineeringOutcomesEndpointVar.getRawRoot()), Tuple.create("/projects/{project-id}", RT.mapUniqueKeys(middlewareKeyword, Tuple.create(((IFn) wrapAuthorizeProjectVar.getRawRoot()).invoke("api.analysis.results.read"), wrapCamelResponseVar.getRawRoot()), parametersKeyword, projectIdPathParams), Tuple.create("/quality", RT.vector("", RT.mapUniqueKeys(middlewareKeyword, Tuple.create(wrapValidateProjectHasAnalysisVar.getRawRoot())), codeHealthBenchmarksVar.getRawRoot(), codeHealthSummaryVar.getRawRoot(), codeHealthTrendVar.getRawRoot(), codeHealthReviewEndpointVar.getRawRoot(), fileInventoryVar.getRawRoot(), hotspotRecommendationsVar.getRawRoot(), commitActivityStatisticsVar.getRawRoot())))));
        } catch (Throwable thrown) {
            // rethrow never returns; the outer throw only lets Java treat the catch block as
            // ending abruptly, and checked throwables pass out of load although it declares none.
            throw rethrow(thrown);
        }
    }

    /**
     * Interns this namespace's vars and the external vars it reads, and builds constant keywords
     * and metadata; RT.var finds or creates both namespace and var, so an external var exists
     * here, unbound, even before its namespace loads.
     */
    public static void __init0()
    {
       inNsVar = (Var) RT.var("clojure.core", "in-ns");
       // Namespace symbols carry no namespace part, hence the null first argument to
       // Symbol.intern.
       namespaceSymbol = (AFn)  Symbol.intern((String)null, "ixravan.features.api-reborn.routes.quality");
       clojureCoreSymbol = (AFn)  Symbol.intern((String)null, "clojure.core");
       latestAnalysisPathFnFromVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "latest-analysis-path-fn-from");
       // Arglists record one arity taking a map destructured as {:keys [system] :as request}; this
       // is metadata only and does not change how the function is invoked.
       latestAnalysisPathFnFromMeta = (AFn)  RT.map(RT.keyword((String)null, "private"), Boolean.TRUE, RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(RT.map(RT.keyword((String)null, "keys"), Tuple.create(Symbol.intern((String)null, "system")), RT.keyword((String)null, "as"), Symbol.intern((String)null, "request")))})), RT.keyword((String)null, "line"), Integer.valueOf(29), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       apiResultFromVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "api-result-from");
       // No :private entry: api-result-from is the only function var here left public, since every
       // other function var's metadata sets :private to true.
       apiResultFromMeta = (AFn)  RT.map(RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "file"), Symbol.intern((String)null, "request"))})), RT.keyword((String)null, "line"), Integer.valueOf(36), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       repoScopedFilePathFromVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "repo-scoped-file-path-from");
       repoScopedFilePathFromMeta = (AFn)  RT.map(RT.keyword((String)null, "private"), Boolean.TRUE, RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "request"))})), RT.keyword((String)null, "line"), Integer.valueOf(39), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       invalidRepoScopedFilePathMessageVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "invalid-repo-scoped-file-path-message");
       // Arglists hold one empty vector, so the message function takes no arguments.
       invalidRepoScopedFilePathMessageMeta = (AFn)  RT.map(RT.keyword((String)null, "private"), Boolean.TRUE, RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create()})), RT.keyword((String)null, "line"), Integer.valueOf(43), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       unsafeRepoScopedFilePathVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "unsafe-repo-scoped-file-path?");
       unsafeRepoScopedFilePathMeta = (AFn)  RT.map(RT.keyword((String)null, "private"), Boolean.TRUE, RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "path"))})), RT.keyword((String)null, "line"), Integer.valueOf(47), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       hotspotRecommendationsResultVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "hotspot-recommendations-result");
       hotspotRecommendationsResultMeta = (AFn)  RT.map(RT.keyword((String)null, "private"), Boolean.TRUE, RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "request"))})), RT.keyword((String)null, "line"), Integer.valueOf(56), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       codeHealthReviewResultVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "code-health-review-result");
       codeHealthReviewResultMeta = (AFn)  RT.map(RT.keyword((String)null, "private"), Boolean.TRUE, RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "request"))})), RT.keyword((String)null, "line"), Integer.valueOf(64), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       commitActivityStatisticsResultVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "commit-activity-statistics-result");
       commitActivityStatisticsResultMeta = (AFn)  RT.map(RT.keyword((String)null, "private"), Boolean.TRUE, RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "request"))})), RT.keyword((String)null, "line"), Integer.valueOf(74), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       analyticalUnitIdVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "analytical-unit-id");
       // Three-argument lookup: a lookup context plus a unit type and unit name.
       analyticalUnitIdMeta = (AFn)  RT.map(RT.keyword((String)null, "private"), Boolean.TRUE, RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "lookup-context"), Symbol.intern((String)null, "unit-type"), Symbol.intern((String)null, "unit-name"))})), RT.keyword((String)null, "line"), Integer.valueOf(80), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       resolvedAnalyticalUnitsVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "resolved-analytical-units");
       resolvedAnalyticalUnitsMeta = (AFn)  RT.map(RT.keyword((String)null, "private"), Boolean.TRUE, RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "summary"), Symbol.intern((String)null, "lookup-context"))})), RT.keyword((String)null, "line"), Integer.valueOf(89), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       linesOfCodeByUnitIdVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "lines-of-code-by-unit-id");
       // Takes a database spec and a collection of unit ids.
       linesOfCodeByUnitIdMeta = (AFn)  RT.map(RT.keyword((String)null, "private"), Boolean.TRUE, RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "db-spec"), Symbol.intern((String)null, "unit-ids"))})), RT.keyword((String)null, "line"), Integer.valueOf(99), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       assocAnalyticalUnitDataVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "assoc-analytical-unit-data");
       assocAnalyticalUnitDataMeta = (AFn)  RT.map(RT.keyword((String)null, "private"), Boolean.TRUE, RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "summary"), Symbol.intern((String)null, "lookup-context"))})), RT.keyword((String)null, "line"), Integer.valueOf(110), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       codeHealthSummaryResultVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "code-health-summary-result");
       codeHealthSummaryResultMeta = (AFn)  RT.map(RT.keyword((String)null, "private"), Boolean.TRUE, RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(RT.map(RT.keyword((String)null, "keys"), Tuple.create(Symbol.intern((String)null, "system")), RT.keyword((String)null, "as"), Symbol.intern((String)null, "request")))})), RT.keyword((String)null, "line"), Integer.valueOf(128), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       codeHealthSummaryVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "code-health-summary");
       // Route vars carry only source-position metadata, so they are public and have no arglists.
       codeHealthSummaryMeta = (AFn)  RT.map(RT.keyword((String)null, "line"), Integer.valueOf(148), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       getKeyword = (Keyword) RT.keyword((String)null, "get");
       summaryKeyword = (Keyword) RT.keyword((String)null, "summary");
       tagsKeyword = (Keyword) RT.keyword((String)null, "tags");
       codeHealthSummaryTags = (AFn)  Tuple.create("quality");
       handlerKeyword = (Keyword) RT.keyword((String)null, "handler");
       responsesKeyword = (Keyword) RT.keyword((String)null, "responses");
       // Status key is a Long, the type a Clojure integer literal reads as, so a lookup with 200
       // from Clojure code finds it.
       codeHealthSummaryResponses = (AFn)  RT.map(Long.valueOf(200L), RT.map(RT.keyword((String)null, "body"), Tuple.create(RT.keyword((String)null, "ref"), "CodeHealthSummary")));
       codeHealthBenchmarksVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "code-health-benchmarks");
       codeHealthBenchmarksMeta = (AFn)  RT.map(RT.keyword((String)null, "line"), Integer.valueOf(155), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       codeHealthBenchmarksTags = (AFn)  Tuple.create("quality");
       partialVar = (Var) RT.var("clojure.core", "partial");
       // Interned here only as a reference; its root is bound when ixravan.analysis.paths itself
       // loads.
       publicCodeHealthBenchmarksJsonVar = (Var) RT.var("ixravan.analysis.paths", "public-code-health-benchmarks-json");
       codeHealthBenchmarksResponses = (AFn)  RT.map(Long.valueOf(200L), RT.map(RT.keyword((String)null, "body"), Tuple.create(RT.keyword((String)null, "ref"), "CodeHealthBenchmarks")));
       trendFilteredByVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "trend-filtered-by");
       trendFilteredByMeta = (AFn)  RT.map(RT.keyword((String)null, "private"), Boolean.TRUE, RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "trend"), Symbol.intern((String)null, "type"), Symbol.intern((String)null, "name"))})), RT.keyword((String)null, "line"), Integer.valueOf(162), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       filterSortAndPaginateTrendVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "filter-sort-and-paginate-trend");
       // Takes the trend map, the key holding each entry's date, and the query parameters.
       filterSortAndPaginateTrendMeta = (AFn)  RT.map(RT.keyword((String)null, "private"), Boolean.TRUE, RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "trend-map"), Symbol.intern((String)null, "date-key"), Symbol.intern((String)null, "qp"))})), RT.keyword((String)null, "line"), Integer.valueOf(176), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       codeHealthTrendResultVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "code-health-trend-result");
       codeHealthTrendResultMeta = (AFn)  RT.map(RT.keyword((String)null, "private"), Boolean.TRUE, RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "request"))})), RT.keyword((String)null, "line"), Integer.valueOf(183), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       codeHealthTrendVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "code-health-trend");
    }

    /**
     * Assigns the remaining fields; it reads none of the fields __init0 sets, so the two may run
     * in either order as long as both finish before load.
     */
    public static void __init1()
    {
       codeHealthTrendMeta = (AFn)  RT.map(RT.keyword((String)null, "line"), Integer.valueOf(201), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       codeHealthTrendTags = (AFn)  Tuple.create("quality");
       parametersKeyword = (Keyword) RT.keyword((String)null, "parameters");
       queryKeyword = (Keyword) RT.keyword((String)null, "query");
       // Trend and outcomes query schemas come from ixravan.features.api-reborn.schemas.quality,
       // not from this namespace.
       trendQueryParamsVar = (Var) RT.var("ixravan.features.api-reborn.schemas.quality", "trend-query-params");
       codeHealthTrendResponses = (AFn)  RT.map(Long.valueOf(200L), RT.map(RT.keyword((String)null, "body"), Tuple.create(RT.keyword((String)null, "ref"), "CodeHealthTrend")));
       engineeringOutcomesResultVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "engineering-outcomes-result");
       engineeringOutcomesResultMeta = (AFn)  RT.map(RT.keyword((String)null, "private"), Boolean.TRUE, RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "request"))})), RT.keyword((String)null, "line"), Integer.valueOf(209), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       engineeringOutcomesEndpointVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "engineering-outcomes-endpoint");
       engineeringOutcomesEndpointMeta = (AFn)  RT.map(RT.keyword((String)null, "line"), Integer.valueOf(217), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       engineeringOutcomesTags = (AFn)  Tuple.create("quality");
       engineeringOutcomesQueryParamsVar = (Var) RT.var("ixravan.features.api-reborn.schemas.quality", "engineering-outcomes-query-params");
       engineeringOutcomesResponses = (AFn)  RT.map(Long.valueOf(200L), RT.map(RT.keyword((String)null, "body"), Tuple.create(RT.keyword((String)null, "ref"), "EngineeringOutcomes")));
       codeHealthReviewEndpointVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "code-health-review-endpoint");
       codeHealthReviewEndpointMeta = (AFn)  RT.map(RT.keyword((String)null, "line"), Integer.valueOf(225), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       codeHealthReviewTags = (AFn)  Tuple.create("quality");
       // Schema literal [:map [:path {:optional false :description ...} :string]]: the query must
       // contain path as a string, and the description travels with the route data.
       codeHealthReviewQueryParams = (AFn)  RT.map(RT.keyword((String)null, "query"), Tuple.create(RT.keyword((String)null, "map"), Tuple.create(RT.keyword((String)null, "path"), RT.map(RT.keyword((String)null, "optional"), Boolean.FALSE, RT.keyword((String)null, "description"), "Repo-scoped relative file path to retrieve the Code Health review for."), RT.keyword((String)null, "string"))));
       codeHealthReviewResponses = (AFn)  RT.map(Long.valueOf(200L), RT.map(RT.keyword((String)null, "body"), Tuple.create(RT.keyword((String)null, "ref"), "CodeHealthReview")));
       fileInventoryResultVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "file-inventory-result");
       fileInventoryResultMeta = (AFn)  RT.map(RT.keyword((String)null, "private"), Boolean.TRUE, RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "request"))})), RT.keyword((String)null, "line"), Integer.valueOf(235), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       fileInventoryVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "file-inventory");
       fileInventoryMeta = (AFn)  RT.map(RT.keyword((String)null, "line"), Integer.valueOf(242), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       fileInventoryTags = (AFn)  Tuple.create("quality");
       queryPageParamsVar = (Var) RT.var("ixravan.features.api-reborn.schemas.query-params", "query-page-params");
       fileInventoryResponses = (AFn)  RT.map(Long.valueOf(200L), RT.map(RT.keyword((String)null, "body"), Tuple.create(RT.keyword((String)null, "ref"), "HotspotFileInventory")));
       commitActivityStatisticsVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "commit-activity-statistics");
       commitActivityStatisticsMeta = (AFn)  RT.map(RT.keyword((String)null, "line"), Integer.valueOf(250), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       commitActivityTags = (AFn)  Tuple.create("quality");
       queryTimeSeriesParamsVar = (Var) RT.var("ixravan.features.api-reborn.schemas.query-params", "query-time-series-params");
       commitActivityResponses = (AFn)  RT.map(Long.valueOf(200L), RT.map(RT.keyword((String)null, "body"), Tuple.create(RT.keyword((String)null, "ref"), "CommitActivityStatistics")));
       hotspotRecommendationsVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "hotspot-recommendations");
       hotspotRecommendationsMeta = (AFn)  RT.map(RT.keyword((String)null, "line"), Integer.valueOf(258), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       hotspotRecommendationsTags = (AFn)  Tuple.create("quality");
       // Same [:map [:path :string]] shape as the review schema but with no properties map.
       hotspotRecommendationsQueryParams = (AFn)  RT.map(RT.keyword((String)null, "query"), Tuple.create(RT.keyword((String)null, "map"), Tuple.create(RT.keyword((String)null, "path"), RT.keyword((String)null, "string"))));
       hotspotRecommendationsResponses = (AFn)  RT.map(Long.valueOf(200L), RT.map(RT.keyword((String)null, "body"), Tuple.create(RT.keyword((String)null, "ref"), "HotspotRecommendationsResult")));
       subRoutesVar = (Var) RT.var("ixravan.features.api-reborn.routes.quality", "sub-routes");
       subRoutesMeta = (AFn)  RT.map(RT.keyword((String)null, "line"), Integer.valueOf(266), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ixravan/features/api_reborn/routes/quality.clj");
       middlewareKeyword = (Keyword) RT.keyword((String)null, "middleware");
       // The some-authorization factory comes from ixravan.features.api.auth, while the other
       // three middleware vars come from ixravan.features.api-reborn.middleware.
       wrapAuthorizeSomeVar = (Var) RT.var("ixravan.features.api.auth", "->wrap-authorize-some");
       wrapCamelResponseVar = (Var) RT.var("ixravan.features.api-reborn.middleware", "wrap-camel-response");
       wrapAuthorizeProjectVar = (Var) RT.var("ixravan.features.api-reborn.middleware", "->wrap-authorize-project");
       // Declares {:path {:project-id :int}}, matching the {project-id} placeholder in the project
       // prefix.
       projectIdPathParams = (AFn)  RT.map(RT.keyword((String)null, "path"), RT.map(RT.keyword((String)null, "project-id"), RT.keyword((String)null, "int")));
       wrapValidateProjectHasAnalysisVar = (Var) RT.var("ixravan.features.api-reborn.middleware", "wrap-validate-project-has-analysis");
    }

    // Rethrows any throwable unchanged, without wrapping checked exceptions
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so this throws the original throwable itself,
        // checked or not, with no wrapping; the RuntimeException return type exists only so
        // callers can write throw rethrow(t).
        throw (T) thrown;
    }
}
