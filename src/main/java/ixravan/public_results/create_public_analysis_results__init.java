/*
 * Defines the Clojure namespace ixravan.public-results.create-public-analysis-results when this
 * class is initialized. The static block fills the static fields with interned vars and their
 * metadata maps, pushes thread bindings that carry this class's loader, runs load, and then pops
 * those bindings. load switches into the namespace, gives it its doc metadata, runs the
 * namespace's loading function and a transaction, and then gives each var its metadata and root
 * value. Most roots are instances of the namespace's function classes; four are constant data: two
 * vectors of metric names and two projection spec maps.
 */
package ixravan.public_results;

import clojure.lang.AFn;
import clojure.lang.AReference;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.LockingTransaction;
import clojure.lang.Namespace;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class create_public_analysis_results__init {
    /**
     * Holds clojure.core/in-ns. load invokes it first so that the namespace exists and is current
     * before anything else touches it.
     */
    public static Var const__0;
    /**
     * The namespace symbol, carrying a :doc map as its own metadata. load uses it three times: as
     * the argument to in-ns, as the key for Namespace.find, and in the equality check against
     * const__4.
     */
    public static AFn const__1;
    /**
     * The same :doc map on its own. resetMeta puts it on the Namespace object, so the doc is
     * readable from the namespace and not only from the symbol.
     */
    public static AFn const__3;
    /**
     * The symbol clojure.core, used only by the guard around the transaction in load.
     */
    public static AFn const__4;
    /**
     * From here on, most Var fields are followed by one AFn metadata map, and load pairs them in
     * declaration order: const__5 with const__14, const__15 with const__18, and so on. Gaps in the
     * numbering carry no meaning for the pairing.
     */
    public static Var const__5;
    public static AFn const__14;
    public static Var const__15;
    public static AFn const__18;
    public static Var const__19;
    public static AFn const__22;
    public static Var const__23;
    public static AFn const__26;
    public static Var const__27;
    public static AFn const__30;
    public static Var const__31;
    public static AFn const__34;
    public static Var const__35;
    public static AFn const__38;
    public static Var const__39;
    public static AFn const__42;
    public static Var const__43;
    public static AFn const__46;
    public static Var const__47;
    public static AFn const__50;
    public static Var const__51;
    public static AFn const__54;
    public static Var const__55;
    public static AFn const__58;
    public static Var const__59;
    public static AFn const__62;
    public static Var const__63;
    public static AFn const__66;
    public static Var const__67;
    public static AFn const__70;
    public static Var const__71;
    public static AFn const__74;
    /**
     * Var for code-health-trend-metrics. Its metadata is const__77, and its root is the data in
     * const__78 rather than a function.
     */
    public static Var const__75;
    public static AFn const__77;
    /**
     * Two-element vector of metric name strings, bound as the root of code-health-trend-metrics.
     */
    public static AFn const__78;
    public static Var const__79;
    public static AFn const__81;
    /**
     * Two-element vector of commit-activity metric names, bound as the root of
     * commit-activity-metrics.
     */
    public static AFn const__82;
    public static Var const__83;
    public static AFn const__86;
    public static Var const__87;
    public static AFn const__90;
    public static Var const__91;
    public static AFn const__94;
    public static Var const__95;
    public static AFn const__98;
    public static Var const__99;
    public static AFn const__102;
    public static Var const__103;
    public static AFn const__106;
    public static Var const__107;
    public static AFn const__110;
    public static Var const__111;
    public static AFn const__114;
    public static Var const__115;
    public static AFn const__118;
    public static Var const__119;
    public static AFn const__121;
    /**
     * Root of team-projection-spec: a plain keyword map, not a function.
     */
    public static AFn const__128;
    public static Var const__129;
    public static AFn const__131;
    /**
     * Root of component-projection-spec: a keyword map with the same three keys as the team spec.
     */
    public static AFn const__135;
    public static Var const__136;
    public static AFn const__139;
    public static Var const__140;
    public static AFn const__143;
    public static Var const__144;
    public static AFn const__147;

    static {
        // Both init methods must run before load, because load dereferences every field they set.
        // Calling load first would hit a null field and throw NullPointerException.
        __init0();
        __init1();
        // Pushes a frame of thread bindings that includes this class's loader. While load runs,
        // the namespace's function classes and any libraries they require are resolved through the
        // same loader that loaded this class.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("ixravan.public_results.create_public_analysis_results__init").getClassLoader());
        try {
            // Any failure inside load reaches the static initializer. The JVM then reports it to
            // the first user of this class as an initialization error, and the namespace is left
            // partly defined.
            load();
        } finally {
            // The pop sits in finally so that the binding frame pushed above is always removed,
            // even when load throws. Without it, the thread would keep this namespace and loader
            // bound after initialization.
            Var.popThreadBindings();
        }
    }

    /**
     * Defines the namespace step by step. The order matters: the namespace must exist before its
     * metadata is reset and before vars are given roots, and each var's metadata is set just
     * before its root is bound.
     */
    public static void load() {
        try {
            ((IFn)const__0.getRawRoot()).invoke(const__1);
            ((AReference)Namespace.find((Symbol)const__1)).resetMeta((IPersistentMap)const__3);
            ((IFn)new create_public_analysis_results$loading__6814__auto____114644()).invoke();
            // const__1 is this namespace's symbol and const__4 is clojure.core, so the two are
            // never equal and the transaction always runs for this class.
            if (!((Symbol)const__1).equals(const__4)) {
                // The callable runs inside an STM transaction, which LockingTransaction retries on
                // conflict. Any ref changes it makes therefore take effect together or not at all.
                LockingTransaction.runInTransaction((Callable)new create_public_analysis_results$fn__114782());
            }
            // The local var is reused for each definition. Each pair sets the metadata first and
            // then the root, so a var is never left with a root but without its :private,
            // :arglists and source-position entries.
            Var var = const__5;
            var.setMeta((IPersistentMap)const__14);
            // bindRoot installs a new function instance as the var's root value. Callers that go
            // through the var see this instance; thread bindings, if any, are not affected.
            var.bindRoot(new create_public_analysis_results$au_metric_value());
            var = const__15;
            var.setMeta((IPersistentMap)const__18);
            // project-au takes a single sample argument, as recorded in its :arglists metadata.
            // team-aus and component-aus, defined just after it, share that one-argument shape.
            var.bindRoot(new create_public_analysis_results$project_au());
            var = const__19;
            var.setMeta((IPersistentMap)const__22);
            var.bindRoot(new create_public_analysis_results$team_aus());
            var = const__23;
            var.setMeta((IPersistentMap)const__26);
            var.bindRoot(new create_public_analysis_results$component_aus());
            var = const__27;
            var.setMeta((IPersistentMap)const__30);
            // dated-samples takes observations and, per its :doc, keeps only samples that have a
            // :date and a valid project AU, sorted by date.
            var.bindRoot(new create_public_analysis_results$dated_samples());
            var = const__31;
            var.setMeta((IPersistentMap)const__34);
            var.bindRoot(new create_public_analysis_results$metric_delta());
            var = const__35;
            var.setMeta((IPersistentMap)const__38);
            var.bindRoot(new create_public_analysis_results$classification_for());
            var = const__39;
            var.setMeta((IPersistentMap)const__42);
            // metric-summary destructures a map for its :latest-au and :baseline-au keys and takes
            // a metric as its second argument. Its result is a value, a delta and a
            // classification.
            var.bindRoot(new create_public_analysis_results$metric_summary());
            var = const__43;
            var.setMeta((IPersistentMap)const__46);
            var.bindRoot(new create_public_analysis_results$metric_context_for_au());
            var = const__47;
            var.setMeta((IPersistentMap)const__50);
            var.bindRoot(new create_public_analysis_results$context_for_au());
            var = const__51;
            var.setMeta((IPersistentMap)const__54);
            // metric-summary-with-next-goal takes one map and destructures its :metric key and its
            // :aus key. The :aus value is destructured again for :latest-au, while also staying
            // bound whole as aus.
            var.bindRoot(new create_public_analysis_results$metric_summary_with_next_goal());
            var = const__55;
            var.setMeta((IPersistentMap)const__58);
            var.bindRoot(new create_public_analysis_results$entity_summary());
            var = const__59;
            var.setMeta((IPersistentMap)const__62);
            var.bindRoot(new create_public_analysis_results$entities_summary());
            var = const__63;
            var.setMeta((IPersistentMap)const__66);
            var.bindRoot(new create_public_analysis_results$aus_by_name());
            var = const__67;
            var.setMeta((IPersistentMap)const__70);
            // comparison-aus produces a map with :latest-au and :baseline-au for the project AU.
            // It has the same shape that metric-summary destructures.
            var.bindRoot(new create_public_analysis_results$comparison_aus());
            var = const__71;
            var.setMeta((IPersistentMap)const__74);
            // build-code-health-summary is among the vars with no :private entry. It takes
            // project, time-now and observations.
            var.bindRoot(new create_public_analysis_results$build_code_health_summary());
            var = const__75;
            var.setMeta((IPersistentMap)const__77);
            // The root here is a vector of two metric-name strings, not a function. Code that
            // reads this var gets the data directly.
            var.bindRoot((Object)const__78);
            var = const__79;
            var.setMeta((IPersistentMap)const__81);
            var.bindRoot((Object)const__82);
            var = const__83;
            var.setMeta((IPersistentMap)const__86);
            var.bindRoot(new create_public_analysis_results$projections_from_au());
            var = const__87;
            var.setMeta((IPersistentMap)const__90);
            var.bindRoot(new create_public_analysis_results$trend_series_point());
            var = const__91;
            var.setMeta((IPersistentMap)const__94);
            // samples-by-team and samples-by-component both lack :private and take observations as
            // their only argument.
            var.bindRoot(new create_public_analysis_results$samples_by_team());
            var = const__95;
            var.setMeta((IPersistentMap)const__98);
            var.bindRoot(new create_public_analysis_results$samples_by_component());
            var = const__99;
            var.setMeta((IPersistentMap)const__102);
            // build-code-health-trend is public and takes project and observations. Its :doc says
            // it builds trend points from dated AU observations.
            var.bindRoot(new create_public_analysis_results$build_code_health_trend());
            var = const__103;
            var.setMeta((IPersistentMap)const__106);
            // entity-average-from-window destructures :projections, :track, :rollup-key,
            // :entity-name-key and :entity-name from a single map. Two of those keys, :rollup-key
            // and :entity-name-key, also appear in the projection spec maps bound further down.
            var.bindRoot(new create_public_analysis_results$entity_average_from_window());
            var = const__107;
            var.setMeta((IPersistentMap)const__110);
            var.bindRoot(new create_public_analysis_results$entity_projections_from_window());
            var = const__111;
            var.setMeta((IPersistentMap)const__114);
            var.bindRoot(new create_public_analysis_results$public_projections_from_window());
            var = const__115;
            var.setMeta((IPersistentMap)const__118);
            var.bindRoot(new create_public_analysis_results$merge_entity_projections_onto_latest_point());
            var = const__119;
            var.setMeta((IPersistentMap)const__121);
            // Binds team-projection-spec to the map {:rollup-key :teams, :entity-name-key :team,
            // :public-name-key :teamName}. component-projection-spec repeats that shape with
            // :components, :component and :componentName.
            var.bindRoot((Object)const__128);
            var = const__129;
            var.setMeta((IPersistentMap)const__131);
            var.bindRoot((Object)const__135);
            var = const__136;
            var.setMeta((IPersistentMap)const__139);
            // merge-projections-onto-latest-point is public and takes a trend and a projection
            // window. Its :doc limits the attached projections to the latest series point.
            var.bindRoot(new create_public_analysis_results$merge_projections_onto_latest_point());
            var = const__140;
            var.setMeta((IPersistentMap)const__143);
            // build-code-health-benchmarks has an empty arglist, so it is called with no
            // arguments.
            var.bindRoot(new create_public_analysis_results$build_code_health_benchmarks());
            var = const__144;
            var.setMeta((IPersistentMap)const__147);
            // The last var defined. Once this binding completes, every var named in the static
            // fields has both its metadata and its root.
            var.bindRoot(new create_public_analysis_results$build_commit_activity_statistic());
        } catch (Throwable throwable) {
            // rethrow$ throws the caught throwable itself, so callers see the original exception
            // type rather than a wrapper.
            throw rethrow$(throwable);
        }
    }

    /**
     * Interns each var through RT.var, which creates the var in the named namespace if it is
     * absent. It also builds the metadata maps. Each map records :line, :column and :file, and the
     * :line values rise from one var to the next.
     */
    public static void __init0() {
        const__0 = (Var)RT.var("clojure.core", "in-ns");
        // The symbol gets its :doc map through withMeta, which returns a new symbol. The interned
        // symbol itself keeps no metadata.
        const__1 = (AFn)((IObj)Symbol.intern(null, "ixravan.public-results.create-public-analysis-results")).withMeta((IPersistentMap)RT.map(RT.keyword(null, "doc"), "For performance reasons, we'd like to minimize the amount of processing in\n   the REST API. Instead we pre-calculate the necessary public data as part of the\n   analysis. The REST API can then serve data directly from existing files on the correct format."));
        const__3 = (AFn)RT.map(RT.keyword(null, "doc"), "For performance reasons, we'd like to minimize the amount of processing in\n   the REST API. Instead we pre-calculate the necessary public data as part of the\n   analysis. The REST API can then serve data directly from existing files on the correct format.");
        const__4 = (AFn)Symbol.intern(null, "clojure.core");
        const__5 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "au-metric-value");
        // The metadata maps are built from flat key-value arrays. :arglists is a list holding one
        // tuple per arity; every map here has exactly one arity, and that arity lists the
        // parameter symbols in order.
        const__14 = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "au"), Symbol.intern(null, "metric")) })), RT.keyword(null, "line"), 17, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__15 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "project-au");
        const__18 = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "sample")) })), RT.keyword(null, "line"), 23, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__19 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "team-aus");
        const__22 = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "sample")) })), RT.keyword(null, "line"), 26, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__23 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "component-aus");
        const__26 = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "sample")) })), RT.keyword(null, "line"), 29, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__27 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "dated-samples");
        // Only some metadata maps carry a :doc entry. Where one is present, it sits between
        // :arglists and :line, as it does here.
        const__30 = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "observations")) })), RT.keyword(null, "doc"), "Returns chronologically sorted samples that have a :date value and a valid project AU.", RT.keyword(null, "line"), 32, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__31 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "metric-delta");
        const__34 = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "latest-value"), Symbol.intern(null, "baseline-value")) })), RT.keyword(null, "line"), 41, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__35 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "classification-for");
        const__38 = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "code-health-value")) })), RT.keyword(null, "line"), 45, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__39 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "metric-summary");
        // An :arglists entry can contain a map of the form {:keys [...]}. That is how a
        // destructured parameter is recorded: here, the first argument of metric-summary.
        const__42 = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(RT.map(new Object[] { RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "latest-au"), Symbol.intern(null, "baseline-au")) }), Symbol.intern(null, "metric")) })), RT.keyword(null, "doc"), "Builds value, delta and classification for one metric from latest/baseline AU maps.", RT.keyword(null, "line"), 53, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__43 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "metric-context-for-au");
        const__46 = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "au"), Symbol.intern(null, "lens")) })), RT.keyword(null, "line"), 62, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__47 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "context-for-au");
        const__50 = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "au")) })), RT.keyword(null, "line"), 72, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__51 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "metric-summary-with-next-goal");
        const__54 = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(RT.map(new Object[] { RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "metric")), RT.map(new Object[] { RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "latest-au")), RT.keyword(null, "as"), Symbol.intern(null, "aus") }), RT.keyword(null, "aus") })) })), RT.keyword(null, "line"), 75, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__55 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "entity-summary");
        const__58 = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "name-key"), Symbol.intern(null, "latest-au"), Symbol.intern(null, "baseline-au")) })), RT.keyword(null, "line"), 85, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__59 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "entities-summary");
        const__62 = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "name-key"), Symbol.intern(null, "latest-aus"), Symbol.intern(null, "baseline-aus-by-name")) })), RT.keyword(null, "line"), 96, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__63 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "aus-by-name");
        const__66 = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "aus")) })), RT.keyword(null, "line"), 102, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__67 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "comparison-aus");
        const__70 = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "observations")) })), RT.keyword(null, "doc"), "Returns {:latest-au :baseline-au} for the project AU across the full observations.", RT.keyword(null, "line"), 105, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__71 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "build-code-health-summary");
        const__74 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "project"), Symbol.intern(null, "time-now"), Symbol.intern(null, "observations")) })), RT.keyword(null, "doc"), "Builds the public code health summary for the latest point in observations.\n  Deltas are calculated as latest minus the first dated sample.", RT.keyword(null, "line"), 112, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__75 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "code-health-trend-metrics");
        // Metadata for a value var has :private and position keys but no :arglists, because its
        // root is data rather than a function.
        const__77 = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "line"), 134, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__78 = (AFn)Tuple.create("averageCodeHealth", "hotspotCodeHealth");
        const__79 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "commit-activity-metrics");
        const__81 = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "line"), 137, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__82 = (AFn)Tuple.create("commitsActivity", "linesAffected");
        const__83 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "projections-from-au");
        const__86 = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "au")) })), RT.keyword(null, "line"), 140, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__87 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "trend-series-point");
        const__90 = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "au")) })), RT.keyword(null, "doc"), "Builds one trend point from a dated project AU.", RT.keyword(null, "line"), 147, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__91 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "samples-by-team");
        const__94 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "observations")) })), RT.keyword(null, "line"), 155, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__95 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "samples-by-component");
        const__98 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "observations")) })), RT.keyword(null, "line"), 163, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__99 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "build-code-health-trend");
    }

    /**
     * Sets the remaining fields, from const__102 onward. The static block calls it after __init0,
     * and load needs the fields from both methods.
     */
    public static void __init1() {
        const__102 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "project"), Symbol.intern(null, "observations")) })), RT.keyword(null, "doc"), "Builds public code-health trend points from dated AU observations.", RT.keyword(null, "line"), 171, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__103 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "entity-average-from-window");
        // A single-parameter arglist holding a {:keys [...]} map of five symbols, so the function
        // is called with one map argument.
        const__106 = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(RT.map(new Object[] { RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "projections"), Symbol.intern(null, "track"), Symbol.intern(null, "rollup-key"), Symbol.intern(null, "entity-name-key"), Symbol.intern(null, "entity-name")) })) })), RT.keyword(null, "line"), 193, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__107 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "entity-projections-from-window");
        const__110 = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "window-projection-window"), Symbol.intern(null, "entity-spec"), Symbol.intern(null, "entity-name")) })), RT.keyword(null, "line"), 200, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__111 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "public-projections-from-window");
        const__114 = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(RT.map(new Object[] { RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "projections")) })) })), RT.keyword(null, "line"), 211, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__115 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "merge-entity-projections-onto-latest-point");
        const__118 = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "entity-trends"), Symbol.intern(null, "window-projection-window"), Symbol.intern(null, "entity-spec")) })), RT.keyword(null, "line"), 217, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__119 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "team-projection-spec");
        const__121 = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "line"), 227, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        // Keys and values here are all keywords. :teamName and :componentName are camel-case, the
        // same casing used by the metric-name strings.
        const__128 = (AFn)RT.map(new Object[] { RT.keyword(null, "rollup-key"), RT.keyword(null, "teams"), RT.keyword(null, "entity-name-key"), RT.keyword(null, "team"), RT.keyword(null, "public-name-key"), RT.keyword(null, "teamName") });
        const__129 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "component-projection-spec");
        const__131 = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "line"), 230, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__135 = (AFn)RT.map(new Object[] { RT.keyword(null, "rollup-key"), RT.keyword(null, "components"), RT.keyword(null, "entity-name-key"), RT.keyword(null, "component"), RT.keyword(null, "public-name-key"), RT.keyword(null, "componentName") });
        const__136 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "merge-projections-onto-latest-point");
        // The :doc string spans several lines, and its embedded newlines are kept as part of the
        // metadata value.
        const__139 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "trend"), Symbol.intern(null, "projection-window")) })), RT.keyword(null, "doc"), "Attach prevented-decline projections to the latest series point only (v1).\n\n  Root, team, and component series each receive averageCodeHealth realized/potential\n  tracks on their latest point when matching entity rollups exist in the window.", RT.keyword(null, "line"), 233, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__140 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "build-code-health-benchmarks");
        // Tuple.create() with no arguments is the empty arglist, marking a zero-arity function.
        const__143 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create() })), RT.keyword(null, "doc"), "Builds public benchmark thresholds for the code health metric.", RT.keyword(null, "line"), 250, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
        const__144 = (Var)RT.var("ixravan.public-results.create-public-analysis-results", "build-commit-activity-statistic");
        // The :doc says the function returns nil when the time series has no dated samples.
        // Otherwise it returns a map with :period, :metrics, :series and :context.
        const__147 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "project"), Symbol.intern(null, "time-now"), Symbol.intern(null, "time-series")) })), RT.keyword(null, "doc"), "Builds the public commit-activity statistic for a project from a time-series of\n  `{:date :commitsActivity :linesAffected}` maps. Returns nil when the series\n  contains no dated samples. The returned map includes `:period`, `:metrics`,\n  `:series` (raw, unfiltered), and a `:context` with classified commit-frequency\n  and lines-affected trend interpretations.", RT.keyword(null, "line"), 257, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/public_results/create_public_analysis_results.clj" });
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Because of generic erasure, the cast to T is not checked at runtime. At the call site T
        // is inferred as an unchecked type, so any Throwable, checked or not, passes through
        // without the compiler requiring a throws clause.
        throw (T)thrown;
    }

}
