/*
 * Loads the Clojure namespace ixravan.features.api.routes.safeguards into the runtime. The static
 * initializer first fills the constant fields through __init0, then pushes namespace and
 * class-loader bindings and runs load. load switches into the namespace, attaches its doc
 * metadata, defines outcomes-page-limit as 100, registers a date_type spec and binds five
 * route-building vars. Every symbol, var, keyword and metadata map that load uses is read from
 * these static fields, so __init0 must run before load.
 */
package ixravan.features.api.routes;

import clojure.lang.AFn;
import clojure.lang.AReference;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.LockingTransaction;
import clojure.lang.Namespace;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Each public static field stays null until __init0 assigns it; load only dereferences them.
 */
public class safeguards__init {
/**
 * Var for clojure.core/in-ns, invoked with const__1 to make the safeguards namespace current
 * before anything is defined in it.
 */
public static Var const__0;
public static AFn const__1;
public static AFn const__3;
public static AFn const__4;
public static Var const__5;
public static AFn const__12;
/**
 * Boxed Long 100 that becomes the root value of outcomes-page-limit.
 */
public static Object const__13;
public static Var const__14;
public static Keyword const__15;
/**
 * Quoted form of the date_type spec, passed to def-impl so the registry records how the spec was
 * written.
 */
public static Object const__16;
public static Var const__17;
public static AFn const__18;
public static Var const__19;
public static Var const__20;
public static AFn const__24;
public static Var const__25;
public static AFn const__28;
public static Var const__29;
public static AFn const__32;
public static Var const__33;
public static AFn const__36;
public static Var const__37;
public static AFn const__40;

static {
    // Must come before load, which reads every const field; reversing the order would make load
    // dereference nulls.
    __init0();
    // Namespace bindings pushed here are popped once loading finishes
    clojure.lang.Compiler.pushNSandLoader(RT.classForName("ixravan.features.api.routes.safeguards__init").getClassLoader());
    // The finally block pops the bindings even when load throws, so a failed load does not leave
    // them on the thread.
    try {
      load();
    } finally {
      Var.popThreadBindings();
    }
}

/**
 * Runs the namespace body in order: enter the namespace, reset its metadata, run the loading
 * function, define the constant, register the spec, then bind the route vars.
 */
public static void load() {
    try {
      ((IFn)const__0.getRawRoot()).invoke(const__1);
      ((AReference)Namespace.find((Symbol)const__1)).resetMeta((IPersistentMap)const__3);
      ((IFn)(new safeguards$loading__6814__auto____127673())).invoke();
      // Symbol equality compares namespace and name and ignores metadata, and const__1 names the
      // safeguards namespace, so this test is true and the transaction always runs.
      if (!((Symbol)const__1).equals(const__4))
        LockingTransaction.runInTransaction((Callable)(new safeguards$fn__127675()));
      // The metadata map marks the var :const, so code that compiles against it can inline 100
      // rather than reading the root.
      Var outcomesPageLimitVar = const__5;
      outcomesPageLimitVar.setMeta((IPersistentMap)const__12);
      // Root binding happens after setMeta, so the var carries its :const flag by the time it
      // holds a value.
      outcomesPageLimitVar.bindRoot(const__13);
      ((IFn)const__14.getRawRoot()).invoke(const__15, const__16, ((IFn)const__17.getRawRoot()).invoke(const__18, Tuple.create(const__19.getRawRoot(), new safeguards$fn__127679(), new safeguards$fn__127681()), null));
      // The spec registered just before accepts a value only when string?, a non-empty check and a
      // match against YYYY-MM-DD all pass; an empty string passes string? but fails the second
      // check.
      Var prSafeguardsRoutesVar = const__20;
      // Metadata records arglists [system project-id] and the docstring for pr-safeguards-routes.
      prSafeguardsRoutesVar.setMeta((IPersistentMap)const__24);
      prSafeguardsRoutesVar.bindRoot(new safeguards$pr_safeguards_routes());
      // Same pattern as the PR routes: metadata first, then a new function object as the root.
      Var projectMcpSafeguardsRoutesVar = const__25;
      projectMcpSafeguardsRoutesVar.setMeta((IPersistentMap)const__28);
      projectMcpSafeguardsRoutesVar.bindRoot(new safeguards$project_mcp_safeguards_routes());
      // safeguards-routes also takes system and project-id, matching the two project-scoped vars
      // above.
      Var safeguardsRoutesVar = const__29;
      safeguardsRoutesVar.setMeta((IPersistentMap)const__32);
      safeguardsRoutesVar.bindRoot(new safeguards$safeguards_routes());
      // Unlike the three vars above, this one's arglists hold only system.
      Var mcpSafeguardsRoutesVar = const__33;
      mcpSafeguardsRoutesVar.setMeta((IPersistentMap)const__36);
      mcpSafeguardsRoutesVar.bindRoot(new safeguards$mcp_safeguards_routes());
      // sub-routes is bound last; its metadata also lists only system as the argument.
      Var subRoutesVar = const__37;
      subRoutesVar.setMeta((IPersistentMap)const__40);
      subRoutesVar.bindRoot(new safeguards$sub_routes());
    } catch (Throwable thrown) {
      // Any failure in the body leaves load unchecked and unwrapped, and the static initializer's
      // finally block still pops the bindings.
      throw sneakyThrow(thrown);
    }
}

/**
 * Only builds values; nothing here evaluates namespace code, which is left to load.
 */
public static void __init0() {
const__0 = ((Var)RT.var("clojure.core", "in-ns"));
// The namespace symbol carries the doc map as metadata; const__3 holds the same doc text and is
// applied to the namespace itself during load.
const__1 = ((AFn)((IObj)Symbol.intern(null, "ixravan.features.api.routes.safeguards")).withMeta((IPersistentMap)RT.map(RT.keyword(null, "doc"), "REST API routes for Code Health safeguards.\n   Provides endpoints for Code Health quality gate insights and outcomes\n   from various sources (PR analyses, MCP, IDE integrations).\n   \n   Route structure:\n   - PR (project-scoped): /code-health/projects/:id/safeguards/pr/{insights|outcomes}\n   - MCP (user-scoped):   /code-health/safeguards/mcp/{insights|outcomes}")));
const__3 = ((AFn)RT.map(RT.keyword(null, "doc"), "REST API routes for Code Health safeguards.\n   Provides endpoints for Code Health quality gate insights and outcomes\n   from various sources (PR analyses, MCP, IDE integrations).\n   \n   Route structure:\n   - PR (project-scoped): /code-health/projects/:id/safeguards/pr/{insights|outcomes}\n   - MCP (user-scoped):   /code-health/safeguards/mcp/{insights|outcomes}"));
const__4 = ((AFn)Symbol.intern(null, "clojure.core"));
// RT.var returns the var for this namespace-qualified name, interning it if needed, so load can
// set its metadata and root.
const__5 = ((Var)RT.var("ixravan.features.api.routes.safeguards", "outcomes-page-limit"));
const__12 = ((AFn)RT.map(RT.keyword(null, "const"), Boolean.TRUE, RT.keyword(null, "line"), 22, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/features/api/routes/safeguards.clj"));
// Autoboxed to a Long because the field type is Object.
const__13 = 100L;
const__14 = ((Var)RT.var("clojure.spec.alpha", "def-impl"));
const__15 = ((Keyword)RT.keyword("ixravan.features.api.routes.safeguards", "date_type"));
const__16 = ((IObj)PersistentList.create(Arrays.asList(new Object[]{Symbol.intern("clojure.spec.alpha", "and"), Symbol.intern("clojure.core", "string?"), PersistentList.create(Arrays.asList(new Object[]{Symbol.intern(null, "fn*"), Tuple.create(Symbol.intern(null, "p1__127677#")), ((IObj)PersistentList.create(Arrays.asList(new Object[]{Symbol.intern("clojure.core", "not"), ((IObj)PersistentList.create(Arrays.asList(new Object[]{Symbol.intern("clojure.core", "empty?"), Symbol.intern(null, "p1__127677#")}))).withMeta((IPersistentMap)RT.map(RT.keyword(null, "line"), 23, RT.keyword(null, "column"), 41))}))).withMeta((IPersistentMap)RT.map(RT.keyword(null, "line"), 23, RT.keyword(null, "column"), 36))})), PersistentList.create(Arrays.asList(new Object[]{Symbol.intern(null, "fn*"), Tuple.create(Symbol.intern(null, "p1__127678#")), ((IObj)PersistentList.create(Arrays.asList(new Object[]{Symbol.intern("clojure.core", "re-matches"), Symbol.intern("ixravan.features.api.spec.common", "YYYY-MM-DD"), Symbol.intern(null, "p1__127678#")}))).withMeta((IPersistentMap)RT.map(RT.keyword(null, "line"), 23, RT.keyword(null, "column"), 54))}))}))).withMeta((IPersistentMap)RT.map(RT.keyword(null, "line"), 23, RT.keyword(null, "column"), 20));
const__17 = ((Var)RT.var("clojure.spec.alpha", "and-spec-impl"));
// The three predicates written with fn and a % parameter; and-spec-impl receives these forms
// beside the live predicate objects built in load.
const__18 = ((AFn)Tuple.create(Symbol.intern("clojure.core", "string?"), PersistentList.create(Arrays.asList(new Object[]{Symbol.intern("clojure.core", "fn"), Tuple.create(Symbol.intern(null, "%")), ((IObj)PersistentList.create(Arrays.asList(new Object[]{Symbol.intern("clojure.core", "not"), ((IObj)PersistentList.create(Arrays.asList(new Object[]{Symbol.intern("clojure.core", "empty?"), Symbol.intern(null, "%")}))).withMeta((IPersistentMap)RT.map(RT.keyword(null, "line"), Integer.valueOf(23), RT.keyword(null, "column"), Integer.valueOf(41)))}))).withMeta((IPersistentMap)RT.map(RT.keyword(null, "line"), Integer.valueOf(23), RT.keyword(null, "column"), Integer.valueOf(36)))})), PersistentList.create(Arrays.asList(new Object[]{Symbol.intern("clojure.core", "fn"), Tuple.create(Symbol.intern(null, "%")), ((IObj)PersistentList.create(Arrays.asList(new Object[]{Symbol.intern("clojure.core", "re-matches"), Symbol.intern("ixravan.features.api.spec.common", "YYYY-MM-DD"), Symbol.intern(null, "%")}))).withMeta((IPersistentMap)RT.map(RT.keyword(null, "line"), Integer.valueOf(23), RT.keyword(null, "column"), Integer.valueOf(54)))}))));
// load reads this var's root at load time to get the string? function for the and-spec.
const__19 = ((Var)RT.var("clojure.core", "string?"));
const__20 = ((Var)RT.var("ixravan.features.api.routes.safeguards", "pr-safeguards-routes"));
const__24 = ((AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "system"), Symbol.intern(null, "project-id"))})), RT.keyword(null, "doc"), "Routes for PR-based Code Health safeguard endpoints.\n   Provides insights and outcomes from PR/delta analyses.", RT.keyword(null, "line"), 25, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/features/api/routes/safeguards.clj"));
const__25 = ((Var)RT.var("ixravan.features.api.routes.safeguards", "project-mcp-safeguards-routes"));
const__28 = ((AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "system"), Symbol.intern(null, "project-id"))})), RT.keyword(null, "doc"), "Project-scoped MCP safeguard insights and outcomes.", RT.keyword(null, "line"), 51, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/features/api/routes/safeguards.clj"));
const__29 = ((Var)RT.var("ixravan.features.api.routes.safeguards", "safeguards-routes"));
const__32 = ((AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "system"), Symbol.intern(null, "project-id"))})), RT.keyword(null, "doc"), "Routes for all Code Health safeguard sources.\n   PR and MCP safeguards are project-scoped.", RT.keyword(null, "line"), 71, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/features/api/routes/safeguards.clj"));
const__33 = ((Var)RT.var("ixravan.features.api.routes.safeguards", "mcp-safeguards-routes"));
const__36 = ((AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "system"))})), RT.keyword(null, "doc"), "Routes for MCP-based Code Health safeguard endpoints.\n   User-scoped: returns insights and outcomes for the authenticated user.", RT.keyword(null, "line"), 80, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/features/api/routes/safeguards.clj"));
const__37 = ((Var)RT.var("ixravan.features.api.routes.safeguards", "sub-routes"));
// The docstring states feature-flag control and the two path prefixes; the arglists hold only
// system.
const__40 = ((AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "system"))})), RT.keyword(null, "doc"), "Top-level routes for Code Health safeguards API.\n   Feature flag controlled.\n   PR safeguards are project-scoped under /projects/:project-id/safeguards/pr/...\n   MCP safeguards are user-scoped under /safeguards/mcp/...", RT.keyword(null, "line"), 122, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "ixravan/features/api/routes/safeguards.clj"));
}

// Rethrows any throwable unchecked, without wrapping it
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast lets a checked throwable escape without a throws clause; the
    // RuntimeException return type lets callers write throw.
    throw (T) thrown;
}
}
