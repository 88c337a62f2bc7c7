;; These routes expose Code Health safeguard insights and outcomes under /code-health, and they
;; appear only when the caller's feature flags include "safeguards". Project-scoped routes under
;; /projects/:project-id/safeguards serve the :pr and :project-mcp sources behind a token-scope
;; check and the project middleware. User-scoped routes under /safeguards/mcp serve :user-mcp for
;; the caller's own user id. Every endpoint passes a source keyword, a scope id and optional start
;; and end dates to safeguards/insights or safeguards/outcomes. Outcomes are paged with a fixed
;; page size.
(ns ixravan.features.api.routes.safeguards
  "REST API routes for Code Health safeguards.
   Provides endpoints for Code Health quality gate insights and outcomes
   from various sources (PR analyses, MCP, IDE integrations).
   
   Route structure:
   - PR (project-scoped): /code-health/projects/:id/safeguards/pr/{insights|outcomes}
   - MCP (user-scoped):   /code-health/safeguards/mcp/{insights|outcomes}"
  (:require [clojure.spec.alpha :as s]
            [compojure.api.sweet :refer [GET context]]
            [compojure.coercions :refer [as-int]]
            [ixravan.features.api-reborn.routes.utils :refer [ok]]
            [ixravan.features.api.auth :as api-auth]
            [ixravan.features.api.core :as api-core]
            [ixravan.features.api.safeguards :as safeguards]
            [ixravan.features.api.spec.common :as common]
            [ixravan.features.components.auth :as auth]
            [spec-tools.spec :as spec]))

;; Each outcomes call receives this as its page size, so clients cannot request larger pages.
(def ^:const outcomes-page-limit 100)
;; An omitted date stays nil, and the value is passed to the safeguards call as-is. When a date is
;; given, it must be a non-empty string matching common/YYYY-MM-DD.
(s/def ::date_type (s/and string? #(not (empty? %)) #(re-matches common/YYYY-MM-DD %)))

(defn pr-safeguards-routes
  "Routes for PR-based Code Health safeguard endpoints.
   Provides insights and outcomes from PR/delta analyses."
  [system project-id]
  (context "/pr" []
    (GET "/insights" []
      :summary "Quality gate results of the project's PR analyses, per result"
      :query-params [{start_date :- ::date_type nil} {end_date :- ::date_type nil}]
      ;; The PR source is keyed by the project id from the enclosing route.
      (ok (safeguards/insights system :pr project-id start_date end_date)))
    (GET "/outcomes" []
      :summary "Quality gate results of the project's PR analyses, newest first"
      :query-params [{start_date :- ::date_type nil} {end_date :- ::date_type nil} {page :- spec/int? 1}]
      ;; The page defaults to 1 when the query has none.
      (ok (safeguards/outcomes system :pr project-id start_date end_date page outcomes-page-limit)))))

(defn project-mcp-safeguards-routes
  "Project-scoped MCP safeguard insights and outcomes."
  [system project-id]
  (context "/mcp" []
    (GET "/insights" []
      :query-params [{start_date :- ::date_type nil} {end_date :- ::date_type nil}]
      ;; :project-mcp is keyed by project, unlike :user-mcp, which is keyed by user.
      (ok (safeguards/insights system :project-mcp project-id start_date end_date)))
    (GET "/outcomes" []
      :query-params [{start_date :- ::date_type nil} {end_date :- ::date_type nil} {page :- spec/int? 1}]
      (ok (safeguards/outcomes system :project-mcp project-id start_date end_date page outcomes-page-limit)))))

(defn safeguards-routes
  "Routes for all Code Health safeguard sources.
   PR and MCP safeguards are project-scoped."
  [system project-id]
  (context "/safeguards" []
    :middleware [(api-auth/->wrap-validate-scope #{"restapi.read" "cli.access"})
                 (safeguards/->wrap-project project-id)]
    ;; Both sources sit under the same middleware, so they share the scope and project checks.
    (pr-safeguards-routes system project-id)
    (project-mcp-safeguards-routes system project-id)))

(defn mcp-safeguards-routes
  "Routes for MCP-based Code Health safeguard endpoints.
   User-scoped: returns insights and outcomes for the authenticated user."
  [system]
  (context "/safeguards/mcp" []
    :middleware [(api-auth/->wrap-validate-scope #{"restapi.read" "cli.access"})]
    (GET "/insights" request
      :summary "The caller's MCP safeguard results, per result"
      :query-params [{start_date :- ::date_type nil} {end_date :- ::date_type nil}]
      ;; The user id comes from the authenticated request, so each caller sees only their own MCP
      ;; results.
      (ok (safeguards/insights system :user-mcp (:user-id (auth/user (api-core/api-auth system) request))
                               start_date end_date)))
    (GET "/outcomes" request
      :summary "The caller's MCP safeguard results, newest first"
      :query-params [{start_date :- ::date_type nil} {end_date :- ::date_type nil} {page :- spec/int? 1}]
      (ok (safeguards/outcomes system :user-mcp (:user-id (auth/user (api-core/api-auth system) request))
                               start_date end_date page outcomes-page-limit)))))

(defn sub-routes
  "Top-level routes for Code Health safeguards API.
   Feature flag controlled.
   PR safeguards are project-scoped under /projects/:project-id/safeguards/pr/...
   MCP safeguards are user-scoped under /safeguards/mcp/..."
  [system]
  ;; Without the flag the middleware answers nil: the routes are absent (404) and other
  ;; /code-health routes still match.
  (context "/code-health" []
    :middleware [(fn [handler]
                   (fn [request]
                     ;; Without the flag the handler is never called. The nil result lets the
                     ;; request fall through, so these routes answer 404.
                     (when ((auth/feature-flags (api-core/api-auth system) request) "safeguards")
                       (handler request))))]
    ;; Only a numeric project id matches, and as-int coerces it before the routes receive it.
    (context ["/projects/:project-id" :project-id #"[0-9]+"] [project-id :<< as-int]
      (safeguards-routes system project-id))
    ;; The user-scoped routes sit outside /projects, so they take no project id or project
    ;; middleware.
    (mcp-safeguards-routes system)))
